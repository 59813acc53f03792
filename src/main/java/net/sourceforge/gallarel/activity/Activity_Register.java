/*
 * Runs the registration screen: the user enters a phone number, requests an SMS code and then
 * submits that code for server-side verification before moving on to set a password. Requesting a
 * code starts a 60-second countdown whose ticks arrive at timerHandler and lock the get-code
 * button, and the code field stays disabled until a send succeeds. Both requests pass a fresh AES
 * key, the app's RSA public key and the stored server public key, and parse the reply with the
 * app's private key. If the server answers UNVALIDSECRETKEY, the returned key is saved and the
 * same request is sent again. The "from" intent extra decides where back navigation leads and
 * which login type gets stored.
 */
package net.sourceforge.gallarel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.util.Map;
import java.util.Timer;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.bean.UserInfo;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.listener.IDialogClickListener;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ClearEditText;
import net.sourceforge.gallarel.view.FocusChangeResponseListener;
import net.sourceforge.gallarel.view.ProgressHUD;

/**
 * 注册页面
 */
public class Activity_Register extends Activity_BaseLocation implements View.OnClickListener {

	private TextView tv_title;
	private ImageView iv_left;

	private EditText et_name;
	private ClearEditText et_phoneNum;
	private TextView tv_getCode;
	private EditText et_code;
	private TextView tv_register;
	private TextView tv_tologin;

	/**
	 * Countdown returned by AppUtils.showCheckCodeTimer; it is cancelled and set to null on every
	 * failed send and in onDestroy, so a null value means no countdown is running.
	 */
	private Timer timer;
	/**
	 * Reads seconds remaining from msg.what and switches the get-code button between its locked
	 * countdown look and its clickable look.
	 */
	private Handler timerHandler;

	/**
	 * Entry route read from the "from" extra, 0 when absent; 1 and 2 change the back target and
	 * the stored login type.
	 */
	private int from;

	/**
	 * Set only when from is 2 and passed back to the binding screen when the user leaves.
	 */
	private String aliopenid;

	/**
	 * Does nothing if the context is null or finishing. The confirm button always opens the login
	 * screen and finishes this activity; the cancel button only closes the dialog and is made
	 * visible only when cancelVisibleFlag is true. Empty button labels keep the layout's text, and
	 * neither back nor an outside touch closes the dialog.
	 */
	public void showConfirmDialoga(final Activity context, String message, boolean cancelVisibleFlag,
									final IDialogClickListener iDialogClickListener, String cancelBtValue,
									String sureBtValue) {
		if (context != null && !context.isFinishing()) {
			final Dialog dialog = new Dialog(context, R.style.CustomAlertDialog);
			Window win = dialog.getWindow();
			win.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
			win.setAttributes(lp);
			View v = context.getLayoutInflater().inflate(R.layout.layout_message_dialog1, null);
			TextView tv_message = (TextView) v.findViewById(R.id.tv_message);
			tv_message.setText(message);
			Button bt_confirm = (Button) v.findViewById(R.id.bt_confirm);
			if (sureBtValue != null && !TextUtils.isEmpty(sureBtValue)) {
				bt_confirm.setText(sureBtValue);
			}
			bt_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(Activity_Login.class);
					finish();
					dialog.dismiss();
				}
			});
			Button bt_cacel = (Button) v.findViewById(R.id.bt_cacel);
			if (cancelBtValue != null && !TextUtils.isEmpty(cancelBtValue)) {
				bt_cacel.setText(cancelBtValue);
			}
			if (cancelVisibleFlag) {
				bt_cacel.setVisibility(View.VISIBLE);
			}
			bt_cacel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setContentView(v);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false); // 设置点击屏幕Dialog不消失
			dialog.show();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData attaches listeners to views that
		// initView looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reqister_reg);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it no longer posts ticks after the screen is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void initView() {
		iv_left = (ImageView) findViewById(R.id.iv_left); // 返回
		iv_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("注册");
		et_name = (EditText) findViewById(R.id.et_name); // 姓名
		et_phoneNum = (ClearEditText) findViewById(R.id.et_phonenum); // 手机号
		tv_getCode = (TextView) findViewById(R.id.tv_getcode); // 获取验证码
		tv_getCode.setOnClickListener(this);
		tv_tologin = (TextView) findViewById(R.id.tv_go_lpgin);
		tv_tologin.setOnClickListener(this);
		et_code = (EditText) findViewById(R.id.et_code); // 验证码
		// 点击获取验证码之后才可以输入
		et_code.setEnabled(false);
		tv_register = (TextView) findViewById(R.id.tv_register); // 注册按钮
		tv_register.setOnClickListener(this);
	}

	/**
	 * Verifies the entered code with codeType "0" while a progress HUD is shown; a new AES key is
	 * drawn on every call, including the retry.
	 */
	private void jiaoYanCode() {
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
		final Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		final String isencrypt = "1";
		final String aeskey = AppUtils.getRandomAesKey();
		final String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);
		final String phone = et_phoneNum.getText().toString().trim();
		final String code = et_code.getText().toString().trim();
		final String codeType = "0";
		HttpRequestHelper.postvalidateVerificationCode(isencrypt, aeskey, clientkey, serverkey, codeType, phone, code,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AppUtils.dismissDialog(hud);
						Map<String, Object> result = HttpParseData.parseRestPwd(clientPrivateKey, responseInfo);
						if (result != null) {
							ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
							// On success the trimmed phone number goes to the set-password screen
							// under the key "phone"; this activity stays open.
							if (resultMsg.result) {
								// 验证验证码成功，跳转到设置密码的页面
								Intent intent = new Intent(Activity_Register.this, Activity_Register_setPwd.class);
								intent.putExtra("phone", phone);
								startActivity(intent);
							} else {
								// The result code is unboxed from the parsed map and is used only
								// on the failure branch.
								int resultcode = (Integer) result.get("resultcode");
								switch (resultcode) {
									case RequestStatusCode.UNVALIDSECRETKEY:
										// 服务端公钥已更新，保存后重试
										AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
										// Re-sends the check, which now reads the server key just
										// saved; the retry shows its own HUD.
										jiaoYanCode();
										break;
									default:
										toShow(resultMsg.msg);
										break;
								}
							}
						} else {
							toShow("验证码校验失败!");
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						AppUtils.dismissDialog(hud);
						toShow("验证码校验失败!");
					}
				});
	}

	public void initData() {
		timerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// For example, a message with what 42 shows "42秒后获取" and blocks clicks, while 0 or
				// less restores "获取验证码" and the yellow text.
				if (msg.what > 0) {
					tv_getCode.setText(msg.what + "秒后获取");
					tv_getCode.setClickable(false);
					tv_getCode.setBackgroundResource(R.drawable.shape_circle_gray);
					tv_getCode.setTextColor(getResources().getColor(R.color.white));
				} else {
					tv_getCode.setText("获取验证码");
					tv_getCode.setClickable(true);
					tv_getCode.setBackgroundResource(R.drawable.shape_gray_circle_white);
					tv_getCode.setTextColor(getResources().getColor(R.color.front_yellow_1)); // 黄色
				}
			}
		};

		et_phoneNum.setFocusChangeResponseListener(new FocusChangeResponseListener() {
			@Override
			public void getFocus() {

			}

			@Override
			public void disFocus() {
				// Checks the number whenever the field loses focus and only shows a hint; nothing
				// is blocked.
				if (!AppUtils.checkPhoneNum(et_phoneNum.getText().toString().trim())) {
					toShow("手机号码无效，请重新输入");
				}
			}
		});

		from = getIntent().getIntExtra("from", 0);
		switch (from) {
			case 2:
				aliopenid = getIntent().getStringExtra("aliopenid");
				break;
			default:
				break;
		}
		startLoaction();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.iv_left:
				// From 2 returns to the binding screen with aliopenid, from 1 returns to login,
				// and any other value just closes this screen.
				switch (from) {
					case 2:
						intent = new Intent(mContext, Activity_AliAccountBindAppAccount.class);
						intent.putExtra("aliopenid", aliopenid);
						startActivity(intent);
						break;
					case 1:
						startActivity(Activity_Login.class);
						break;
					default:
						break;
				}
				finish();
				break;
			case R.id.tv_getcode: // 获取验证码
				if (AppUtils.isNetworkAvaiable(mContext)) {
					if (checkGetCode()) {
						// The countdown starts before the request, so the button locks at once;
						// getValidCode cancels it again if the send fails.
						timer = AppUtils.showCheckCodeTimer(timerHandler, 60);
						getValidCode();
					}
				} else {
					toShow("网络不可用,请检查网络");
				}
				break;
			case R.id.tv_agreement: // 用户协议
				startActivity(Activity_Agreement.class);
				break;
			case R.id.tv_register: // 点击注册
				AppUtils.closeKeyboard(mContext, getCurrentFocus());
				if (AppUtils.isNetworkAvaiable(mContext)) {
					// checkRegister must pass before jiaoYanCode runs, so the request always
					// carries a valid-looking phone number and a code of at least 4 characters.
					if (checkRegister()) {
						jiaoYanCode();
					}
				} else {
					toShow("网络不可用，请检查网络!");
				}
				break;
			case R.id.ll_area:
				// 选择省市区组件
				intent = new Intent(this, Activity_Area3.class);
				intent.putExtra("type", "1");
				startActivityForResult(intent, 0);
				break;
			case R.id.tv_go_lpgin: // 去登录
				startActivity(Activity_Login.class);
				finish();
				break;
		}
	}

	private boolean checkGetCode() {
		// Checks run in order, so an empty field shows only the "enter number" hint, never the
		// format hint.
		boolean b = false;
		if (TextUtils.isEmpty(et_phoneNum.getText().toString().trim())) {
			toShow("请输入手机号");
		} else if (!AppUtils.checkPhoneNum(et_phoneNum.getText().toString().trim())) {
			toShow("请输入正确的手机号");
		} else {
			b = true;
		}
		return b;
	}

	// 检查注册
	private boolean checkRegister() {
		// The code length is checked only from below: "12" is rejected and "12345" passes.
		boolean b = false;
		if (TextUtils.isEmpty(et_phoneNum.getText().toString().trim())) {
			toShow("请输入手机号");
		} else if (!AppUtils.checkPhoneNum(et_phoneNum.getText().toString().trim())) {
			toShow("请输入正确的手机号");
		} else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
			toShow("请输入验证码");
		} else if (et_code.getText().toString().trim().length() < 4) {
			toShow("请输入4位验证码");
		} else {
			b = true;
		}
		return b;
	}

	// 注册成功之后
	private void registerSuccess(UserInfo userInfo, int resultcode) {
		// Stores the user id, the full user info and the phone number as the account before the
		// login type is set.
		spm.setValue("user_id", userInfo.userid, String.class);
		spm.saveUserInfo(userInfo);
		spm.setValue("user_account", et_phoneNum.getText().toString().trim(), String.class);
		String logintype = "";
		// The login type becomes "3" for from 2, "1" for from 1 and an empty string otherwise;
		// MainActivity then receives resultcode.
		switch (from) {
			case 2:
				logintype = "3";
				break;
			case 1:
				logintype = "1";
				break;
			default:
				break;
		}
		spm.setValue("user_logintype", logintype, String.class);
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("resultcode", resultcode);
		startActivity(intent);
		finish();
	}

	// 获取验证码，进行手机短信验证
	private void getValidCode() {
		// Asks the server to send an SMS code of type "0" to the trimmed phone number; the key
		// material is gathered the same way as in jiaoYanCode.
		final Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		final String isencrypt = "1";
		final String aeskey = AppUtils.getRandomAesKey();
		final String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		final String serverkey = AppUtils.getServerPublicKey(spm);
		String codeType = "0";
		String phone = et_phoneNum.getText().toString().trim();
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
		HttpRequestHelper.postsendCheckCode(isencrypt, aeskey, clientkey, serverkey, codeType, phone,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AppUtils.dismissDialog(hud);
						Map<String, Object> result = HttpParseData.parseGetValidcodes(clientPrivateKey, responseInfo);
						if (result != null) {
							ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
							if (resultMsg.result) {
								toShow(resultMsg.msg);
								// The code field becomes editable only after a send the server
								// confirms.
								et_code.setEnabled(true);
							} else {
								int resultCode = (Integer) result.get("resultcode");
								switch (resultCode) {
									case RequestStatusCode.UNVALIDSECRETKEY:
										// 服务端公钥已更新，保存后重试
										AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
										getValidCode();
										// Returns instead of breaking so the countdown keeps
										// running while the repeated send is in flight.
										return;
									// For result code 320 the server message is shown in a dialog
									// with a cancel button and a login button instead of a toast.
									case 320:
										showConfirmDialoga(Activity_Register.this, resultMsg.msg, true, null, "取消",
												"登录");
										break;
									default:
										toShow(resultMsg.msg);
										break;
								}
								// Any other failure stops the countdown and sends 0, so the handler
								// makes the get-code button clickable again right away instead of
								// after 60 seconds.
								if (timer != null) {
									timer.cancel();
									timer = null;
									timerHandler.sendEmptyMessage(0);
								}
							}
						} else {
							// The reply could not be parsed, so the countdown is reset the same
							// way as on a server-reported failure.
							toShow("验证码获取失败!");
							if (timer != null) {
								timer.cancel();
								timer = null;
								timerHandler.sendEmptyMessage(0);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						// On a network failure the HUD is closed and the button is unlocked at
						// once through the zero message.
						AppUtils.dismissDialog(hud);
						toShow("验证码获取失败!");
						if (timer != null) {
							timer.cancel();
							timer = null;
							timerHandler.sendEmptyMessage(0);
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always leads to the login screen, whatever the value of from, unlike the title-bar
		// back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(Activity_Login.class);
			finish();
		}
		// Returns false for every key, including back after it has been handled.
		return false;
	}

	@Override
	protected void setLocationListener() {

	}

}
