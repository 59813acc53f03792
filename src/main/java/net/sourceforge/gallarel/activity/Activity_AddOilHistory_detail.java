/*
 * Shows one fuel purchase record that arrives in the Intent as a serialized AddOilHistory under
 * "addoilhistory": station, oil name, the three amounts with "元" appended, the invoice name and
 * the payment time. The invoice row appears only when invoicestatus is 1, and both back controls
 * simply finish.
 */
package net.sourceforge.gallarel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

import net.sourceforge.gallarel.bean.AddOilHistory;

/**
 * @function：加油记录详情
 */
public class Activity_AddOilHistory_detail extends BaseActivity implements View.OnClickListener{
	
	private ImageView iv_left;
	private LinearLayout ll_left;
	private TextView tv_title;
	
	private TextView tv_stationName;
	private TextView tv_oilNum;
	private TextView tv_money_oil;
	private TextView tv_money_total;
	private TextView tv_money_save;
	private LinearLayout ll_invoice;
	private TextView tv_invoiceName;
	private TextView tv_paydate;

	private AddOilHistory addOilHistory;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addoilhistory_detail);
		initView();
		initData();
	}

	private void initView() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("加油记录");
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_left.setOnClickListener(this);
		
		tv_stationName = (TextView) findViewById(R.id.tv_stationname);
		tv_oilNum = (TextView) findViewById(R.id.tv_oilnum);
		tv_money_oil = (TextView) findViewById(R.id.tv_money_oil);
		tv_money_total = (TextView) findViewById(R.id.tv_money_total);
		tv_money_save = (TextView) findViewById(R.id.tv_money_save);
		ll_invoice = (LinearLayout) findViewById(R.id.ll_invoice);
		tv_invoiceName = (TextView) findViewById(R.id.tv_invoicename);
		tv_paydate = (TextView) findViewById(R.id.tv_paydate);
	}

	private void initData() {
		// The extra must be present, because its fields are read straight away with no null check.
		addOilHistory = (AddOilHistory) getIntent().getSerializableExtra("addoilhistory");
		
		tv_stationName.setText(addOilHistory.gasStationname);
		tv_oilNum.setText(addOilHistory.oilname);
		// Each amount is its value's string form followed by "元".
		tv_money_oil.setText(addOilHistory.oilrealprice+"元");
		tv_money_total.setText(addOilHistory.totalprice+"元");
		tv_money_save.setText(addOilHistory.discountPrice+"元");
		
		
		// Any status other than 1 hides the whole invoice row, so a leftover invoice name is never
		// shown.
		if(addOilHistory.invoicestatus == 1){
			ll_invoice.setVisibility(View.VISIBLE);
			tv_invoiceName.setText(addOilHistory.invoicename);
		}else{
			ll_invoice.setVisibility(View.GONE);
		}
		tv_paydate.setText(addOilHistory.createtime);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
			case R.id.ll_left:
				finish();
				break;
		}
	}
}
