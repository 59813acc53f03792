/*
 * Converts dp to pixels by handing the context and value to AppUtils.dip2px.
 */
package com.prinoro.recharge.utils;

import android.content.Context;

import net.sourceforge.gallarel.tools.AppUtils;

/** 尺寸换算 */
public class TextUtils {
	public static int Dp2Px(Context context, float dp) {
		return AppUtils.dip2px(context, dp);
	}
}
