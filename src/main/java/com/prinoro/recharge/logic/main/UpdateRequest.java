/*
 * Checks a remote server for a newer build of the app and hands the result to a listener.
 * checkUpdate starts a worker thread that posts the package name as ProgID to a URL built from
 * WebUtils.rUrl plus URLUtils.updateServer. It parses the response into a SoftInfo, stamps it with
 * the installed version name, and then signals updateHandler, which passes the shared softInfo
 * field to IUpdateListener.update. Exceptions on the worker thread are only printed, so the
 * listener gets no call.
 */
package com.prinoro.recharge.logic.main;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.prinoro.recharge.logic.utils.URLUtils;
import com.prinoro.recharge.logic.utils.WebUtils;
import com.prinoro.recharge.service.http.HttpService;
import com.prinoro.recharge.ui.update.SoftInfo;
import com.prinoro.recharge.ui.update.UpdataInfoParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class UpdateRequest {
	private Context mContext;
	private SoftInfo softInfo;
	private static final String TAG = "UpdateRequest";
	/**
	 * Receives the parsed SoftInfo, and must be non-null because handleMessage calls it without
	 * checking.
	 */
	IUpdateListener updateListener;

	public UpdateRequest(Context context, IUpdateListener updateListener) {
		this.mContext = context;
		this.updateListener = updateListener;
	}

	public void checkUpdate() {
		new Thread() {
			@Override
			public void run() {
				try {
					StringBuilder sb = new StringBuilder(String.valueOf(WebUtils.rUrl));
					sb.append(URLUtils.updateServer);
					String targetUrl = sb.toString();
					Map<String, String> nameValues = new HashMap<String, String>();
					nameValues.put("ProgID",WebUtils.packageName);
					InputStream is = HttpService.getInstance().getInputStreamByPostWithParams(
							targetUrl, nameValues);
					// softInfo is written here on the worker thread and read later by
					// updateHandler when CHECK_UPDATE is handled.
					softInfo = UpdataInfoParser.getUpdataInfo(is);
					System.out.println("update softinfo:" + softInfo);
					if (softInfo != null) {
						// Stores the installed version name so the listener can compare it with
						// the server data. If the PackageManager lookup throws, control jumps to
						// the catch and no message is sent, even though softInfo is already set.
						softInfo.setLastVersion(getVersionName(mContext));
						// CHECK_UPDATE: a newer version is available
						updateHandler.sendEmptyMessage(com.prinoro.recharge.logic.utils.Message.Main.CHECK_UPDATE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Reads the versionName of the calling app's own package, and passes on any exception from the
	 * package lookup.
	 */
	public String getVersionName(Context context) throws Exception {

		PackageManager packageManager = context.getPackageManager();

		PackageInfo packInfo = packageManager.getPackageInfo(
				context.getPackageName(), 0);

		return packInfo.versionName;

	}

	/**
	 * The no-argument Handler constructor binds this handler to the looper of the thread that
	 * constructs UpdateRequest. Build the object on the main thread so that update runs there.
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case com.prinoro.recharge.logic.utils.Message.Main.CHECK_UPDATE:
				updateListener.update(softInfo);
				break;
			default:
				break;
			}
		}
	};


}
