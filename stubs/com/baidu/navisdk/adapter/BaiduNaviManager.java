// Stand-in for Baidu's navigation SDK (a navigation engine and device that can't be had; no
// registry serves it). init reports success (initStart, then initSuccess) when the given data
// folder exists, else initFailed; launchNavigator "plans" a route between valid points and tells
// the listener to jump to the navigator, else that planning failed. All answers come
// asynchronously on the main thread. There is no engine behind it; a plain stand-in that lets the
// project's code run.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.List;

public class BaiduNaviManager {
	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	private final Handler main = new Handler(Looper.getMainLooper());

	public interface NaviInitListener {
		void onAuthResult(int status, String msg);

		void initStart();

		void initSuccess();

		void initFailed();
	}

	public interface RoutePlanListener {
		void onJumpToNavigator();

		void onRoutePlanFailed();
	}

	private BaiduNaviManager() {
	}

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	/** 导航数据目录为 sdcardRootPath/appFolderName；最后一个参数（语音播报回调）不用 */
	public void init(Activity activity, String sdcardRootPath, String appFolderName, final NaviInitListener listener, Object ttsCallback) {
		final boolean ok = sdcardRootPath != null && appFolderName != null
				&& new File(sdcardRootPath, appFolderName).isDirectory();
		main.post(new Runnable() {
			public void run() {
				listener.initStart();
				if (ok) {
					listener.initSuccess();
				} else {
					listener.initFailed();
				}
			}
		});
	}

	public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean realGps, final RoutePlanListener listener) {
		boolean valid = nodes != null && nodes.size() >= 2;
		for (int i = 0; valid && i < nodes.size(); i++) {
			BNRoutePlanNode node = nodes.get(i);
			valid = node != null && Math.abs(node.latitude) <= 90 && Math.abs(node.longitude) <= 180;
		}
		final boolean planned = valid;
		main.post(new Runnable() {
			public void run() {
				if (planned) {
					listener.onJumpToNavigator();
				} else {
					listener.onRoutePlanFailed();
				}
			}
		});
		return planned;
	}
}
