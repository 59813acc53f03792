package com.prinoro.recharge.logic.news;

/** 公告附件：pdf 为地址，key2 为名称 */
public class Attachment {
	public String pdf, key2;
}
