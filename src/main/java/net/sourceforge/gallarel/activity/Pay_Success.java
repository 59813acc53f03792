/*
 * Shows a finished top-up from three Intent string extras: "amount", "cardno" and "phone". The
 * card number is passed to AppUtils.getDeviderString with 4. A missing extra appears as the text
 * "null" through string concatenation. The back icon and the finish button both close the screen.
 */
package net.sourceforge.gallarel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

import net.sourceforge.gallarel.tools.AppUtils;

/**
 * 充值卡充值成功：显示充值金额、充值到的卡号和手机号
 */
public class Pay_Success extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewByBaseAct(R.layout.pay_success);
		findById(R.id.iv_left, true);
		findById(R.id.btn_finish, true);
		((TextView) findById(R.id.title_name)).setText("充值成功");
		((TextView) findById(R.id.tv_amount)).setText("充值金额：" + getIntent().getStringExtra("amount") + "元");
		((TextView) findById(R.id.tv_cardno)).setText("充值卡号：" + AppUtils.getDeviderString(getIntent().getStringExtra("cardno"), 4));
		((TextView) findById(R.id.tv_phone)).setText("手机号码：" + getIntent().getStringExtra("phone"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
		case R.id.btn_finish:
			finish();
			break;
		}
	}
}
