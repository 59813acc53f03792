/*
 * Shows the account transaction search screen and sets its title. Taps on the search icon go to a
 * SearchProcess created in onCreate, which is passed two empty strings.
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

/**
 * 充值时间段查询
 */
public class AccountChargeSearchActivity extends BaseActivity {
	private SearchProcess process;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_account_charge);
		
		process = new SearchProcess(this);
		TextView tv_title_text = (TextView) this.findViewById(R.id.tv_title_text);
		tv_title_text.setText("账户交易查询");
		ImageView iv_charge_extra_search = (ImageView) this.findViewById(R.id.iv_account_charge_search);
		iv_charge_extra_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				process.clickSearchButton("","");
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
