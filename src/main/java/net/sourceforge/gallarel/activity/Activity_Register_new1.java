/*
 * Runs the phone-registration screen: it loads an image captcha on a worker thread and checks the
 * phone number. It verifies the typed captcha with the server before requesting an SMS code and
 * starting a 60-second countdown, then validates the SMS code and passes the phone to the password
 * screen. Every request builds its keys from the shared key pair in MyApplication and the stored
 * server public key. When the server answers UNVALIDSECRETKEY, the key it returns under "data" is
 * saved and the same request is sent again. The countdown is shared through timer and
 * timerHandler, and failure paths reset it.
 */
package net.sourceforge.gallarel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
 * Handles its own view clicks through onClick. It also starts location through the base class,
 * which it uses in initData.
 */
public class Activity_Register_new1 extends Activity_BaseLocation implements
		View.OnClickListener {
	private EditText et_name;
	private ClearEditText et_phoneNum;
	private TextView tv_getCode;
	private TextView tv_tologin;
	private EditText et_code;
	private TextView tv_register;
	private TextView tv_title;

	private ImageView iv_left;

	private ClearEditText et_code_graph;
	private ImageView im_getimg;

	/**
	 * Launch source read from the "from" extra, 0 when absent. Value 1 or 2 changes back-arrow
	 * navigation and the stored login type; other values use the default branches.
	 */
	private int from;
	/**
	 * Read only when from is 2, and handed back to Activity_AliAccountBindAppAccount when the back
	 * arrow is pressed.
	 */
	private String aliopenid;

	/**
	 * Receives countdown seconds in msg.what. A positive value locks the get-code button, and 0
	 * restores it.
	 */
	private Handler timerHandler;
	/**
	 * Countdown returned by AppUtils.showCheckCodeTimer; null means no countdown is running.
	 */
	private Timer timer;
	/**
	 * Carries the captcha Bitmap from the worker thread in getNewImageShow to the main thread.
	 */
	private Handler UIhandler;

	/**
	 * Left empty, so this screen reacts to no location callbacks of its own.
	 */
	@Override
	protected void setLocationListener() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reqister_reg_new1);
		// initView must run first, because initData installs handlers and listeners on the views
		// it looks up.
		initView();
		initData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it sends no more ticks to timerHandler once the screen is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void initView() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("注册");
		et_name = (EditText) findViewById(R.id.et_name);
		et_phoneNum = (ClearEditText) findViewById(R.id.et_phonenum);
		tv_getCode = (TextView) findViewById(R.id.tv_getcode);
		tv_getCode.setOnClickListener(this);
		tv_tologin = (TextView) findViewById(R.id.tv_go_lpgin);
		tv_tologin.setOnClickListener(this);
		et_code = (EditText) findViewById(R.id.et_code);
		// The SMS code field stays disabled until the image captcha has been accepted in
		// verifyGraphCode.
		et_code.setEnabled(false);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);

		et_code_graph = (ClearEditText) findViewById(R.id.et_code_graph);
		im_getimg = (ImageView) findViewById(R.id.im_getimg);
		im_getimg.setOnClickListener(this);

	}

	/**
	 * Builds a full-width message dialog. Its confirm button always opens the login screen and
	 * finishes this activity; its cancel button only dismisses.
	 */
	public void showConfirmDialoga(final Activity context, String message,
			boolean cancelVisibleFlag, IDialogClickListener iDialogClickListener,
			String cancelBtValue, String sureBtValue) {
		// Skips the dialog when the host activity is null or finishing, because a window cannot be
		// attached to a finishing activity.
		if (context != null && !context.isFinishing()) {
			final Dialog dialog = new Dialog(context, R.style.CustomAlertDialog);
			Window win = dialog.getWindow();
			win.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = win.getAttributes();
			// -1 equals MATCH_PARENT, so the dialog spans the screen width.
			lp.width = -1;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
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
			// The cancel button is made visible only when the flag is true; otherwise it keeps the
			// layout's visibility.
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
			// Back and outside touches cannot close it, so the user must press one of the two
			// buttons.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/**
	 * Sends the phone and SMS code to the server with codeType "0". On success it opens
	 * Activity_Register_setPwd with the phone. On a key error it saves the new server key and
	 * calls itself again, re-reading both fields.
	 */
	private void jiaoYanCode() {

		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true,
				null);

		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		// Encrypted request; only the captcha image fetch in getNewImageShow passes "0".
		String isencrypt = "1";
		String aeskey = AppUtils.getRandomAesKey();
		String clientkey = RSAUtils.getPublicKey(map_keyPair);
		// Kept final so the callback can decrypt the reply through HttpParseData.parseRestPwd.
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);

		final String phone = et_phoneNum.getText().toString().trim();
		final String code = et_code.getText().toString().trim();

		String codeType = "0";

		HttpRequestHelper.postvalidateVerificationCode(isencrypt, aeskey,
				clientkey, serverkey, codeType, phone, code,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						AppUtils.dismissDialog(hud);
						toShow("验证码校验失败!");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						AppUtils.dismissDialog(hud);
						Map<String, Object> result = HttpParseData
								.parseRestPwd(clientPrivateKey, arg0);
						if (result != null) {
							ResultMessage resultMsg = (ResultMessage) result
									.get("resultmsg");
							// This activity is not finished here, so pressing back on the password
							// screen returns to it.
							if (resultMsg.result) {
								//成功了，跳转到输入密码界面

								Intent intent = new Intent(
										Activity_Register_new1.this,
										Activity_Register_setPwd.class);
								intent.putExtra("phone", phone);
								startActivity(intent);
							} else {
								// The result code is cast to Integer, so the parsed map must hold
								// one under "resultcode" whenever result is false.
								int resultcode = (Integer) result
										.get("resultcode");
								switch (resultcode) {
								case RequestStatusCode.UNVALIDSECRETKEY:
									AppUtils.saveServerPublicKey(spm,
											(String) result.get("data"));
									jiaoYanCode();
									break;
								default:
									toShow( resultMsg.msg);
									break;
								}
							}
						} else {
							toShow("验证码校验失败!");
						}
					}
				});

	}

	public void initData() {

		// Maps each tick to the button state. For example, what = 60 shows "60秒后获取" on a grey,
		// unclickable button. Zero or less restores "获取验证码", the white-and-yellow style and
		// clickability.
		timerHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what > 0) {
					tv_getCode.setText(msg.what + "秒后获取");
					tv_getCode.setClickable(false);
					tv_getCode.setBackgroundResource(R.drawable.shape_circle_gray);
					tv_getCode.setTextColor(getResources().getColor(
							R.color.white));
				} else {
					tv_getCode.setText("获取验证码");
					tv_getCode.setClickable(true);
					tv_getCode.setBackgroundResource(R.drawable.shape_gray_circle_white);
					tv_getCode.setTextColor(getResources().getColor(
							R.color.front_yellow_1));
				}
			};
		};

		// Only what == 1 is handled. A null bitmap leaves the previous captcha image in place.
		UIhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {

					Bitmap postvalidateVerificationImg = (Bitmap) msg.obj;
					if (postvalidateVerificationImg != null) {
						im_getimg
								.setImageBitmap(postvalidateVerificationImg);
					}

				}

			}
		};

		// Losing focus with an invalid number only shows a warning; it does not block the get-code
		// or register flows.
		et_phoneNum.setFocusChangeResponseListener(new FocusChangeResponseListener() {

			@Override
			public void disFocus() {

				if (!AppUtils.checkPhoneNum(et_phoneNum.getText().toString()
						.trim())) {
					toShow("手机号码无效，请重新输入");
				}
			}

			@Override
			public void getFocus() {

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

		// A captcha is fetched as soon as the screen opens, so one is visible before the first
		// tap.
		getNewImageShow();
		startLoaction();
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_getcode:
			if (!AppUtils.isNetworkAvaiable(mContext)) {
				toShow("网络不可用,请检查网络");
				break;
			}
			// Order of checks: network, phone via checkGetCode, then the image text must be
			// non-empty and exactly 4 characters. For example, "ab1" is rejected before any
			// request is sent.
			if (checkGetCode()) {// 检查各个空填写的情况
			
				// 另外验证图片验证码是否输入正确，
				String trim = et_code_graph.getText().toString().trim();
				if (trim.equals("")) {
					toShow("请输入图片验证码");
					break;
				}
				if (trim.length() != 4) {

					toShow("验证码输入有误，请您重新输入");
					break;
				}
				verifyGraphCode();

			}
			break;

		case R.id.tv_agreement:
			startActivity(Activity_Agreement.class);
			break;
		case R.id.tv_register:
			AppUtils.closeKeyboard(mContext, getCurrentFocus());
			if (!AppUtils.isNetworkAvaiable(mContext)) {
				toShow("网络不可用，请检查网络!");
				break;
			}
			// Register first validates the phone and SMS code locally, then checks the code with
			// the server through jiaoYanCode.
			if (checkRegister()) {
				jiaoYanCode();
			}
			break;
		case R.id.ll_area:
			Intent intentArea = new Intent(this, Activity_Area3.class);
			intentArea.putExtra("type", "1");
			// Opens the area picker with type "1" and request code 0.
			startActivityForResult(intentArea, 0);
			break;
		case R.id.im_getimg:
			AppUtils.closeKeyboard(mContext, getCurrentFocus());
			//先检查网络
			if (!AppUtils.isNetworkAvaiable(mContext)) {
				toShow("网络不可用，请检查网络!");
				break;
			}
			// Each tap on the image loads a fresh captcha, replacing the current one when the
			// bitmap arrives.
			getNewImageShow();
			break;

		case R.id.tv_go_lpgin:
			startActivity(Activity_Login.class);
			finish();
			break;
		case R.id.iv_left:
			// Back arrow: from 1 opens login, and from 2 opens the bind screen with aliopenid.
			// Every case then finishes this activity.
			switch (from) {
			case 1:
				// 页面跳转
				startActivity(Activity_Login.class);
				break;
			case 2:
				Intent intent = new Intent(mContext,
						Activity_AliAccountBindAppAccount.class);
				intent.putExtra("aliopenid", aliopenid);
				startActivity(intent);
				break;
			default:
				break;
			}

			finish();
			break;
		}

	}

	/**
	 * Checks the typed image text with the server. When it passes, it requests the SMS code,
	 * enables the code field and starts the 60-second countdown right away, without waiting for
	 * the SMS reply. The countdown is undone only by the failure paths in getValidCode.
	 */
	private void verifyGraphCode() {
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "1";
		String aeskey = AppUtils.getRandomAesKey();
		String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);// 客户端私钥
		String serverkey = AppUtils.getServerPublicKey(spm);// 服务器公钥

		String imgStr = et_code_graph.getText().toString().trim();

		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true,
				null);

		HttpRequestHelper.postsendCheckImg(isencrypt, aeskey, clientkey,
				serverkey, imgStr, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						AppUtils.dismissDialog(hud);
						toShow("图片验证码错误!");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						AppUtils.dismissDialog(hud);
						Map<String, Object> result = HttpParseData
								.parseGetValidimgs(clientPrivateKey, arg0);
						if (result != null) {
							ResultMessage resultMsg = (ResultMessage) result
									.get("resultmsg");
							if (resultMsg.result) {
								// 验证通过后，正常获取验证码
								getValidCode();
								et_code.setEnabled(true);
								timer = AppUtils.showCheckCodeTimer(timerHandler, 60);
							} else {
								int resultCode = (Integer) result
										.get("resultcode");
								switch (resultCode) {
								// A false result that carries the success status code is still
								// treated as a wrong captcha.
								case RequestStatusCode.SUCCESS:
									toShow("图片验证码错误");
									break;
								case RequestStatusCode.UNVALIDSECRETKEY:
									// 保存新的服务器公钥后重新调用
									AppUtils.saveServerPublicKey(spm,
											(String) result.get("data"));
									verifyGraphCode();
									break;
								// Result code 320 shows the server message in a dialog whose
								// confirm button leads to login.
								case 320:
									showConfirmDialoga(
											Activity_Register_new1.this,
											resultMsg.msg, true,null,
											"取消", "登录");
									break;
								default:
									toShow( resultMsg.msg);
									break;
								}
							}
						} else {
							// 解析错误
							toShow("图片验证码错误!");
						}

					}
				});
	}

	/**
	 * The captcha request returns a Bitmap directly from a blocking call, so it runs on a new
	 * thread. The progress dialog is dismissed there, and the image is posted to UIhandler with
	 * what = 1.
	 */
	private void getNewImageShow() {
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true,
				null);
		// 获取图片的子线程
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {

				Map<String, Object> map_keyPair = MyApplication.map_keyPair;
				// Unlike the other requests, the captcha image is fetched with the flag set to
				// "0".
				String isencrypt = "0";
				String aeskey = AppUtils.getRandomAesKey();
				String clientkey = RSAUtils.getPublicKey(map_keyPair);
				String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);// 客户端私钥
				String serverkey = AppUtils.getServerPublicKey(spm);// 服务器公钥

				Bitmap postvalidateVerificationImg = HttpRequestHelper
						.postvalidateVerificationImg(isencrypt, aeskey,
								clientkey, serverkey);

				hud.dismiss();
				Message msg = new Message();
				msg.what = 1;
				msg.obj = postvalidateVerificationImg;
				UIhandler.sendMessage(msg);

			}
		};
		// 必须要开启线程来实现请求
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Returns true only when the phone field is non-empty and passes AppUtils.checkPhoneNum; each
	 * failure shows its own prompt.
	 */
	private boolean checkGetCode() {
		boolean flag = false;
		if (TextUtils.isEmpty(et_phoneNum.getText().toString().trim())) {
			toShow("请输入手机号");
		} else if (!AppUtils.checkPhoneNum(et_phoneNum.getText().toString()
				.trim())) {
			toShow("请输入正确的手机号");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Applies the same two phone checks as checkGetCode.
	 */
	private boolean checkRegisterImg() {
		boolean flag = false;
		if (TextUtils.isEmpty(et_phoneNum.getText().toString().trim())) {
			toShow("请输入手机号");
		} else if (!AppUtils.checkPhoneNum(et_phoneNum.getText().toString()
				.trim())) {
			toShow("请输入正确的手机号");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Adds SMS-code checks to the phone checks: the code must be non-empty and at least 4
	 * characters. For example, "123" is rejected and "12345" is accepted.
	 */
	private boolean checkRegister() {
		boolean flag = false;
		if (TextUtils.isEmpty(et_phoneNum.getText().toString().trim())) {
			toShow("请输入手机号");
		} else if (!AppUtils.checkPhoneNum(et_phoneNum.getText().toString()
				.trim())) {
			toShow("请输入正确的手机号");
		} else {
			if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
				toShow("请输入验证码");
			} else if (et_code.getText().toString().trim().length() < 4) {
				toShow("请输入4位验证码");
			} else {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 注册成功
	 * 
	 * @param userInfo
	 */
	private void registerSuccess(UserInfo userInfo, int resultcode) {
		// 保存
		spm.setValue("user_id", userInfo.userid, String.class);
		// Stores the whole user record, plus the typed phone as the account, under the same spm
		// used for the server key.
		spm.saveUserInfo(userInfo);
		spm.setValue("user_account", et_phoneNum.getText().toString().trim(),
				String.class);
		// from 1 stores login type "1" and from 2 stores "3"; any other source stores an empty
		// string.
		String logintype = "";
		switch (from) {
		case 1:
			logintype = "1";
			break;
		case 2:// 支付宝的需要类型3的
			logintype = "3";
			break;
		default:
			break;
		}

		spm.setValue("user_logintype", logintype, String.class);

		Intent intent = new Intent(this, MainActivity.class);
		// Passes the server result code on to MainActivity and finishes, so back does not return
		// to registration.
		intent.putExtra("resultcode", resultcode);
		startActivity(intent);
		finish();

	}

	/**
	 * Asks the server to send an SMS code (codeType "0") to the trimmed phone number. While the
	 * countdown started by verifyGraphCode runs, the user cannot request another.
	 */
	private void getValidCode() {
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "1";
		String aeskey = AppUtils.getRandomAesKey();
		String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);// 客户端私钥
		String serverkey = AppUtils.getServerPublicKey(spm);// 服务器公钥

		String codeType = "0";
		final String phone = et_phoneNum.getText().toString().trim();

		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true,
				null);

		HttpRequestHelper.postsendCheckCode(isencrypt, aeskey, clientkey,
				serverkey, codeType, phone, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						AppUtils.dismissDialog(hud);

						toShow("验证码获取失败!");
						// 失败后关闭计时器
						if (timer != null) {
							timer.cancel();
							timer = null;
							timerHandler.sendEmptyMessage(0);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						AppUtils.dismissDialog(hud);
						Map<String, Object> result = HttpParseData
								.parseGetValidcodes(clientPrivateKey, arg0);
						if (result != null) {
							ResultMessage resultMsg = (ResultMessage) result
									.get("resultmsg");
							if (resultMsg.result) {
								// 都成功
								toShow(resultMsg.msg);
								// Re-enables the field, which verifyGraphCode has normally already
								// enabled.
								et_code.setEnabled(true);
							} else {
								int resultCode = (Integer) result
										.get("resultcode");
								switch (resultCode) {
								// The key is refreshed and the request resent, and the timer keeps
								// running. The resend's own reply decides whether the field stays
								// enabled.
								case RequestStatusCode.UNVALIDSECRETKEY:
									// 保存新的服务器公钥后重新调用
									AppUtils.saveServerPublicKey(spm,
											(String) result.get("data"));
									getValidCode();
									return;
								case 320:
									showConfirmDialoga(
											Activity_Register_new1.this,
											resultMsg.msg, true,null,
											"取消", "登录");
									break;
								default:
									toShow( resultMsg.msg);
									break;
								}
								// 失败后关闭计时器
								if (timer != null) {
									timer.cancel();
									timer = null;
									timerHandler.sendEmptyMessage(0);
								}
							}
						} else {
							// 解析错误
							toShow("验证码获取失败!");
							// 失败后关闭计时器
							if (timer != null) {
								timer.cancel();
								timer = null;
								timerHandler.sendEmptyMessage(0);
							}
						}

					}
				});

	}

	/**
	 * The hardware back key always opens login and finishes, whatever the value of from, unlike
	 * the back arrow in onClick.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(Activity_Login.class);
			finish();
		}

		return false;
	}

}
