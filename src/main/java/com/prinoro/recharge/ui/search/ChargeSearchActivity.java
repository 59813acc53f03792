/*
 * Shows the information-search screen: a login form until the user is logged in, then a logout
 * button and a row of radio tabs that each swap a query fragment into info_content_view. Login
 * input is checked for blanks, the remember-password choice and credentials are written to the
 * preferences object sp, and the pair is passed to SearchProcessInterface, which reports back
 * through loginSuccess or loginError. onResume reads the isLogin flag of the shared UserInfo
 * instance to pick which panel shows. Logout clears that flag and the static DataCache fields,
 * then returns to the first tab.
 */
package com.prinoro.recharge.ui.search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prinoro.recharge.domain.UserInfo;
import com.prinoro.recharge.logic.search.SearchProcessInterface;
import com.prinoro.recharge.logic.utils.DataCache;
import com.prinoro.recharge.ui.BaseActivity;
import com.drarivo.charge.institute.R;

public class ChargeSearchActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, ISearchLoginListener {

	private static final String TAG = "ChargeSearchActivity";

	private EditText et_username;
	private EditText et_password;
	private Button bt_login;
	private LinearLayout ll_info_search;
	private Button bt_right;
	private CheckBox cb_remind_password;

	private RadioButton rb_charge_statictis;
	private RadioButton rb_integral_charge_statictis;
	private RadioGroup rg_group_types;

	BalanceSearchFragment balanceSearchFragment = new BalanceSearchFragment();
	AccountChargeFragment trasactionSearchFragment = new AccountChargeFragment();
	RecordSearchFragment recordSearchFragment = new RecordSearchFragment();
	IntegralSearchFragment integralSearchFragment = new IntegralSearchFragment();
	ChargeStatisticsFragment chargeStatisticsFragment = new ChargeStatisticsFragment();
	IntegralChargeStatisticsFragment integralChargeStatisticsFragment = new IntegralChargeStatisticsFragment();

	/**
	 * The activity itself, used as the context for toasts and the logout dialog builder.
	 */
	Context mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because its findViewById calls look up views in
		// this layout.
		setContentView(R.layout.layout_search);
		initView();
		// The activity serves as both context and ISearchLoginListener, so login results come back
		// to loginSuccess or loginError.
		process = new SearchProcessInterface(this, this);
	}

	private SearchProcessInterface process;
	private HorizontalScrollView horizontalScrollView;

	/**
	 * 初始化界面
	 */
	private void initView() {
		rb_charge_statictis = (RadioButton) findViewById(R.id.rb_charge_statictis);
		rb_integral_charge_statictis = (RadioButton) findViewById(R.id.rb_integral_charge_statictis);
		rg_group_types = (RadioGroup) findViewById(R.id.rg_group_types);
		rg_group_types.setOnCheckedChangeListener(this);
		
		((TextView) findViewById(R.id.tv_title_text)).setText("信息查询");

		ll_info_search = (LinearLayout) findViewById(R.id.ll_info_search);

		// 用户名
		et_username = (EditText) findViewById(R.id.et_username);

		// 密码
		et_password = (EditText) findViewById(R.id.et_password);
		// 登录按钮
		bt_login = (Button) findViewById(R.id.bt_login);
		bt_login.setOnClickListener(this);

		// 记住密码
		cb_remind_password = (CheckBox) findViewById(R.id.cb_remind_password);
		cb_remind_password.setOnClickListener(this);
		// The saved username is filled in whether or not remembering is on, but the password only
		// when isRemindPassword is true; the unchecked branch in onClick blanks the stored
		// password anyway.
		boolean isRemind = sp.getBoolean("isRemindPassword", false);
		cb_remind_password.setChecked(isRemind);

		String userName = sp.getString("username", "");
		et_username.setText(userName);

		if (isRemind) {
			initUserNamePassword();
		}

		// 注销按钮
		bt_right = (Button) findViewById(R.id.bt_right);
		bt_right.setText("注销");
		bt_right.setBackgroundResource(R.drawable.ic_search_logout_bg);
		bt_right.setOnClickListener(this);

		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
	}

	/**
	 * 初始化用户密码
	 */
	private void initUserNamePassword() {
		String password = sp.getString("password", "");

		et_password.setText(password);
	}

	/**
	 * 更换查询界面
	 * 
	 * @param newFragment
	 */
	public synchronized void replaceFragment(Fragment newFragment) {
		// Each call replaces whatever fragment occupies info_content_view, with a fade. The
		// transaction is not added to the back stack, so Back does not step through earlier tabs.
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.setCustomAnimations(android.R.anim.fade_in,
				android.R.anim.fade_out);
		ft.replace(R.id.info_content_view, newFragment);
		ft.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Run on every resume, not only on create, so the visible panel matches the current
		// isLogin value each time the screen returns to the foreground.
		ensureUserAccount();
	}

	/**
	 * 判断用户是否已登录过
	 */
	private void ensureUserAccount() {
		// 如果已登录，则显示登录后界面
		if (UserInfo.getInstance().isLogin) {
			ll_info_search.setVisibility(View.GONE);
			bt_right.setVisibility(View.VISIBLE);
			
		} else {// 如果未登录，则显示登陆界面
			bt_right.setVisibility(View.GONE);
			ll_info_search.setVisibility(View.VISIBLE);
			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_jifen_record_search:

			// All three search-icon ids forward to process with empty arguments.
			process.clickSearchButton("", "");
			break;
		case R.id.iv_charge_extra_search:

			process.clickSearchButton("", "");
			break;
		case R.id.iv_account_charge_search:

			process.clickSearchButton("", "");
			break;
		case R.id.bt_login:

			// Fields are trimmed before the blank check, so whitespace-only input counts as empty.
			// The username is checked first, so at most one toast shows per tap.
			if ("".equals(et_username.getText().toString().trim())) {
				Toast.makeText(mContext, "用户名不能为空", Toast.LENGTH_SHORT).show();
			} else if ("".equals(et_password.getText().toString().trim())) {
				Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// 如果记住密码被选中，将密码保存
				if (cb_remind_password.isChecked()) {
					// Checked: the flag, username and password are stored trimmed, and initView
					// reads them back on the next launch.
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("isRemindPassword", true);
					editor.putString("username", et_username.getText()
							.toString().trim());
					editor.putString("password", et_password.getText()
							.toString().trim());
					editor.commit();
				} else {
					// Unchecked: the stored password is blanked but the username is kept, so
					// initView still prefills the name.
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("isRemindPassword", false);
					editor.putString("password", "");
					editor.commit();
				}

				Log.i(TAG, "login username="
						+ et_username.getText().toString().trim());

				// The same trimmed values that were validated are sent, with the literal "0" as
				// the third argument.
				process.clickLoginButton(et_username.getText().toString()
						.trim(), et_password.getText().toString().trim(), "0");
			}
			break;
		case R.id.bt_right:

			showLogoutDialog();
			break;
		}
	}

	/**
	 * 显示注销对话框
	 */
	private void showLogoutDialog() {
		new AlertDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage("确定注销登录?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clearing isLogin also makes the next onResume show the login panel.
						UserInfo.getInstance().isLogin = false;

						DataCache.accountBalanceMoney = "";
						DataCache.accountBalanceNum = "";
						DataCache.accountBalanceIntegral = "";
						DataCache.asm = "";
						DataCache.cardBalance = "";
						DataCache.cardLoyaltyBalance = "";
						DataCache.lastCardTime = "";
						DataCache.selectCard = "";
						DataCache.cardNums.clear();
						DataCache.ownerIds.clear();
						bt_right.setVisibility(View.GONE);
						ll_info_search.setVisibility(View.VISIBLE);
						((RadioButton) rg_group_types.getChildAt(0)).setChecked(true);
						horizontalScrollView.scrollTo(0, 0);
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	public void loginSuccess() {
		ll_info_search.setVisibility(View.GONE);
		bt_right.setVisibility(View.VISIBLE);

		// Personal and driver users get no statistics tabs. Any other userType shows both, so the
		// tabs' visibility is reset on every login.
		if (UserInfo.PERSONAL.equals(UserInfo.getInstance().userType)
				|| UserInfo.DRIVER.equals(UserInfo.getInstance().userType)) {
			rb_charge_statictis.setVisibility(View.GONE);
			rb_integral_charge_statictis.setVisibility(View.GONE);
		} else {
			rb_charge_statictis.setVisibility(View.VISIBLE);
			rb_integral_charge_statictis.setVisibility(View.VISIBLE);
		}

		// Login always lands on a new balance fragment, whichever tab is checked.
		replaceFragment(new BalanceSearchFragment());
	}

	@Override
	public void loginError(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab builds a new fragment instance, so input in a fragment is not kept when the
		// user leaves its tab and comes back. Ids not listed do nothing.
		switch (checkedId) {
		case R.id.rb_account_balance:
			replaceFragment(new BalanceSearchFragment());
			
			break;
		case R.id.rb_account_charge:
			replaceFragment(new AccountChargeFragment());
			
			break;
		case R.id.rb_use_reocrd:
			replaceFragment(new RecordSearchFragment());
			
			break;
		case R.id.rb_integral_total:
			replaceFragment(new IntegralSearchFragment());
			
			break;
		case R.id.rb_charge_statictis:
			replaceFragment(new ChargeStatisticsFragment());
			
			break;
		case R.id.rb_integral_charge_statictis:
			replaceFragment(new IntegralChargeStatisticsFragment());
			
			break;
		}
	}
}
