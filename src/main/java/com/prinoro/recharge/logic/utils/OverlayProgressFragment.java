/*
 * A dialog fragment that shows a progress layout over a transparent window and cancels its linked
 * AsyncTask when the user cancels the dialog. setAsynTask has to be called before a cancel happens
 * for the task to be stopped. Dismissing the dialog in code does not call onCancel, so it leaves
 * the task running.
 */
package com.prinoro.recharge.logic.utils;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarivo.charge.institute.R;

/**
 * 正在操作延时界面显示，取消时同时取消关联的任务
 * 
 */
public class OverlayProgressFragment extends DialogFragment {

	private AsyncTask<?, ?, ?> asynTask;

	public static OverlayProgressFragment newInstance() {
		return new OverlayProgressFragment();
	}

	public void setAsynTask(AsyncTask<?, ?, ?> asynTask) {
		this.asynTask = asynTask;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A ColorDrawable with color 0 is fully transparent, so only the inflated layout is
		// visible.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		View view = inflater.inflate(R.layout.fragment_overlay_progress,
				container, false);
		return view;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// With no task set, cancelling only closes the dialog.
		if (asynTask != null) {
			// With true, the background thread may be interrupted, and the task then gets
			// onCancelled instead of onPostExecute.
			asynTask.cancel(true);
		}
	}

}
