package com.prinoro.recharge.application;

/** SharedPreferencesUtil 中保存的键 */
public class Constants {
	/** 定位得到的经纬度 "纬度,经度" */
	public static final String latlon = "latlon";
	/** 定位得到的城市 */
	public static final String city = "city";
	/** 用户选择的城市 */
	public static final String choiscity = "choiscity";
}
