/*
 * Collects a phone number, card number and password for a recharge, and shows a warning banner
 * while no network is available. onResume rechecks connectivity each time the screen comes back to
 * the foreground. The confirm button checks the three fields and then opens ChargeDetailActivity.
 */
package com.prinoro.recharge.ui.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prinoro.recharge.logic.recharge.ChargeProcess;
import com.prinoro.recharge.logic.recharge.LoadVerifyImage;
import com.prinoro.recharge.ui.BaseActivity;
import com.drarivo.charge.institute.R;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext = this;

	private LinearLayout ll_net_warn;
	
	private ImageView iv_charge_verifi;
	
	private EditText et_phonenumber_charge;
	private EditText et_oil_card;
	private EditText et_password_charge;
	private EditText et_verifycation_charge;
	
	private Button bt_confirm;
	
	private LoadVerifyImage verifyImage;
	
	private ChargeProcess process;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_recharge);
		initView();
		process = new ChargeProcess(this);
	}
	
	private void initView(){
		ll_net_warn = (LinearLayout) findViewById(R.id.ll_net_warn);
		
		et_phonenumber_charge = (EditText) findViewById(R.id.et_phonenumber_charge);
		et_oil_card = (EditText) findViewById(R.id.et_oil_card);
		et_password_charge = (EditText) findViewById(R.id.et_password_charge);
		
		bt_confirm = (Button) findViewById(R.id.bt_confirm);
		bt_confirm.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Checked in onResume rather than onCreate, so the banner also updates when the user
		// returns to this screen after connectivity has changed.
		if(factory.createInitEngine().NetIsAvailable(mContext)){
			ll_net_warn.setVisibility(View.GONE);
		}else{
			ll_net_warn.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling the superclass, so Activity's default
		// onKeyDown handling is skipped for all keys on this screen.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_confirm:
			// Each field is trimmed, so whitespace-only input counts as blank; the phone is
			// checked first, then the card, then the password, and only the first blank one is
			// reported.
			if("".equals(et_phonenumber_charge.getText().toString().trim())){
				Toast.makeText(mContext, getString(R.string.phone_number_is_null), Toast.LENGTH_SHORT).show();
			}else if("".equals(et_oil_card.getText().toString().trim())){
				Toast.makeText(mContext, getString(R.string.oil_card_is_null), Toast.LENGTH_SHORT).show();
			}else if("".equals(et_password_charge.getText().toString().trim())){
				Toast.makeText(mContext, getString(R.string.charge_password_is_null), Toast.LENGTH_SHORT).show();
				
			}else{
				// Starts the bank-selection screen with no extras, so ChargeDetailActivity does
				// not receive the values entered here.
				startActivity(new Intent(mContext,ChargeDetailActivity.class));
			}
			break;
		}
	}

}
