/*
 * Holds one news item's fields, all as strings.
 */
package com.prinoro.recharge.logic.news;

public class NewsPaper {
	public String date;
	public String itemID;
	public String summary;
	public String title;
	public String iMAGEADDRESS;
}
