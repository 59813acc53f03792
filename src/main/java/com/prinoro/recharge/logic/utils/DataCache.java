/*
 * Holds app-wide state in public static fields, so screens can share query results, account
 * balances, card lists, discount activities, station lists and notice data for the life of the
 * process. Every field starts empty, null or zero, and any code may read or replace it without
 * locking. The values disappear when the process ends. SortUtils reorders mapStations in place, so
 * readers see the order of the most recent sort.
 */
package com.prinoro.recharge.logic.utils;

import com.prinoro.recharge.domain.DiscountDetailEntry;
import com.prinoro.recharge.domain.DiscountEntry;
import com.prinoro.recharge.domain.MapEntry;
import com.prinoro.recharge.domain.SearchResultEntry;
import com.prinoro.recharge.logic.news.NewsPaper;
import com.prinoro.recharge.logic.news.NoticeDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存基础数据，在程序运行过程中进行保存
 * 
 */
public class DataCache {
	// 记录查询结果
	public static SearchResultEntry resultEntry = null;
	// 账户余额中账号
	public static String accountBalanceNum = "";
	// 账户余额中余额金额
	public static String accountBalanceMoney = "";
	// 账户余额中搜集积分
	public static String accountBalanceIntegral = "";
	// 账户余额中AsmID
	public static String asm = "";
	// 记录个人，非营运，福利一卡通卡的余额信息
	public static String cardBalance = "";
	// 企业卡积分信息
	public static String cardLoyaltyBalance = "";
	// 司机卡积分信息
	public static String loyaltyBalance = "";
	// 记录个人，非营运，福利卡的最后交易日期
	public static String lastCardTime = "";
	// 记录个人，非营运，福利卡的卡号和ID信息
	public static List<String> cardNums = new ArrayList<String>();
	/**
	 * Kept in a list separate from cardNums.
	 */
	public static List<String> ownerIds = new ArrayList<String>();
	// 记录当前选中的卡号
	public static String selectCard = "";
	// 保存不同查询下查询的条数
	public static Map<Integer, ArrayList<SearchResultEntry>> recordResults = new HashMap<Integer, ArrayList<SearchResultEntry>>();
	/**
	 * Not final despite its constant-style name; it starts at 0 and can be reassigned by any code.
	 */
	public static int MAX_RECORD = 0;
	// 保存所有的优惠活动
	public static LinkedHashMap<String, List<DiscountEntry>> discountAcs = new LinkedHashMap<String, List<DiscountEntry>>();
	// 保存当前优惠活动的详细情况
	public static DiscountDetailEntry discountDetailEntry = new DiscountDetailEntry();
	// 保存经过排序才来的加油站列表
	public static List<MapEntry> mapStations = new ArrayList<MapEntry>();
	// 保存重要通知信息
	public static String importantNoticeListId = "";
	/**
	 * The detail id sits beside its list id above, and the same pairing is used for the guide ids
	 * below.
	 */
	public static String importantNoticeDetailId = "";
	// 保证业务指引信息
	public static String bussynessGuideListId = "";
	public static String bussynessGuideDetailId = "";

	public static List<NewsPaper> importantNotices = new ArrayList<NewsPaper>();

	public static List<NewsPaper> bussnyGuides = new ArrayList<NewsPaper>();

	/**
	 * Starts null, unlike the other notice fields, so readers must check it before use.
	 */
	public static NoticeDetail noticeDetail = null;
	// 保存省份信息

	public static String pro = "";

}
