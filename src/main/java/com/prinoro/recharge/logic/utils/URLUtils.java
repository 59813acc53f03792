/*
 * Service paths and endpoint addresses, kept as public mutable strings. Most are relative paths,
 * some with a leading slash and some without, that other code joins to a base address. The
 * weather, limit-number and geocoding entries are full URLs, and WebUtils.host can replace their
 * hosts.
 */
package com.prinoro.recharge.logic.utils;

import java.net.URLEncoder;

public class URLUtils {
	public static String updateServer = "/checkupdate.aspx";
	// 登录请求
	public static String loginUrl = "ICCard/GetLoginInfo.aspx";
	// 个人账户余额查询
	public static String personalBanlance = "ICCard/GetCardUsers.aspx";
	// 企业账户余额查询
	public static String personalCompanyBanlance = "ICCard/GetCardUserInfo.aspx";
	// 个人积分查询(个人、企业)
	public static String recordIntegralsearch = "ICCard/getTradeList_Consume_Point.aspx";
	// 司机余额查询
	public static String driverBalanceSearch = "ICCard/getDriverInfo.aspx";
	// 营运卡账户充值
	public static String accountChargeSearch = "ICCard/getTradeList_Acc.aspx";
	// 营运卡账户统计
	public static String accountStatictisSearch = "ICCard/getTradeStatTable.aspx";
	// 附近加油站查询
	public static String nearbyOilStations = "ICCard/GetGasStationData.aspx";

	// 优惠活动查询
	public static String discountActivities = "ICDPXMl/Integrated/GetData.aspx?pageId=31&prm1="
			+ URLEncoder.encode("YOUR_COMPANY_ID");

	// 资讯类型查询
	public static String newsTypesUrl = "ICCard/GetCategory.aspx";
	// 首页资讯查询
	public static String newsListUrl = "/ICCard/GetIntroduceBusiness.aspx";

	public static String newsDetailUrl = "/ICCard/GetIntroduceBusinessDetails.aspx";

	/**
	 * Ends in a slash, so the next path segment is appended straight after it.
	 */
	public static String weatherUrl = WebUtils.host("http://www.weather.com.cn") + "/data/cityinfo/";

	public static String limitNumUrl = WebUtils.host("http://203.0.113.20") + "/ICCard/GetLimitNumber.aspx";

	// 查询城市信息，其中latlng=纬度,经度
	public static String cityUrl = WebUtils.host("http://maps.google.com") + "/maps/api/geocode/xml?latlng=";

	/**
	 * callback=renderReverse asks for the reply wrapped as a JSONP call, and the location value is
	 * appended after the final equals sign.
	 */
	public static String cityUrlBaiDu = WebUtils.host("http://api.map.baidu.com")
			+ "/geocoder/v2/?ak=YOUR_BAIDU_AK&callback=renderReverse&location=";
}
