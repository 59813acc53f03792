/*
 * Serializable value object that keeps every price as a string.
 */
package com.prinoro.recharge.domain;

import java.io.Serializable;

/** 油站的一种油品价格：ZJJ 自助价，LLJ 零售价 */
public class OilPrEntry implements Serializable {
	public String name, Date, ZJJ, LLJ;
}
