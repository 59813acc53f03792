package com.prinoro.recharge.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.prinoro.recharge.logic.LogicFactory;

/**
 * 所有界面的基类：逻辑工厂、保存登录信息的 SharedPreferences、进度框
 */
public class BaseActivity extends FragmentActivity {
	protected LogicFactory factory = new LogicFactory();
	protected SharedPreferences sp;
	private ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("prinoro_recharge", MODE_PRIVATE);
	}

	/** 显示进度框，取消时同时取消关联的任务 */
	protected void showProgress(String title, String message, final AsyncTask<?, ?, ?> task) {
		dismissProgress();
		progress = ProgressDialog.show(this, title, message, true, true,
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						if (task != null) task.cancel(true);
					}
				});
	}

	protected void dismissProgress() {
		if (progress != null && progress.isShowing()) progress.dismiss();
		progress = null;
	}
}
