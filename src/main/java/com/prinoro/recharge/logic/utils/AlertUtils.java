/*
 * Always creates the fragment, links it to the task and returns it. It is shown only when running
 * is true and the activity is not finishing.
 */
package com.prinoro.recharge.logic.utils;

import android.os.AsyncTask;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/** 查询时的等待框：取消它同时取消任务 */
public class AlertUtils {
	public static DialogFragment showDialog(FragmentActivity activity, String message, AsyncTask<?, ?, ?> task,
			boolean running) {
		OverlayProgressFragment f = OverlayProgressFragment.newInstance();
		f.setAsynTask(task);
		if (running && !activity.isFinishing()) f.show(activity.getSupportFragmentManager(), "progress");
		return f;
	}
}
