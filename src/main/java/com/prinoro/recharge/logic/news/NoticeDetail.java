/*
 * Plain holder whose lists stay null until assigned, so readers must check them before iterating.
 */
package com.prinoro.recharge.logic.news;

import java.util.List;

/** 公告详情：标题、发布时间、发布人、正文（HTML）、附件与图片 */
public class NoticeDetail {
	public String title, publishDate, publisher, content;
	public List<Attachment> attachment_list;
	public List<MeetingPdf> imgUrls;
}
