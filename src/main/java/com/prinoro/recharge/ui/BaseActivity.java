/*
 * Gives every screen its own LogicFactory and, after onCreate, the private "prinoro_recharge"
 * preferences in sp. The progress hooks do nothing unless a screen overrides them.
 */
package com.prinoro.recharge.ui;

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// sp is null until this runs, so subclasses must call super.onCreate before they use it.
		sp = getSharedPreferences("prinoro_recharge", MODE_PRIVATE);
	}

	/** 显示进度框，由需要的界面实现 */
	protected void showProgress(String title, String message, AsyncTask<?, ?, ?> task) {
	}

	protected void dismissProgress() {
	}
}
