/*
 * Contains is the text that OilStationsAdapter shows after "优惠：".
 */
package com.prinoro.recharge.domain;

import java.io.Serializable;

/** 油站的优惠信息 */
public class SaleMessageEntry implements Serializable {
	public String BIANMA, Contains, SDATE, EDATE;
}
