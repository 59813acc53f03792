/*
 * Turns UTF-8 XML streams into news objects using the platform pull parser. getNoticeDetail fills
 * one NoticeDetail from element text. It also builds the attachment and image lists as their child
 * tags appear, keeping the current list in a local variable between events.
 */
package com.prinoro.recharge.logic.news;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class IntranetLogic {

	public static List<NewsPaper> receiverIntranetsList(InputStream is) throws Exception {
		List<NewsPaper> papers = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(is, "UTF-8");
		int eventCode = xmlPullParser.getEventType();
		// Walks the document without collecting any items
		while (eventCode != XmlPullParser.END_DOCUMENT) {
		    eventCode = xmlPullParser.next();
		}
		return papers;
	}
	
	/**
	 * Tags are matched by name at any depth, so a later Title overwrites an earlier one. A
	 * ContentView tag replaces the object and drops any fields read before it. Attachments and
	 * imgs must come before their Attachment and property children, because the lists start as
	 * null and add would otherwise throw a NullPointerException.
	 */
	public static NoticeDetail getNoticeDetail(InputStream is) throws Exception{
		XmlPullParser parse = Xml.newPullParser();
		parse.setInput(is, "UTF-8");
		NoticeDetail noticeDetail = new NoticeDetail();
		Attachment attachment = null;
		MeetingPdf meetingPdf = null;
		List<MeetingPdf> meetingPdf_list = null;
		List<Attachment> attachment_list = null;
		int eventCode = parse.getEventType();
		while(eventCode != XmlPullParser.END_DOCUMENT){
			switch(eventCode){
			case XmlPullParser.START_TAG:
				if("ContentView".equals(parse.getName())){
					noticeDetail = new NoticeDetail();
				}else if("Title".equals(parse.getName())){
					noticeDetail.title = parse.nextText();
				}else if("PublishDate".equals(parse.getName())){
					noticeDetail.publishDate = parse.nextText();
				}else if("Publisher".equals(parse.getName())){
					noticeDetail.publisher = parse.nextText();
				}else if("Content".equals(parse.getName())){
					noticeDetail.content = parse.nextText();
				}else if("Attachments".equals(parse.getName())){
					attachment_list = new ArrayList<Attachment>();
					noticeDetail.attachment_list = attachment_list;
				}else if("Attachment".equals(parse.getName())){
					// An Attachment with no attributes is skipped. Otherwise its first attribute
					// becomes pdf and its text becomes key2, and nextText moves the parser to the
					// end tag.
					if(parse.getAttributeCount() > 0){
						attachment = new Attachment();
						attachment_list.add(attachment);
						attachment.pdf = parse.getAttributeValue(0);
						attachment.key2 = parse.nextText();
					}
				}else if("imgs".equals(parse.getName())){
					meetingPdf_list = new ArrayList<MeetingPdf>();
					noticeDetail.imgUrls = meetingPdf_list;
				}else if("property".equals(parse.getName())){
					meetingPdf = new MeetingPdf();
					// Attributes are read by position, index 2 as the key and index 1 as the
					// value, so each property element needs at least three attributes in that
					// order.
					meetingPdf.setPdfKey(parse.getAttributeValue(2));
					meetingPdf.setValue(parse.getAttributeValue(1));
					meetingPdf_list.add(meetingPdf);
				}
				break;
			}
			eventCode = parse.next();
		}
		return noticeDetail;
	}
}
