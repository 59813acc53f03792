/*
 * Runs a phone-number login that signs a user in with an SMS code. Requesting a code starts a
 * 60-second countdown on the request button. A successful request enables the code field and keeps
 * the returned userid. Login then sends the phone, code, userid and the chosen province and city;
 * the area comes from the location callback or from the area picker's result. Both network calls
 * send the client RSA key pair, a random AES key and the stored server public key, and retry after
 * saving a new server key when the server answers UNVALIDSECRETKEY. A successful login saves the
 * user and opens MainActivity.
 */
package net.sourceforge.gallarel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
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

public class Fast_Login extends Activity_BaseLocation implements View.OnClickListener {

	/**
	 * Kept so the dialog's confirm listener can build its Intent from this activity.
	 */
	private Activity current_Activity;

	private ImageView iv_left;
	private TextView tv_title;

	private ClearEditText et_phoneNum; // 手机号
	private TextView tv_getCode; // 获取验证码按钮
	private EditText et_code; // 验证码
	private TextView num_register; // 中间注册按钮

	private TextView tv_forgetpwd; // 忘记密码
	private TextView tv_register; // 注册

	private CheckBox cb_agreement; // 协议选择框
	private TextView tv_agreement; // 协议

	/**
	 * Cancelled and cleared in onDestroy and on each failed code request, so a finished screen or
	 * a failed send stops the countdown.
	 */
	private Timer timer;
	private Handler timerHandler;

	/**
	 * Taken from the data of a successful code request and sent with the login; it stays null
	 * until a code request has succeeded.
	 */
	private String userid;
	/**
	 * Read from the launch intent with default 0; value 2 also reads aliopenid, and
	 * registerSuccess maps this value to the saved login type.
	 */
	private int from; // 类型

	private LinearLayout ll_area;
	private TextView tv_area;
	/**
	 * Sent with the login; written by getLocationSuccess or by the area picker, and checkRegister
	 * rejects the login while either is empty.
	 */
	private String currentProvince;
	private String currentCity;
	private String aliopenid;
	
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.fast_login);

		initView();
		initData();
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

		current_Activity = this;

		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("手机号便捷登录");

		et_phoneNum = (ClearEditText) findViewById(R.id.et_phonenum);
		tv_getCode = (TextView) findViewById(R.id.tv_getcode);
		tv_getCode.setOnClickListener(this);
		et_code = (EditText) findViewById(R.id.et_code);
		// The code field stays disabled until a code request succeeds, which enables it in
		// getValidCode.
		et_code.setEnabled(false);
		num_register = (TextView) findViewById(R.id.num_register);
		num_register.setOnClickListener(this);

		tv_forgetpwd = (TextView) findViewById(R.id.tv_forgetpwd);
		tv_forgetpwd.setOnClickListener(this);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);

		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		tv_agreement.setOnClickListener(this);
		cb_agreement = (CheckBox) findViewById(R.id.cb_agreement);

		ll_area = findById(R.id.ll_area, true);
		tv_area = (TextView) findViewById(R.id.tv_area);

	}

	public void initData() {
		// Each message's what is the number of seconds left: any value above 0, for example 42,
		// shows "42秒后获取" on a gray, unclickable button, while 0 or less restores the clickable
		// button with yellow text.
		timerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what > 0) { // 在倒计时过程中
					tv_getCode.setText(msg.what + "秒后获取");
					tv_getCode.setClickable(false);
					tv_getCode.setBackgroundResource(R.drawable.shape_circle_gray);
					tv_getCode.setTextColor(getResources().getColor(
							R.color.white));
				} else {
					// 在倒计之后的处理,设置为可点击
					tv_getCode.setText("获取验证码");
					tv_getCode.setClickable(true);
					tv_getCode
							.setBackgroundResource(R.drawable.shape_gray_circle_white);
					tv_getCode.setTextColor(getResources().getColor(
							R.color.front_yellow_1));
				}
			}
		};

		et_phoneNum
				.setFocusChangeResponseListener(new FocusChangeResponseListener() {

					@Override
					public void getFocus() {
					}

					@Override
					public void disFocus() {
						// Only runs when the phone field loses focus, so an invalid number is
						// flagged before the user moves on, with no effect on the field's
						// contents.
						if (!AppUtils.checkPhoneNum(et_phoneNum.getText()
								.toString().trim())) {
							toShow("手机号码无效，请重新输入");
						}
					}
				});

		// Launches without the extra count as 0, which leaves aliopenid null and gives an empty
		// login type later.
		from = getIntent().getIntExtra("from", 0);
		switch (from) {
		case 2:
			aliopenid = getIntent().getStringExtra("aliopenid");
			break;
		}
		
		tv_area.setText("请选择地区");
		tv_area.setTextColor(getResources().getColor(R.color.front_gray_2));

		// Location starts at once so the area can be filled without the picker;
		// setLocationListener supplies the callback that writes the result.
		startLoaction();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_getcode: // 获取验证码
			if (AppUtils.isNetworkAvaiable(mContext)) {
				// Only a non-empty, valid number starts the countdown and the request; the
				// countdown starts first so the button locks before any reply arrives.
				if (checkGetCode()) {
					// 获取验证码
					timer = AppUtils.showCheckCodeTimer(timerHandler, 60);
					getValidCode();
				}
			} else {
				toShow("网络不可用,请检查网络");
			}
			break;
		case R.id.tv_agreement: // 协议
			startActivity(Activity_Agreement.class);
			break;
		case R.id.tv_register: // 登录
			AppUtils.closeKeyboard(mContext, getCurrentFocus());

			if (AppUtils.isNetworkAvaiable(mContext)) {
				// The login is only sent after every check in checkRegister passes, so an invalid
				// form never reaches the server.
				if (checkRegister()) {
					register();
				}
			} else {
				toShow("网络不可用，请检查网络!");
			}
			break;
		case R.id.tv_forgetpwd: // 返回登录
			startActivity(Activity_Login.class);
			finish();
			break;
		// The picker is opened with type "1" and request code 0; its reply is matched in
		// onActivityResult by result code, not by request code.
		case R.id.ll_area:
			Intent intent = new Intent(this, Activity_Area3.class);
			intent.putExtra("type", "1");
			startActivityForResult(intent, 0);
			break;
		case R.id.iv_left:
			startActivity(Activity_Login.class);
			finish();
			break;
		case R.id.num_register:
			// Leaves for the registration screen with from set to 1 and closes this one, the same
			// path as the dialog's confirm button.
			Intent intent1 = new Intent(this, Activity_Register.class);
			intent1.putExtra("from", 1);
			startActivity(intent1);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2001 is acted on, and then data must be non-null because its extras are
		// read directly.
		switch (resultCode) {
		case 2001:
			currentProvince = data.getStringExtra("province");
			currentCity = data.getStringExtra("city");
			// getLocationSuccess writes the same two fields, so location is torn down before the
			// picked area is shown, or a later fix would replace the user's choice.
			destroyLocation();
			tv_area.setText(currentProvince + "  " + currentCity);
			tv_area.setTextColor(getResources().getColor(R.color.front_gray_1));
			break;
		}
	}

	/**
	 * 获取验证码前检查手机号
	 */
	private boolean checkGetCode() {
		boolean flag = false;
		if (TextUtils.isEmpty(et_phoneNum.getText().toString().trim()))
			toShow("请输入手机号");
		else if (!AppUtils.checkPhoneNum(et_phoneNum.getText().toString()
				.trim()))
			toShow("请输入正确的手机号");
		else
			flag = true;
		return flag;
	}

	/**
	 * 登录前检查输入
	 */
	private boolean checkRegister() {
		// The checks run in order and stop at the first failure, showing its message: phone empty,
		// phone format, code empty, code shorter than 4 characters (so "123" fails while "12345"
		// passes), province or city empty, agreement unchecked.
		boolean flag = false;
		if (TextUtils.isEmpty(et_phoneNum.getText().toString().trim()))
			toShow("请输入手机号");
		else if (!AppUtils.checkPhoneNum(et_phoneNum.getText().toString()
				.trim()))
			toShow("请输入正确的手机号");
		else if (TextUtils.isEmpty(et_code.getText().toString().trim()))
			toShow("请输入验证码");
		else if (et_code.getText().toString().trim().length() < 4)
			toShow("请输入4位验证码");
		else if(TextUtils.isEmpty(currentProvince)||TextUtils.isEmpty(currentCity))
			toShow("请选择省市");
		else if (!cb_agreement.isChecked())
			toShow("请阅读并同意用户协议");
		else
			flag = true;
		return flag;
	}

	/**
	 * 短信验证码登录
	 */
	private void register() {
		final ProgressHUD hud = ProgressHUD
				.show(mContext, "", false, true, null);
		// The client key pair comes from the application-wide map; its private key is kept final
		// so the callback can decrypt the reply.
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "1"; // 是否加密
		String aeskey = AppUtils.getRandomAesKey(); // 客户端随机AES密钥
		String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);
		String phone = et_phoneNum.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		
		// userid is whatever the last successful code request stored, so the login is tied to that
		// request.
		HttpRequestHelper.postloginBySMS(isencrypt, aeskey, clientkey,
				serverkey, userid, phone, currentProvince,currentCity,code, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AppUtils.dismissDialog(hud);
						System.out.println("---登陆成功");
						Map<String, Object> result = HttpParseData
								.parseRegister(clientPrivateKey, responseInfo);
						// A reply that cannot be parsed is reported as a wrong code, just like a
						// transport failure in onFailure.
						if (result != null) {
							int resultcode = (Integer) result.get("resultcode");
							ResultMessage resultMsg = (ResultMessage) result
									.get("resultmsg");
							if (resultMsg.result) {
								// 登录成功
								System.out.println("---登陆成功111");
								toShow("登录成功");
								UserInfo userInfo = (UserInfo) result
										.get("userinfo");
								// The password is blanked before registerSuccess saves the user
								// info.
								userInfo.password = "";

								registerSuccess(userInfo, resultcode);
							} else {
								System.out.println("---fail");

								switch (resultcode) {
								// The key from data replaces the stored server key and the whole
								// login is sent again with a new progress HUD; this callback
								// already dismissed the old one.
								case RequestStatusCode.UNVALIDSECRETKEY:
									// 更新服务端公钥后重试
									AppUtils.saveServerPublicKey(spm,
											(String) result.get("data"));
									register();
									break;
								default:
									toShow(resultMsg.msg);
								}
							}
						} else {
							toShow("验证码错误");
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						AppUtils.dismissDialog(hud);
						toShow("验证码错误");
					}
				});
	}

	/**
	 * 登录成功后的处理
	 * 
	 * @param userInfo
	 * @param resultcode
	 */
	private void registerSuccess(UserInfo userInfo, int resultcode) {
		// Saves the user id, the full user info, the trimmed phone number and the login type, then
		// opens MainActivity with the server's result code and closes this screen.
		spm.setValue("user_id", userInfo.userid, String.class);
		spm.saveUserInfo(userInfo);

		spm.setValue("user_account", et_phoneNum.getText().toString().trim(),
				String.class);
		// from 1 gives "1", from 2 gives "3", and any other value, such as the default 0, saves an
		// empty string.
		String logintype = "";
		switch (from) {
		case 1:
			logintype = "1";
			break;
		case 2:
			logintype = "3";
			break;

		}
		spm.setValue("user_logintype", logintype, String.class);

		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("resultcode", resultcode);
		startActivity(intent);
		finish();
	}

	/**
	 * 创建消息对话框
	 * 
	 * @param context
	 * @param iDialogClickListener
	 */
	public void showConfirmDialoga(final Activity context, String message,
			boolean cancelVisibleFlag,
			IDialogClickListener iDialogClickListener, String cancelBtValue,
			String sureBtValue) {

		// A null or finishing activity gets no dialog and the call returns silently.
		if (context == null || context.isFinishing())
			return;
		final Dialog dialog = new Dialog(context, R.style.CustomAlertDialog);
		Window win = dialog.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);

		WindowManager.LayoutParams lp = win.getAttributes();
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the full width and is
		// as tall as its content.
		lp.width = -1;
		lp.height = -2;
		win.setAttributes(lp);
		View v = context.getLayoutInflater().inflate(
				R.layout.layout_message_dialog1, null);

		TextView tv_message = (TextView) v.findViewById(R.id.tv_message);
		tv_message.setText(message);

		final Button bt_confirm = (Button) v.findViewById(R.id.bt_confirm);
		// A null or empty label keeps the button text from the layout.
		if (sureBtValue != null && !TextUtils.isEmpty(sureBtValue))
			bt_confirm.setText(sureBtValue);

		// The confirm button always opens registration with from set to 1 and closes this screen,
		// whatever message the dialog shows.
		bt_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(current_Activity, Activity_Register.class);
				intent.putExtra("from", 1);
				startActivity(intent);
				finish();
				dialog.dismiss();
			}
		});
		Button bt_cacel = (Button) v.findViewById(R.id.bt_cacel);
		if (cancelBtValue != null && !TextUtils.isEmpty(cancelBtValue)) {
			bt_cacel.setText(cancelBtValue);
		}
		// The cancel button is only made visible when the flag is true; otherwise the layout's own
		// visibility is kept.
		if (cancelVisibleFlag)
			bt_cacel.setVisibility(View.VISIBLE);

		bt_cacel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(v);
		// Back and outside taps are both ignored, so only the two buttons close the dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	/**
	 * 获取验证码
	 */
	private void getValidCode() {
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "1"; // 是否加密
		String aeskey = AppUtils.getRandomAesKey(); // 客户端随机AES密钥
		String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);
		String codeType = "4"; // 验证码类型
		String phone = et_phoneNum.getText().toString().trim();

		final ProgressHUD hud = ProgressHUD
				.show(mContext, "", false, true, null);

		HttpRequestHelper.postsendCheckCode(isencrypt, aeskey, clientkey,
				serverkey, codeType, phone, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AppUtils.dismissDialog(hud);

						Map<String, Object> result = HttpParseData
								.parseGetValidcode(clientPrivateKey,
										responseInfo);
						if (result != null) {
							ResultMessage resultMsg = (ResultMessage) result
									.get("resultmsg");
							// On success the message is shown, the code field is enabled and the
							// returned data is kept as the userid for the login.
							if (resultMsg.result) {
								toShow(resultMsg.msg);
								et_code.setEnabled(true);
								userid = (String) result.get("data");
							} else {
								int resultcode = (Integer) result
										.get("resultcode");
								switch (resultcode) {
								case RequestStatusCode.UNVALIDSECRETKEY:
									// 更新服务端公钥后重试
									AppUtils.saveServerPublicKey(spm,
											(String) result.get("data"));
									// The return skips the countdown reset below, so the countdown
									// started for this tap keeps running while the request is
									// retried with the new key.
									getValidCode();
									return;
								// This result code shows the confirm dialog with cancel and
								// register buttons instead of a toast, then falls through to the
								// countdown reset like other failures.
								case 321:
									showConfirmDialoga(Fast_Login.this,
											resultMsg.msg, true, null, "取消", "注册");
									break;
								default:
									toShow(resultMsg.msg);

								}

								// Every other failed send stops the countdown and posts 0, so the button
								// is usable again at once instead of after the rest of the 60
								// seconds.
								if (timer != null) {
									timer.cancel();
									timer = null;
									timerHandler.sendEmptyMessage(0);
								}
							}
						} else {
							toShow("验证码获取失败!");
							// An unparseable reply resets the countdown the same way, so the user
							// can ask again at once.
							if (timer != null) {
								timer.cancel();
								timer = null;
								timerHandler.sendEmptyMessage(0);
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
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
		// Back goes to the password login screen and closes this one; every key, back included,
		// returns false.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			startActivity(Activity_Login.class);
			finish();
			break;
		}
		return false;
	}

	@Override
	protected void setLocationListener() {
		// 实现BDLocationListener接口,BDLocationListener为结果监听接口，异步获取定位结果
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Only GPS and network fixes fill the area; a null location or any other type is
				// ignored and leaves the fields as they were.
				if (location != null) {
					if (location.getLocType() == BDLocation.TypeGpsLocation) {// 61
																				// ：GPS定位结果，GPS定位成功
						getLocationSuccess(location);
					} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 161：网络定位结果，网络定位成功
						getLocationSuccess(location);
					}
				}
			}
		});

	}

	/**
	 * 定位成功后处理相关信息工具
	 * 
	 * @param location
	 */
	private void getLocationSuccess(BDLocation location) {
		// The city code must be a numeric string, because Integer.valueOf throws
		// NumberFormatException for anything else, null included.
		int citycode = Integer.valueOf(location.getCityCode());
		Log.i("", "ppppp--=====ttttt===" + citycode);
		// For the four listed codes the city goes into the province field and the district into
		// the city field; every other code uses province and city. A null value keeps the field's
		// earlier content.
		switch (citycode) {
		case 131:
		case 132:
		case 289:
		case 332:
			if (location.getCity() != null)
				currentProvince = location.getCity();
			if (location.getDistrict() != null)
				currentCity = location.getDistrict();
			break;
		default:
			if (location.getProvince() != null)
				currentProvince = location.getProvince();
			if (location.getCity() != null)
				currentCity = location.getCity();
			break;
		}
		// The label is updated on every accepted fix, so a fix that arrives before the user picks
		// an area fills the form that checkRegister checks.
		tv_area.setText(currentProvince + "  " + currentCity);
		tv_area.setTextColor(getResources().getColor(R.color.front_gray_1));
	}

}
