/*
 * Mutable pair set through setters, with both fields null until set.
 */
package com.prinoro.recharge.logic.news;

/** 公告中的图片：键与地址 */
public class MeetingPdf {
	private String pdfKey, value;

	public void setPdfKey(String pdfKey) {
		this.pdfKey = pdfKey;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
