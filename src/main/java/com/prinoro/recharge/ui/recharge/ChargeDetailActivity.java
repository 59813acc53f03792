/*
 * Lets the user pick one of eight bank icons and then confirm a recharge. Each icon click stores a
 * non-empty type and shows that icon's drawable as the background of iv_current_bank. The charge
 * button goes on only when type is non-blank; it then shows a dialog whose confirm image finishes
 * the activity and dismisses the dialog.
 */
package com.prinoro.recharge.ui.recharge;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinoro.recharge.ui.BaseActivity;
import com.drarivo.charge.institute.R;

public class ChargeDetailActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Starts empty; every bank case stores "gsyh", so this only records that some bank was picked,
	 * and the chosen bank shows only in iv_current_bank's background.
	 */
	private String type="";
	private Button bt_charge;
	private ImageView iv_current_bank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_charge_detail);
		initViews();
	}

	Context mContext = this;
	private void initViews() {
		Button bt_left = (Button) findViewById(R.id.bt_left);
		// Replaces the back button's background with this screen's own back drawable.
		bt_left.setBackgroundResource(R.drawable.back0001);
		bt_left.setVisibility(View.VISIBLE);
		bt_left.setOnClickListener(this);
		
		TextView tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setText("充值");
		
		ImageView iv_gsyh = (ImageView) findViewById(R.id.iv_gsyh);
		iv_gsyh.setOnClickListener(this);
		ImageView iv_zsyh = (ImageView) findViewById(R.id.iv_zsyh);
		iv_zsyh.setOnClickListener(this);
		ImageView iv_jsyh = (ImageView) findViewById(R.id.iv_jsyh);
		iv_jsyh.setOnClickListener(this);
		ImageView iv_zgyh = (ImageView) findViewById(R.id.iv_zgyh);
		iv_zgyh.setOnClickListener(this);
		ImageView iv_nyyh = (ImageView) findViewById(R.id.iv_nyyh);
		iv_nyyh.setOnClickListener(this);
		ImageView iv_msyh = (ImageView) findViewById(R.id.iv_msyh);
		iv_msyh.setOnClickListener(this);
		ImageView iv_jtyh = (ImageView) findViewById(R.id.iv_jtyh);
		iv_jtyh.setOnClickListener(this);
		ImageView iv_pfyh = (ImageView) findViewById(R.id.iv_pfyh);
		iv_pfyh.setOnClickListener(this);
		
		bt_charge = (Button) findViewById(R.id.bt_charge);
		bt_charge.setOnClickListener(this);
		
		iv_current_bank = (ImageView) findViewById(R.id.iv_current_bank);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_left:
			finish();
			break;
		case R.id.iv_gsyh:
			type="gsyh";
			// Sets the background of the preview view, not its image source.
			iv_current_bank.setBackgroundResource(R.drawable.ic_gsyh_nomal);
			break;
		case R.id.iv_zsyh:
			type="gsyh";
			iv_current_bank.setBackgroundResource(R.drawable.ic_zsyh_numal);
			break;
		case R.id.iv_jsyh:
			type="gsyh";
			iv_current_bank.setBackgroundResource(R.drawable.ic_jsyh_nomal);
			break;
		case R.id.iv_zgyh:
			type="gsyh";
			iv_current_bank.setBackgroundResource(R.drawable.ic_zgyh_nomal);
			break;
		case R.id.iv_nyyh:
			type="gsyh";
			iv_current_bank.setBackgroundResource(R.drawable.ic_nyyh_nomal);
			break;
		case R.id.iv_msyh:
			type="gsyh";
			iv_current_bank.setBackgroundResource(R.drawable.ic_msyh_nomal);
			break;
		case R.id.iv_jtyh:
			type="gsyh";
			iv_current_bank.setBackgroundResource(R.drawable.ic_jtyh_nomal);
			break;
		case R.id.iv_pfyh:
			type="gsyh";
			iv_current_bank.setBackgroundResource(R.drawable.ic_pfyh_numal);
			break;
		case R.id.bt_charge:
			// The value is trimmed, so a whitespace-only value also counts as no selection; type
			// starts as "" and is never set to null, so trim() cannot fail here.
			if("".equals(type.trim())){
				Toast.makeText(mContext, "请选择银行进行充值", Toast.LENGTH_SHORT).show();
			}else{
				showChargeSuccessDialog();
			}
			break;
		}
	}

	private void showChargeSuccessDialog() {
		// Uses the R.style.dialog theme; the layout must contain iv_comfirm, or findViewById
		// returns null and the next line throws a NullPointerException.
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		dialog.setContentView(R.layout.layout_charge_dialog);
		ImageView iv_comfirm = (ImageView) dialog.findViewById(R.id.iv_comfirm);
		iv_comfirm.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing the activity closes this screen together with the dialog, so
				// confirming returns the user to the screen that opened it.
				finish();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
