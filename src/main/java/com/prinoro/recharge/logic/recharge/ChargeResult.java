/*
 * Plain holder in which retCode is a string, so "00" keeps its leading zero.
 */
package com.prinoro.recharge.logic.recharge;

/** 充值接口的返回：流水号、结果码（"00" 为成功）、信息 */
public class ChargeResult {
	public String flowNo, retCode, retMsg;
}
