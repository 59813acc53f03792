/*
 * Base server addresses and device and session values shared as mutable statics; host lets one
 * system property redirect every address built through it.
 */
package com.prinoro.recharge.logic.utils;

public class WebUtils {
	// 网络访问地址
	public static String rootUrl = host("http://203.0.113.20") + "/";
	// 下载服务或数据更新服务地址
	public static String rUrl = rootUrl + "ICDPMGT";
	// 存储cookie
	public static String cookie = "";

	public static String deviceId = "";
	public static String phoneNumber = "";
	public static String packageName = "com.prinoro.recharge";

	/** 设置了系统属性 prinoro.host（如 http://127.0.0.1:8090）时，各服务器地址都改用它 */
	public static String host(String own) {
		// System.getProperty returns own when prinoro.host is unset.
		return System.getProperty("prinoro.host", own);
	}

}
