/*
 * startCheckUpdate passes this object to UpdateRequest as the callback. When update gets the
 * server's SoftInfo, it builds a dialog only if the activity is still open and the version is
 * newer. A forced update makes the dialog non-cancelable, and both buttons finish the activity;
 * the positive button first opens the download URL.
 */
package com.prinoro.recharge.logic.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.prinoro.recharge.ui.update.SoftInfo;

/**
 * 主界面的业务：检查更新。有新版本时提示下载；强制更新时只能更新或退出。
 */
public class MainProcess implements IUpdateListener {
	private final Activity activity;

	public MainProcess(Activity activity) {
		this.activity = activity;
	}

	public void startCheckUpdate() {
		new UpdateRequest(activity, this).checkUpdate();
	}

	@Override
	public void update(final SoftInfo softInfo) {
		// Keeps a dialog from being attached to an activity that is already closing.
		if (activity.isFinishing() || !softInfo.isNewer()) return;
		final boolean forced = softInfo.isForced();
		AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle("发现新版本 " + softInfo.getVersion())
				.setMessage(softInfo.getUpdateLog()).setCancelable(!forced)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(softInfo.getDownloadUrl())));
						if (forced) activity.finish();
					}
				});
		if (forced) {
			b.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					activity.finish();
				}
			});
		} else {
			b.setNegativeButton("以后再说", null);
		}
		b.show();
	}
}
