/*
 * A menu offering two ways to change the password, with the current password or by phone, each of
 * which opens its own screen; the back arrow closes this one.
 */
package net.sourceforge.gallarel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

public class Activity_SelectChangePwdWay extends BaseActivity implements View.OnClickListener {
	private ImageView iv_left;
	private TextView tv_title;
	private RelativeLayout rl_changePwdByOriginPwd, rl_changePwdByPhone;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_selectchangepwdway);
		initView();
	}

	public void initView() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("选择修改密码方式");
		rl_changePwdByOriginPwd = (RelativeLayout) findViewById(R.id.rl_changebyorignpwd);
		rl_changePwdByOriginPwd.setOnClickListener(this);
		rl_changePwdByPhone = (RelativeLayout) findViewById(R.id.rl_changebyphone);
		rl_changePwdByPhone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_changebyorignpwd:
			startActivity(Activity_ChangePwdByOriginalPwd.class);
			break;
		case R.id.rl_changebyphone:
			// The phone route opens the forgot-password screen.
			startActivity(Activity_ForgetPassWord.class);
			break;
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}
	}
}
