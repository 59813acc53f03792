/*
 * Thin wrapper over the private "prinoro_location" preferences file. setValues writes with commit,
 * so the value is stored before the call returns.
 */
package com.prinoro.recharge.application;

import android.content.Context;
import android.content.SharedPreferences;

/** 保存定位与城市选择的键值，没有保存过的键返回 "" */
public class SharedPreferencesUtil {
	private final SharedPreferences sp;

	private SharedPreferencesUtil(Context context) {
		// Uses the application context, so the caller's activity is not held.
		sp = context.getApplicationContext().getSharedPreferences("prinoro_location", Context.MODE_PRIVATE);
	}

	/** 每次按传入的 Context 取（系统已缓存 SharedPreferences） */
	public static SharedPreferencesUtil getInstance(Context context) {
		return new SharedPreferencesUtil(context);
	}

	public String getValues(String key) {
		return sp.getString(key, "");
	}

	public void setValues(String key, String value) {
		sp.edit().putString(key, value).commit();
	}
}
