/*
 * rechargeRecord keeps all the records as one unparsed JSON string.
 */
package com.prinoro.recharge.logic.search;

/** GetRechargeList 的返回：流水号、充值记录（JSON）、结果码（"00" 为成功）、信息 */
public class SearchResult {
	public String flowNo, rechargeRecord, retCode, retMsg;
}
