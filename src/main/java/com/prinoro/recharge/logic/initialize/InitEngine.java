/*
 * startInitData runs a background thread that checks connectivity, then opens and closes the city
 * database. The first open makes DatabaseHelper.onCreate build and fill it. Results return through
 * a main-looper Handler, so the toast and initFinish run on the UI thread.
 */
package com.prinoro.recharge.logic.initialize;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.prinoro.recharge.dbhelper.DatabaseHelper;
import com.prinoro.recharge.logic.utils.Message;

import net.sourceforge.gallarel.tools.AppUtils;

/**
 * 启动时的数据准备：检查网络，建好城市库（mycitys.db），完成后在界面线程通知监听者
 */
public class InitEngine {

	public void startInitData(final Context context, final IInitialListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				if (msg.what == Message.Init.NETWORK_NOT_AVAILABLE) {
					Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_LONG).show();
				} else if (msg.what == Message.Init.INIT_FINISH) {
					listener.initFinish();
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				if (!NetIsAvailable(context)) handler.sendEmptyMessage(Message.Init.NETWORK_NOT_AVAILABLE);
				new DatabaseHelper(context).getReadableDatabase().close();
				// Sent even when the network is down, so startup continues after the warning
				// toast.
				handler.sendEmptyMessage(Message.Init.INIT_FINISH);
			}
		}.start();
	}

	public boolean NetIsAvailable(Context context) {
		return AppUtils.isNetworkAvaiable(context);
	}
}
