package com.prinoro.recharge.logic.utils;

public class WebUtils {
	// 网络访问地址
	public static String rootUrl = "http://203.0.113.20/";
	// 下载服务或数据更新服务地址
	public static String rUrl = rootUrl + "ICDPMGT";
	// 存储cookie
	public static String cookie = "";

	public static String deviceId = "";
	public static String phoneNumber = "";
	public static String packageName = "com.prinoro.recharge";

}
