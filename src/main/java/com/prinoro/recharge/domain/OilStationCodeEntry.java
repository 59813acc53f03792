/*
 * oils starts empty rather than null, while saleMessage stays null until set.
 */
package com.prinoro.recharge.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 油站的油价与优惠 */
public class OilStationCodeEntry implements Serializable {
	public List<OilPrEntry> oils = new ArrayList<OilPrEntry>();
	public SaleMessageEntry saleMessage;
}
