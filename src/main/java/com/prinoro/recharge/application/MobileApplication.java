package com.prinoro.recharge.application;

import android.app.Application;

/**
 * 旧版本（com.prinoro.recharge）的 Application。应用的 MyApplication 继承它，
 * 所以 (MobileApplication) getApplication() 取到的就是应用本身。
 */
public class MobileApplication extends Application {
	private static MobileApplication instance;

	public static MobileApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
