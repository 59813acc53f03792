/*
 * Plain holder, of which DiscountAdapter shows only the title and date.
 */
package com.prinoro.recharge.domain;


/** 优惠活动列表中的一项 */
public class DiscountEntry {
	public String id, nextUrl, title, date;
}
