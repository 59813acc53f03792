/*
 * Plain holder with public string fields, all null until set.
 */
package com.prinoro.recharge.domain;


/** 优惠活动详情 */
public class DiscountDetailEntry {
	public String title, subName, from, date, contentDetail;
}
