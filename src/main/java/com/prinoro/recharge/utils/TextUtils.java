package com.prinoro.recharge.utils;

import android.content.Context;

/** 尺寸换算 */
public class TextUtils {
	public static int Dp2Px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
