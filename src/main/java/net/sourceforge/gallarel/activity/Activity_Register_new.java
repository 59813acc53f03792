/*
 * Runs the first step of phone-number registration. The user enters a phone number, asks for a
 * verification code, and submits the code for server validation before moving on to set a
 * password. Both network calls send encrypted requests built from the application's client RSA key
 * pair, a fresh random AES key and the stored server public key. Replies are parsed with the
 * client private key. When a reply reports an invalid secret key, the server public key it returns
 * is saved and the same call is repeated. The get-code button is locked by a countdown fed through
 * timerHandler, the send resets it on failure, and the from extra set at launch decides where the
 * back arrow leads.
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
import net.sourceforge.gallarel.tools.CommonCode;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ClearEditText;
import net.sourceforge.gallarel.view.FocusChangeResponseListener;
import net.sourceforge.gallarel.view.ProgressHUD;

public class Activity_Register_new extends Activity_BaseLocation implements View.OnClickListener {

	private TextView tv_tologin, tv_title, tv_register, tv_getCode;
	private ImageView iv_left, im_getimg;
	private EditText et_name, et_code;
	private ClearEditText et_phoneNum;
	/**
	 * Countdown for the get-code button; cancelled and set to null when the activity is destroyed
	 * or when sending the code fails.
	 */
	private Timer timer;
	/**
	 * Receives countdown updates on the main thread; msg.what is the number of seconds left, and 0
	 * or less puts the button back to its idle state.
	 */
	private Handler timerHandler;
	private int from;// 来自哪个activity
	/**
	 * Read from the intent only when from is 2, and passed back to the account binding screen when
	 * the back arrow is pressed.
	 */
	private String aliopenid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reqister_reg_new);
		initView();
		initData();
		getNewImageShow();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
		// The code field stays disabled until getValidCode gets a successful reply, so no code can
		// be typed before one has been sent.
		et_code.setEnabled(false);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);
		im_getimg = (ImageView) findViewById(R.id.im_getimg);
		im_getimg.setOnClickListener(this);
	};
	
	 /**
	  * Shows a full-width message dialog that back and outside touches cannot dismiss, and only
	  * while context is not finishing. The confirm button opens the login screen and finishes this
	  * activity; the cancel button only dismisses. A null or empty label keeps the layout's
	  * default text, and the cancel button is made visible only when cancelVisibleFlag is true.
	  */
	 public void showConfirmDialoga(final Activity context, String message,
			 boolean cancelVisibleFlag, IDialogClickListener iDialogClickListener, String cancelBtValue, String sureBtValue) {
		 if (context != null && !context.isFinishing()) {
		 final Dialog dialog = new Dialog(context, R.style.CustomAlertDialog);
		 Window win = dialog.getWindow();
		 win.getDecorView().setPadding(0, 0, 0, 0);
		 WindowManager.LayoutParams lp = win.getAttributes();
		 lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		 lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		 win.setAttributes(lp);
    
		 View v = context.getLayoutInflater().inflate(
		 R.layout.layout_message_dialog1, null);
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
		 dialog.setCanceledOnTouchOutside(false);
		 dialog.show();
		 }
		 }

	/**
	 * Sends the trimmed phone number and entered code for validation with codeType "0" and
	 * encryption on. On success the phone number goes to Activity_Register_setPwd as the "phone"
	 * extra, and this activity stays open. A null parse result or an HTTP failure shows one
	 * generic failure message.
	 */
	private void jiaoYanCode() {
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "1";
		// A new AES key is drawn on every call, including the repeat after a key refresh.
		String aeskey = AppUtils.getRandomAesKey();
		String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);
		final String phone = et_phoneNum.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		String codeType = "0";

		HttpRequestHelper.postvalidateVerificationCode(isencrypt, aeskey, clientkey, serverkey, codeType, phone, code, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				AppUtils.dismissDialog(hud);
				
				Map<String, Object> result = HttpParseData.parseRestPwd(clientPrivateKey, responseInfo);
				if (result != null) {
					ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
					if (resultMsg.result) {
						Intent intent = new Intent(Activity_Register_new.this, Activity_Register_setPwd.class);
						intent.putExtra("phone", phone);
						startActivity(intent);

					} else {
						int resultcode = (Integer) result.get("resultcode");
						switch (resultcode) {
						
						case RequestStatusCode.UNVALIDSECRETKEY:
							// 更新服务端公钥后重试
							AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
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
			public void onFailure(HttpException exception, String message) {
				AppUtils.dismissDialog(hud);
				toShow("验证码校验失败!");
			}
		});
	}

	public void initData() {
		// For example, msg.what 45 shows "45秒后获取" on a gray button that cannot be clicked. A
		// message with what 0 restores the clickable button with yellow text.
		timerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what > 0) {
					tv_getCode.setText(msg.what + "秒后获取");
					tv_getCode.setClickable(false);
					tv_getCode.setBackgroundResource(R.drawable.shape_circle_gray);
					tv_getCode.setTextColor(getResources().getColor(R.color.white));

				} else {
					tv_getCode.setText("获取验证码");
					tv_getCode.setClickable(true);
					tv_getCode.setBackgroundResource(R.drawable.shape_gray_circle_white);
					tv_getCode.setTextColor(getResources().getColor(R.color.front_yellow_1));
				}
			};
		};
		et_phoneNum.setFocusChangeResponseListener(new FocusChangeResponseListener() {

			@Override
			public void getFocus() {
			}

			@Override
			public void disFocus() {
				// Checks the number only when the field loses focus; an invalid number triggers a
				// warning but is neither cleared nor blocked.
				if (!AppUtils.checkPhoneNum(et_phoneNum.getText().toString().trim())) {
					toShow("手机号码无效，请重新输入");
				}
			}
		});
		from = getIntent().getIntExtra("from", 0);
		// from 1 and 2 change where the back arrow leads; any other value, including the default
		// 0, just closes this screen.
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
		switch (v.getId()) {
		case R.id.tv_getcode:
			if (AppUtils.isNetworkAvaiable(mContext)) {
				if (CommonCode.checkGetCode(mContext, et_phoneNum)) {
					// The countdown starts before the request is sent, so further taps are blocked
					// at once. getValidCode cancels the countdown again if the send does not
					// succeed.
					timer = AppUtils.showCheckCodeTimer(timerHandler, 60);
					getValidCode();
				}
			} else {
				toShow("网络不可用,请检查网络");
			}
			break;
		case R.id.tv_agreement:

			startActivity(Activity_Agreement.class);

			break;

		case R.id.tv_register:
			AppUtils.closeKeyboard(mContext, getCurrentFocus());
			if (AppUtils.isNetworkAvaiable(mContext)) {
				// checkRegister shows its own message for the first field that fails, so nothing
				// more is shown here when it returns false.
				if (checkRegister()) {
					jiaoYanCode();
				}
			} else {
				toShow("网络不可用，请检查网络!");
			}
			break;

		case R.id.ll_area:
			Intent intent = new Intent(this, Activity_Area3.class);
			intent.putExtra("type", "1");
			startActivityForResult(intent, 0);
			break;
		case R.id.im_getimg: {
			getNewImageShow();
		}
		break;
		case R.id.tv_go_lpgin:
			startActivity(Activity_Login.class);
			finish();
			break;
		case R.id.iv_left:
			// from 1 goes back to login, from 2 goes back to account binding with the same
			// aliopenid, and any other value opens nothing. Every case then finishes this
			// activity.
			switch (from) {
			case 1:
				startActivity(Activity_Login.class);
				break;
			case 2:
				Intent intent3 = new Intent(mContext, Activity_AliAccountBindAppAccount.class);
				intent3.putExtra("aliopenid", aliopenid);
				startActivity(intent3);
				break;
			default:
				break;
			}
			finish();
			break;

		}
	}

	private void getNewImageShow() {

	}

	private boolean checkGetCode() {

		boolean valid = false;
		if (TextUtils.isEmpty(et_phoneNum.getText().toString().trim())) {
			toShow("请输入手机号");
		} else if (!AppUtils.checkPhoneNum(et_phoneNum.getText().toString().trim())) {
			toShow("请输入正确的手机号");
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Checks in order that the phone is not blank, that its format is valid, that the code is not
	 * blank, and that the code has at least 4 characters. The first failing check shows its
	 * message and returns false. For example, a code of "123" passes the blank check but fails the
	 * length check; longer codes are not rejected here.
	 */
	private boolean checkRegister() {
		boolean valid = false;
		if (TextUtils.isEmpty(et_phoneNum.getText().toString().trim())) {
			toShow("请输入手机号");
		} else if (!AppUtils.checkPhoneNum(et_phoneNum.getText().toString().trim())) {
			toShow("请输入正确的手机号");
		} else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
			toShow("请输入验证码");
		} else if (et_code.getText().toString().trim().length() < 4) {
			toShow("请输入4位验证码");
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 注册成功，保存信息 跳转
	 * 
	 * @param userInfo
	 * @param resultcode
	 */
	private void registerSuccess(UserInfo userInfo, int resultcode) {

		spm.setValue("user_id", userInfo.userid, String.class);
		spm.saveUserInfo(userInfo);
		spm.setValue("user_account", et_phoneNum.getText().toString().trim(), String.class);
		String logintype = "";
		switch (from) {
		case 1:
			logintype = "1";
			break;
		case 2:
			logintype = "3";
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

	/**
	 * 获取验证码，codeType 为 "0"，isencrypt 为 "1"
	 **/
	private void getValidCode() {

		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "1";
		String aeskey = AppUtils.getRandomAesKey();
		String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);
		String codeType = "0";
		String phone = et_phoneNum.getText().toString().trim();
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
		HttpRequestHelper.postsendCheckCode(isencrypt, aeskey, clientkey, serverkey, codeType, phone, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				AppUtils.dismissDialog(hud);
				Map<String, Object> result = HttpParseData.parseGetValidcodes(clientPrivateKey, responseInfo);
				if (result != null) {
					ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
					if (resultMsg.result) {
						// The server's own success message is shown, and only now is the code
						// field enabled.
						toShow(resultMsg.msg);
						et_code.setEnabled(true);
					} else {
						// Every non-success code except 300, which returns once its retry has been
						// sent, falls through to the countdown reset below.
						int resultCode = (Integer) result.get("resultcode");
						switch (resultCode) {
						// 公钥失效
						case RequestStatusCode.UNVALIDSECRETKEY:
							// 更新服务端公钥后重试
							AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
							getValidCode();
							return;
						// A 320 reply shows a dialog whose confirm button leads to login. The
						// countdown is then reset like any other error.
						case 320:
							showConfirmDialoga(Activity_Register_new.this, resultMsg.msg, true, null, "取消", "登录");
							break;
						default:
							toShow(resultMsg.msg);
							break;
						}
						// 重置倒计时
						if (timer != null) {
							timer.cancel();
							timer = null;
							timerHandler.sendEmptyMessage(0);
						}
					}
				} else {
					// An unparsable reply is handled like a network failure: a generic message is
					// shown and the countdown is reset.
					toShow("验证码获取失败!");
					if (timer != null) {
						timer.cancel();
						timer = null;
						timerHandler.sendEmptyMessage(0);
					}
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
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
		// The hardware back key always returns to the login screen whatever from is, unlike the
		// back arrow in the title bar.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(Activity_Login.class);
			finish();
		}
		return false;
	}

	@Override
	protected void setLocationListener() {
		
	}

}
