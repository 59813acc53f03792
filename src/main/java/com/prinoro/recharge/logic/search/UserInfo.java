/*
 * Serializable record that keeps every value, amount and time included, as a string.
 */
package com.prinoro.recharge.logic.search;

import java.io.Serializable;

/** 一条充值记录（GetRechargeList 的 RechargeRecord 数组中的一项） */
public class UserInfo implements Serializable {
	public String serialNumber, cardNo, idNo, tradeTime, amount, customerName, payTypeName;
}
