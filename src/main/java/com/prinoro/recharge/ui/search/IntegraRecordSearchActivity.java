/*
 * Integral record search screen: it sets the title and hands the search image's tap to a
 * SearchProcess built with this activity, which carries out the search.
 */
package com.prinoro.recharge.ui.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinoro.recharge.logic.search.SearchProcess;
import com.prinoro.recharge.ui.BaseActivity;
import com.drarivo.charge.institute.R;

public class IntegraRecordSearchActivity extends BaseActivity {

	private SearchProcess process;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_integral_record);

		process = new SearchProcess(IntegraRecordSearchActivity.this);

		TextView tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setText("积分记录查询");

		ImageView iv_charge_extra_search = (ImageView) findViewById(R.id.iv_jifen_record_search);
		iv_charge_extra_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				process.clickSearchButton("", "");
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

}
