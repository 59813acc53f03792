/*
 * Runs a phone-number quick-login screen: it loads an image captcha, checks the typed captcha with
 * the server, then asks for an SMS code and starts a 60-second countdown on the get-code button,
 * and finally logs in with phone, SMS code, the userid returned by the SMS request and a
 * province/city pair. The area comes from a location fix or from the area picker's result. Each
 * request builds a fresh AES key, takes client RSA keys from MyApplication.map_keyPair and the
 * stored server key; an UNVALIDSECRETKEY answer saves the key sent back and repeats the same call.
 * A successful login stores the user in spm and opens MainActivity.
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

public class Fast_Login_New extends Activity_BaseLocation implements View.OnClickListener {
	private ClearEditText et_phoneNum; // 手机号
	private ClearEditText et_code_graph; // 图片验证码
	private TextView tv_getCode; // 获取验证码
	private EditText et_code; // 验证码
	private TextView num_register; // 账号注册
	private TextView tv_register;
	private TextView tv_forgetpwd;
	private TextView tv_agreement;
	private CheckBox cb_agreement;
	private LinearLayout ll_area; // 选择地区
	private TextView tv_area; // 地区 
	private Activity current_Activity;
	private ImageView iv_left;
	private ImageView im_getimg;
	/**
	 * Read from the "from" intent extra (default 0); 2 also makes initData read aliopenid, and
	 * registerSuccess turns it into the saved login type.
	 */
	private int from;
	private String aliopenid;
	private TextView tv_title;
	/**
	 * Countdown started once the image captcha passes; the SMS failure paths and onDestroy cancel
	 * it and set it back to null, so a null check guards every cancel.
	 */
	private Timer timer;
	private Handler timerHandler;
	/**
	 * Filled from the "data" entry of a successful SMS-code response and sent with the login
	 * request; it stays null until such a response arrives.
	 */
	private String userid;
	/**
	 * Province and city are set by a location fix or by the area picker; checkRegister refuses to
	 * log in while either is empty.
	 */
	private String currentProvince;
	private String currentCity;


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops further countdown ticks from being posted to timerHandler after
		// the screen is gone.
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Created during construction on the main thread, so it runs there; the captcha worker thread
	 * posts its bitmap with what == 1, and a null bitmap leaves the previous image in place.
	 */
	private Handler UIhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Bitmap postvalidateVerificationImg = (Bitmap) msg.obj;
				if (postvalidateVerificationImg != null) {
					im_getimg.setImageBitmap(postvalidateVerificationImg);
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fast_login_new);
		// initData uses the views found by initView, so this order is required.
		initView();
		initData();
	}
	
	public void initView(){
		current_Activity = this;
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("手机号便捷登录");
		et_phoneNum = (ClearEditText) findViewById(R.id.et_phonenum);
		tv_getCode = (TextView) findViewById(R.id.tv_getcode);
		tv_getCode.setOnClickListener(this);
		et_code = (EditText) findViewById(R.id.et_code);
		// The SMS-code field stays disabled until the image captcha has been accepted.
		et_code.setEnabled(false);
		num_register = (TextView) findViewById(R.id.num_register);
		num_register.setOnClickListener(this);
		tv_forgetpwd = (TextView) findViewById(R.id.tv_forgetpwd);
		tv_forgetpwd.setOnClickListener(this);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);
		tv_agreement =(TextView)findViewById(R.id.tv_agreement);
		tv_agreement.setOnClickListener(this);
		cb_agreement = (CheckBox)findViewById(R.id.cb_agreement);
		ll_area = findById(R.id.ll_area,true);
		tv_area =(TextView) findViewById(R.id.tv_area);
		et_code_graph = findById(R.id.et_code_graph);
		im_getimg =(ImageView) findViewById(R.id.im_getimg);
		im_getimg.setOnClickListener(this);
	}
	
	public void initData(){

		// msg.what carries the seconds left: 60 shows "60秒后获取" on a gray, unclickable button,
		// while 0 or less restores the clickable "获取验证码" state, which the SMS failure paths use to
		// reset at once.
		timerHandler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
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
			}
		};
	
		et_phoneNum.setFocusChangeResponseListener(new FocusChangeResponseListener() {
			
			@Override
			public void getFocus() {
				
			}
			
			@Override
			public void disFocus() {
				// Leaving the phone field with an invalid number only shows a toast; it does not
				// block input.
				if (!AppUtils.checkPhoneNum(et_phoneNum.getText().toString().trim())) {
					toShow("手机号码无效，请重新输入");
				}
			}
		});
		
		from = this.getIntent().getIntExtra("from", 0);
		
		switch(from){
		 case 2 :
			aliopenid = this.getIntent().getStringExtra("aliopenid");
			break;
		 default :
			break;
		}
		
		tv_area.setText("请选择地区");
		tv_area.setTextColor(getResources().getColor(R.color.front_gray_2));
		// The first captcha image and location lookup start as soon as the screen is created.
		getNewImageShow();
		this.startLoaction();	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks run in order: network, phone number, captcha present, captcha exactly 4
		// characters; for example "ab1" has length 3 and gets the retry toast, and only a passing
		// input reaches verifyGraphCode.
		case R.id.tv_getcode:
			if (AppUtils.isNetworkAvaiable(mContext)) {
				if (checkGetCode()) {
					String trim = et_code_graph.getText().toString().trim();
					if (trim.equals("")) {
						toShow("请输入图片验证码");
						return;
					}
					if (trim.length() != 4) {
						toShow("验证码输入有误，请您重新输入");
						return;
					}
					verifyGraphCode();
				}

			} else {
				toShow("网络不可用,请检查网络");
			}
			break;
		case R.id.tv_agreement :
			startActivity(Activity_Agreement.class);
			break;
		// This button logs in rather than registers: checkRegister validates the form and
		// register() sends the SMS login request.
		case R.id.tv_register:
			AppUtils.closeKeyboard(mContext, getCurrentFocus());
			if (AppUtils.isNetworkAvaiable(mContext)) {
				if (checkRegister()) {
					register();
				}
			} else {
				toShow("网络不可用，请检查网络!");
			}
			break;
		case R.id.tv_forgetpwd:
			startActivity(Activity_Login.class);
			finish();	
			break;
		// Opens the area picker with type "1"; its answer arrives in onActivityResult.
		case R.id.ll_area:
			Intent intent = new Intent(this, Activity_Area3.class);
			intent.putExtra("type", "1");
			startActivityForResult(intent, 0);
			break;
		case R.id.im_getimg:
			AppUtils.closeKeyboard(mContext, getCurrentFocus());
			if (AppUtils.isNetworkAvaiable(mContext)) {
				getNewImageShow();

			} else {
				toShow("网络不可用，请检查网络!");
			}

			break;
		case R.id.iv_left:
			startActivity(Activity_Login.class);
			finish();
			break;
		// Opens the new registration flow with from=1 and closes this screen.
		case R.id.num_register:
			Intent intent1 = new Intent(this,Activity_Register_new1.class);
			intent1.putExtra("from",1);
			startActivity(intent1);
			finish();	
		default :
			break;
		}

	}

	
	/**
	 * Sends the typed captcha encrypted ("1"). A true result asks for the SMS code, enables the
	 * code field and starts the 60-second countdown before the SMS answer is known. Otherwise a
	 * SUCCESS code with a false result means a wrong captcha, UNVALIDSECRETKEY saves the new
	 * server key and resends, and any other code shows the server's message; an unparsable answer
	 * or HTTP failure shows the captcha error.
	 */
	private void verifyGraphCode() {
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "1";
		final String aeskey = AppUtils.getRandomAesKey();
		final String clientkey = RSAUtils.getPublicKey(map_keyPair);
		// The client private key is kept for the callback, which passes it to the response parser.
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);

		String imgStr=et_code_graph.getText().toString().trim();
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true,
				null);
		HttpRequestHelper.postsendCheckImg(isencrypt, aeskey, clientkey,
				serverkey,imgStr, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AppUtils.dismissDialog(hud);
						Map<String, Object> result = HttpParseData.parseGetValidimgs(clientPrivateKey, responseInfo);
						if (null != result) {
							ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
							if (resultMsg.result) {
								//图片验证码校验成功，请求短信验证码
								getValidCode();
								et_code.setEnabled(true);
								// Kept in the field so getValidCode's failure paths and onDestroy
								// can stop it.
								timer = AppUtils.showCheckCodeTimer(timerHandler, 60);
							} else {
								int resultCode = (Integer) result.get("resultcode");
								switch (resultCode) {
								case RequestStatusCode.SUCCESS:
									toShow("图片验证码错误");
									break;
								case RequestStatusCode.UNVALIDSECRETKEY:
									AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
									// Each retry runs the whole method again, building a new AES
									// key and showing a new progress dialog.
									verifyGraphCode();
									break;
								default:
									toShow(resultMsg.msg);
									break;
								}
							}
						} else {
							toShow("图片验证码错误!");
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						AppUtils.dismissDialog(hud);
						toShow("图片验证码错误!");
					}
				});
	}
	
	/**
	 * The captcha request blocks, so it runs on a new thread with isencrypt "0"; each tap on the
	 * image starts another thread. The bitmap is handed to UIhandler because only the main thread
	 * may set it on the ImageView.
	 */
	private void getNewImageShow() {

		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true,
				null);
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map_keyPair = MyApplication.map_keyPair;
				String isencrypt = "0";
				String aeskey = AppUtils.getRandomAesKey();
				String clientkey = RSAUtils.getPublicKey(map_keyPair);
				RSAUtils.getPrivateKey(map_keyPair);
				String serverkey = AppUtils.getServerPublicKey(spm);
				Bitmap postvalidateVerificationImg = HttpRequestHelper.postvalidateVerificationImg(isencrypt, aeskey, clientkey, serverkey);
				hud.dismiss();
				Message msg = new Message();
				msg.what = 1;
				msg.obj = postvalidateVerificationImg;
				UIhandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}
	
	/**
	 * Same phone checks as checkGetCode: empty shows one toast, an invalid number another, and
	 * only a valid number returns true.
	 */
	private boolean checkRegisterImg(){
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code, not the request code; only 2001 carries province and city
		// extras, so any other result leaves the shown area unchanged.
		switch (resultCode) {
		case 2001:
			currentProvince = data.getStringExtra("province");
			currentCity = data.getStringExtra("city");
			// destroyLocation is called before the picked pair is shown, with two spaces between
			// province and city.
			destroyLocation();
			tv_area.setText(currentProvince + "  " + currentCity);
			tv_area.setTextColor(getResources().getColor(R.color.front_gray_1));
			break;
		default:

			break;
		}
		
	}
	
	private boolean checkGetCode() {
		boolean b = false;
		if (TextUtils.isEmpty(et_phoneNum.getText().toString().trim())) {
			toShow("请输入手机号");
		} else if (!AppUtils.checkPhoneNum(et_phoneNum.getText().toString()
				.trim())) {
			toShow("请输入正确的手机号");
		} else {
			b = true;
		}
		return b;
	}
	
	/**
	 * The first failing check shows its toast and returns false. The code must be at least 4
	 * characters: "123" fails while "12345" passes. Both province and city must be set and the
	 * agreement box ticked.
	 */
	private boolean checkRegister() {
		boolean b = false;
		if (TextUtils.isEmpty(et_phoneNum.getText().toString().trim())) {
			toShow("请输入手机号");
		} else if (!AppUtils.checkPhoneNum(et_phoneNum.getText().toString()
				.trim())) {
			toShow("请输入正确的手机号");
		} else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
			toShow("请输入验证码");
		} else if (et_code.getText().toString().trim().length() < 4) {
			toShow("请输入4位验证码");
		} else if (TextUtils.isEmpty(currentProvince) || TextUtils.isEmpty(currentCity) ) {
			toShow("请选择省市");
		} else if (!cb_agreement.isChecked()) {
			toShow("请阅读并同意用户协议");
		} else {
			b = true;
		}
		return b;
	}
	
	
	/**
	 * Sends phone, SMS code, userid and area encrypted. A true result clears the password and
	 * hands the user to registerSuccess; UNVALIDSECRETKEY saves the new key and calls register
	 * again; any other failure shows the server message, and an unparsable answer or HTTP failure
	 * shows a code error.
	 */
	private void register() {
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true,
				null);
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "1";
		final String aeskey = AppUtils.getRandomAesKey();
		final String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);
		String phone = et_phoneNum.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		HttpRequestHelper.postloginBySMS(isencrypt, aeskey, clientkey, serverkey,
				userid, phone, currentProvince, currentCity, code, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AppUtils.dismissDialog(hud);
						System.out.println("---登陆成功");
						Map<String, Object> result = HttpParseData.parseRegister(clientPrivateKey, responseInfo);
						if (null != result) {
							int resultcode = (Integer) result.get("resultcode");
							ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
							if (resultMsg.result) {
								System.out.println("---登陆成功111");
								toShow("登录成功");
								UserInfo userInfo = (UserInfo)result.get("userinfo");
								// Blanked before registerSuccess saves the user, so the stored
								// UserInfo carries an empty password.
								userInfo.password = "";
								registerSuccess(userInfo, resultcode);
							} else {
								System.out.println("---fail");
								switch (resultcode) {
								case RequestStatusCode.UNVALIDSECRETKEY:
									AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
									register();
									break;
								default:
									toShow(resultMsg.msg);
									break;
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
	 * Saves user id, full user info and the typed phone as account, then the login type mapped
	 * from from: 1 gives "1", 2 gives "3", and any other value keeps the empty string. The
	 * server's result code is passed on to MainActivity, and finish removes this screen from the
	 * back stack.
	 */
	private void registerSuccess(UserInfo userInfo,int resultcode) {
		spm.setValue("user_id", userInfo.userid, String.class);
		spm.saveUserInfo(userInfo);
		spm.setValue("user_account", et_phoneNum.getText().toString().trim(), String.class);
		String logintype="";
		switch (from) {
		case 1 :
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
	 * Returns at once when the context is null or finishing. Builds a full-width dialog that
	 * neither back nor an outside touch can close. The custom labels replace the defaults only
	 * when non-empty; the cancel button is made visible only when isCancel is true, and confirm
	 * opens Activity_Register with from=1 and finishes this screen.
	 */
	public void showConfirmDialoga(Activity context, String message, boolean isCancel,
	        final IDialogClickListener iDialogClickListener, String cancel, String surebtValue) {
	    if (null == context || context.isFinishing()) {
	        return;
	    }

	    final Dialog dialog = new Dialog(context, R.style.CustomAlertDialog);
	    Window win = dialog.getWindow();
	    win.getDecorView().setPadding(0, 0, 0, 0);
	    WindowManager.LayoutParams lp = win.getAttributes();
	    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    win.setAttributes(lp);
	    View v = context.getLayoutInflater().inflate(R.layout.layout_message_dialog1, null);
	    TextView tv_message = (TextView) v.findViewById(R.id.tv_message);
	    tv_message.setText(message);
	    Button bt_confirm = (Button) v.findViewById(R.id.bt_confirm);
	    if (null != surebtValue && !TextUtils.isEmpty(surebtValue)) {
	    	bt_confirm.setText(surebtValue);
	    }
	    bt_confirm.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	
	        	Intent intent = new Intent(current_Activity,Activity_Register.class);
	        	intent.putExtra("from",1);
	        	startActivity(intent);
	        	finish();
	            dialog.dismiss();
	        }
	    });
	    Button bt_cacel = (Button) v.findViewById(R.id.bt_cacel);
	    if (null != cancel && !TextUtils.isEmpty(cancel)) {
	    	bt_cacel.setText(cancel);
	    }
	    if (isCancel)
	        bt_cacel.setVisibility(View.VISIBLE);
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

	/**
	 * Requests an SMS code of type "4" for the typed phone. On success it shows the server
	 * message, enables the code field and keeps the "data" value as userid. Code 321 opens the
	 * registration dialog; UNVALIDSECRETKEY saves the key and retries.
	 */
	private void getValidCode(){
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		final String isencrypt = "1";
		String aeskey = AppUtils.getRandomAesKey();
		String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);
		String codeType = "4";
		String phone = et_phoneNum.getText().toString().trim();
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true,
				null);
		HttpRequestHelper.postsendCheckCode(isencrypt, aeskey, clientkey,
				serverkey, codeType, phone, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AppUtils.dismissDialog(hud);
						Map<String, Object> result = HttpParseData.parseGetValidcode(clientPrivateKey, responseInfo);
						if (null != result) {
							ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
							if (resultMsg.result) {
								//验证码获取成功
								toShow(resultMsg.msg);
								et_code.setEnabled(true);
								userid = (String)result.get("data");
								
							} else {
								int resultcode = (Integer) result.get("resultcode");
								switch (resultcode) {
								case RequestStatusCode.SUCCESS:
									toShow("图片验证码错误");
									break;
								case RequestStatusCode.UNVALIDSECRETKEY:
									AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
									getValidCode();
									// Returning here skips the reset below, so the countdown keeps
									// running while the retried request is pending.
									return;
								case  321 :
									showConfirmDialoga(Fast_Login_New.this, resultMsg.msg, true, null, "取消", "注册");
									break;
								default:
									toShow(resultMsg.msg);
									break;
								}
								// Every other failed SMS request stops the countdown and sends 0, so the
								// button is clickable again at once instead of after 60 seconds.
								if (null != timer) {
									timer.cancel();
									timer = null;
									timerHandler.sendEmptyMessage(0);
								}
							}
						} else {
							// An unparsable answer is treated like a failed request: toast plus an
							// immediate countdown reset.
							toShow("验证码获取失败!");
							if (null != timer) {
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
						if (null != timer) {
							timer.cancel();
							timer = null;
							timerHandler.sendEmptyMessage(0);
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the password login screen and closes this one; the method reports false
		// for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(Activity_Login.class);
			finish();
		}
		return false;
	}

	@Override
	protected void setLocationListener() {
		// Null locations are ignored, and only GPS and network fixes update the area; other
		// location types are dropped.
		mLocationClient.registerLocationListener(new BDLocationListener(){

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				
				if (location.getLocType() == BDLocation.TypeGpsLocation) {
					getLocationSuccess(location);
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					getLocationSuccess(location);
				}
			}
			
		});
		
	}
	
	/**
	 * Parses the city code string into an int. For codes 131, 132, 289 and 332 the location's city
	 * is used as province and its district as city; every other code uses province and city as
	 * given. Null fields keep the previous value, so a fix with code 289, city "A" and district
	 * "B" shows "A  B".
	 */
	private void getLocationSuccess(BDLocation location) {
		
		String citycode1 = location.getCityCode();
		int citycode = Integer.valueOf(citycode1);
		Log.i("", "ppppp--=====ttttt===" + citycode);
		switch (citycode) {
		case 131:
		case 132:
		case 289:
		case 332:
			if (location.getCity() != null) {
				currentProvince = location.getCity();
			}
			if (location.getDistrict() != null) {
				currentCity = location.getDistrict();
			}
			break;
		default:
			if (location.getProvince() != null) {
				currentProvince = location.getProvince();
			}
			if (location.getCity() != null) {
				currentCity = location.getCity();
			}
			break;
		}
		
		tv_area.setText(currentProvince + "  " + currentCity);	
		tv_area.setTextColor(getResources().getColor(R.color.front_gray_1));
	}

}
