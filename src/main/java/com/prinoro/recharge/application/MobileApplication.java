/*
 * Keeps a static reference to the application object so other code can reach the shared
 * mBMapManager field through getInstance(). MyGeneralListener implements the map engine's network
 * and permission callbacks with empty bodies.
 */
package com.prinoro.recharge.application;

import android.app.Application;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

/**
 * 旧版本（com.prinoro.recharge）的 Application。应用的 MyApplication 继承它，
 * 所以 (MobileApplication) getApplication() 取到的就是应用本身。
 */
public class MobileApplication extends Application {
	private static MobileApplication instance;
	/** 旧版百度地图的引擎：油站查询页按需创建，离开时销毁 */
	public BMapManager mBMapManager;

	public static MobileApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance() returns null until this line has run.
		instance = this;
	}

	/** 地图引擎的事件回调（网络、授权），交给 BMapManager.init */
	public static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
		}

		@Override
		public void onGetPermissionState(int iError) {
		}
	}
}
