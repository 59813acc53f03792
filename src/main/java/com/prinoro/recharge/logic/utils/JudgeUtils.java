/*
 * String checks in which null and the empty string both count as absent.
 */
package com.prinoro.recharge.logic.utils;

/**
 * 字符串判断工具
 * 
 */
public class JudgeUtils {
	/**
	 * 判断变量不为空
	 * 
	 * @param msg
	 *            需要判断的变量
	 */
	public static boolean judgeNotNull(String msg) {
		// Only the length is checked, so whitespace such as " " counts as non-empty.
		return msg == null ? false : (msg.length() <= 0 ? false : true);
	}

	/**
	 * 获取字符变量，为空时返回空字符串
	 */
	public static String getString(String msg) {
		return judgeNotNull(msg) ? msg : "";
	}
}
