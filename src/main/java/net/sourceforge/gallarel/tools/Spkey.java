package net.sourceforge.gallarel.tools;

/**
 * Key names shared by writers and readers; renaming one orphans stored data.
 */
public class Spkey {
	public static String SP_HOMEDATA = "sp_homedata";// 首页信息 键名称
	public static String UI_TODAYOILPRICE = "ui_todayoilprice";// 今日油价

	public static String SP_MINEDATA = "sp_minedata"; // 我的 信息 键值；
}
