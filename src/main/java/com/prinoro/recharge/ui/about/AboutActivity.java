/*
 * Shows the about layout with "联系我们" as its title.
 */
package com.prinoro.recharge.ui.about;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.prinoro.recharge.ui.BaseActivity;
import com.drarivo.charge.institute.R;

/** 联系我们：客服电话、网址与地址 */
public class AboutActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about);
		((TextView) findViewById(R.id.tv_title_text)).setText("联系我们");
	}

	/**
	 * Skips Activity's own onKeyDown for every key and reports the key as unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
