/*
 * One flat holder for three result kinds. A row fills only the fields of its own kind (balance,
 * trade record or statistics), and the other fields are left unset.
 */
package com.prinoro.recharge.domain;


/** 查询结果中的一行：余额、交易记录或统计（都是显示用的文字） */
public class SearchResultEntry {
	public String balance, loyaltyBalance, cardBalance, lastCardTime, cardLoyaltyBalance, lastCardLoyaltyTime,
			cardUserId, cardUserStatus, cardTypeName, cardStatusText, cardStatus, asn;
	public String totalCount, tradeId, cardAsn, accountType, uniqueId, tradeType, amount, unit, status, occurTime,
			orgName, catName, giftName, volumn;
	public String oil_card_num, charge_money, charge_integral, charge_num, real_money, oil_volom;
}
