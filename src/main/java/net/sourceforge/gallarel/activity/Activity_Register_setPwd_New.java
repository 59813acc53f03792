/*
 * Runs the second step of phone registration. The user enters a password twice, an SMS code and a
 * province and city, then sends an encrypted register request. A 60-second countdown drives
 * timerHandler, which switches the get-code button between a locked countdown label and its active
 * state. The area comes either from a location fix or from the Activity_Area3 picker, and both
 * write currentProvince and currentCity. Both requests build a fresh AES key and send the client
 * RSA public key with the stored server key. On UNVALIDSECRETKEY the returned server key is saved
 * and the same request is sent again.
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
import net.sourceforge.gallarel.tools.CommonCode;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ClearEditText;
import net.sourceforge.gallarel.view.ProgressHUD;

/**
 * 手机号注册第二个
 */
public class Activity_Register_setPwd_New extends Activity_BaseLocation implements View.OnClickListener {
	private ClearEditText et_pwd;
	private ClearEditText et_pwdAgain;
	private TextView tv_register;
	private ImageView iv_left;
	private TextView tv_title;
	private TextView tv_getCode;
	private TextView tv_area;
	/**
	 * Read once in initData from the "from" extra, defaulting to 0; any value other than 1 or 2
	 * matches no case, so the back icon only finishes and an empty login type is stored.
	 */
	private int from;//1代表手机注册   2代表支付宝
	private String phone;
	/**
	 * Each message carries the remaining seconds in what; positive counts lock the button, zero or
	 * less unlocks it.
	 */
	private Handler timerHandler;
	/**
	 * Replaced by each accepted code request, and cancelled and nulled in onDestroy and on every
	 * failed code request.
	 */
	private Timer timer;
	private ClearEditText et_phone_message;
	private LinearLayout ll_area;
	/**
	 * Written by getLocationSuccess or by the picker result, whichever arrives last; checkRegister
	 * blocks submission while this or currentCity is empty.
	 */
	private String currentProvince;
	private String currentCity;
	private String aliopenid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reqister_new_first_new);
		initView();
		initData();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//关闭定时器
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
	}
	/**
	 * 初始化控件
	 */
	public void initView() {
		// This extra is the number sent with register and saved as user_account; the SMS request
		// reads et_phone_message instead.
		phone = getIntent().getStringExtra("phone");
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("设置密码");
		et_pwd= (ClearEditText) findViewById(R.id.et_pwd);
		et_pwdAgain= (ClearEditText) findViewById(R.id.et_pwdagain);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);
		tv_register.setText("点击注册");
		
		tv_getCode= (TextView) findViewById(R.id.tv_getcode);
		tv_getCode.setOnClickListener(this);
		
		et_phone_message= (ClearEditText) findViewById(R.id.et_phone_message);
		
		ll_area = findById(R.id.line_place, true);
		tv_area = (TextView) findViewById(R.id.tv_area); 
	}
	/**
	 * 初始化数据
	 */
	public void initData() {
		timerHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// For example, what = 42 shows "42秒后获取" and disables taps; 0 restores the label,
				// background and colour. The failure paths force this with sendEmptyMessage(0).
				if(msg.what>0){
					tv_getCode.setText(msg.what+"秒后获取");
					tv_getCode.setClickable(false);
					tv_getCode.setBackgroundResource(R.drawable.shape_circle_gray);
					tv_getCode.setTextColor(getResources().getColor(R.color.white));
					
				}else{
					tv_getCode.setText("获取验证码");
					tv_getCode.setClickable(true);
					tv_getCode.setBackgroundResource(R.drawable.shape_gray_circle_white);
					tv_getCode.setTextColor(getResources().getColor(R.color.front_yellow_1));
				}
			}
		};
		// The countdown starts as soon as the screen opens, so the button stays locked for the
		// first 60 seconds.
		timer = AppUtils.showCheckCodeTimer(timerHandler, 60);
		from =getIntent().getIntExtra("from", 0);
		switch (from) {
		case 2:
			aliopenid = getIntent().getStringExtra("aliopenid");
			break;

		default:
			break;
		}
		tv_area.setText("请选择地区");
		tv_area.setTextColor(getResources().getColor(R.color.front_gray_2));
		// The fix arrives through the listener registered in setLocationListener.
		startLoaction();
	}
	/**
	 * 控件点击回调
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_getcode:
			if(!AppUtils.isNetworkAvaiable(mContext)){
				toShow("网络不可用,请检查网络");
				return;
			}
			// The countdown and the request start only when checkGetCode accepts the phone field;
			// otherwise nothing is sent.
			if(CommonCode.checkGetCode(mContext, et_phone_message)){
				//开始验证码获取倒计时
				timer = AppUtils.showCheckCodeTimer(timerHandler, 60);
				//获取验证码
				getValidCode();
			}
			
			break;
		case R.id.tv_register:
			//注册
			//收起键盘
			AppUtils.closeKeyboard(mContext, getCurrentFocus());
			// The keyboard is closed before the network check, so it hides even when the tap ends
			// in an error toast.
			if(AppUtils.isNetworkAvaiable(mContext)){
				if(!checkRegister()){
					return;
				}
				register();
			}else{
				toShow("网络不可用，请检查网络!");
			}
			break;
		case R.id.line_place:
			//选择地区
			Intent intent = new Intent(this,Activity_Area3.class);
			intent.putExtra("type", "1");
			// Request code 0 is not checked; onActivityResult acts only on result code 2001.
			startActivityForResult(intent,0);
			break;
		case R.id.iv_left:
			switch (from) {
			case 1:
				startActivity(Activity_Login.class);
				break;
			case 2:
				Intent intent1 = new Intent(mContext, Activity_AliAccountBindAppAccount.class);
				intent1.putExtra("aliopenid", aliopenid);
				startActivity(intent1);
				break;
			}
			// Runs for every from value, after opening the matching screen for 1 or 2.
			finish();
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// Result code 2001 is the one whose data carries the "province" and "city" extras.
		case 2001:
			currentProvince = data.getStringExtra("province");
			currentCity = data.getStringExtra("city");
			destroyLocation();
			tv_area.setText(currentProvince+"  "+currentCity);
			tv_area.setTextColor(getResources().getColor(R.color.front_gray_1));
			break;
		default:
			break;
		}
	}
	/**
	 * 检测注册信息
	 * @return
	 */
	private boolean checkRegister() {
		// Both fields are trimmed before comparing, so " abc" and "abc" match and "abc" is sent.
		if(TextUtils.isEmpty(et_pwd.getText().toString().trim())){
			toShow("请输入密码");
			return false;
		}
		if(TextUtils.isEmpty(et_pwdAgain.getText().toString().trim())){
			toShow("请输入确认密码");
			return false;
		}
		if(!et_pwd.getText().toString().trim().equals(et_pwdAgain.getText().toString().trim())){
			toShow("两次输入的密码不一致");
			return false;
		}
		
		// The area is checked last, so password errors are reported first.
		if(TextUtils.isEmpty(currentProvince)||TextUtils.isEmpty(currentCity)){
			toShow("请选择省市");
			return false;
		}
		return true;
	}
	/**
	 * 注册
	 */
	private void register() {
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
		//使用秘钥加密
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "1";//1 代表加密
		// A new AES key is made on every call, including re-sends after a key refresh.
		final String aeskey = AppUtils.getRandomAesKey();//aes秘钥
		final String clientkey = RSAUtils.getPublicKey(map_keyPair);//自己的公钥
		// Kept final so the callback can pass it to parseRegister to read the response.
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);//自己的私钥
		String serverkey = AppUtils.getServerPublicKey(spm);//服务器公钥
		
		String openid = "";
		switch (from) {
		case 2:
			openid=aliopenid;
			break;
		}
		// Taken from the confirmation field, which checkRegister has already matched against the
		// first field.
		final String password = et_pwdAgain.getText().toString().trim();
		
		HttpRequestHelper.postRegist(isencrypt, aeskey, clientkey, serverkey, password, phone, currentProvince, currentCity, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				AppUtils.dismissDialog(hud);
				Map<String, Object> result = HttpParseData.parseRegister(clientPrivateKey, responseInfo);
				if(result!=null){
					// Read before the outcome is checked; on success it is forwarded to
					// MainActivity as the "resultcode" extra.
					int resultcode = (Integer) result.get("resultcode");
					ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
					if(resultMsg.result){
						//成功
						//保存用户信息
						toShow("注册成功");
						UserInfo userInfo= (UserInfo) result.get("userinfo");
						// The password is blanked before registerSuccess passes userInfo to
						// saveUserInfo.
						userInfo.password="";
						registerSuccess(userInfo,resultcode);
					}else{
						switch (resultcode) {
						// The server's new public key comes in "data"; it is stored and register
						// runs again. Another such answer repeats the cycle, each time with a new
						// HUD.
						case RequestStatusCode.UNVALIDSECRETKEY:
							//公钥
							AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
							//重新发送加密请求
							register();
							break;
						default:
							// For other codes an empty message is treated as success and opens
							// MainActivity without saving the user or finishing; otherwise the
							// message is shown.
							if(TextUtils.isEmpty(resultMsg.msg)){
								toShow("注册成功");
								//跳转main
								Intent intent= new Intent(Activity_Register_setPwd_New.this,MainActivity.class);
								startActivity(intent);
							}else{
								toShow(resultMsg.msg);
							}
							break;
						}
					}
				}else{
					toShow("注册失败");
				}
				
			}

			@Override
			public void onFailure(HttpException error, String message) {
				AppUtils.dismissDialog(hud);
				toShow("注册失败");
				
			}
		});
		
	}
	/**
	 * 注册成功
	 * @param userInfo
	 * @param resultcode 
	 */
	private void registerSuccess(UserInfo userInfo, int resultcode) {
		//保存用户信息
		spm.setValue("user_id", userInfo.userid, String.class);
		// user_id is stored first, and user_account takes the phone extra rather than any field of
		// userInfo.
		spm.saveUserInfo(userInfo);
		spm.setValue("user_account", phone, String.class);
		//登录方式
		String logintype = "";
		// from 1 stores "1" and from 2 stores "3"; any other value stores "".
		switch (from) {
		case 1:
			//手机注册
			logintype = "1";
			break;
		case 2:
			logintype = "3";
			break;
		}
		spm.setValue("user_logintype", logintype, String.class);
		
		//跳转
		Intent intent = new Intent(Activity_Register_setPwd_New.this,MainActivity.class);
		intent.putExtra("resultcode", resultcode);
		startActivity(intent);
		// Finishing here removes this screen from the back stack once the main screen opens.
		finish();
	}
	//用户点击返回键回调
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always leads to Activity_Login whatever from is, unlike the back icon
		// handled in onClick.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			startActivity(Activity_Login.class);
			finish();
		}
		return false;
	}
	@Override
	protected void setLocationListener() {
		mLocationClient.registerLocationListener(new BDLocationListener() {
			
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					int locType = location.getLocType();
					// Only GPS and network fixes update the area; other location types leave it
					// unchanged.
					if(locType==BDLocation.TypeGpsLocation){
						//GPS
						getLocationSuccess(location);
					}else if(locType==BDLocation.TypeNetWorkLocation){
						//网络
						getLocationSuccess(location);
					}
				}
				
			}
		});
	}
	/**
	 * 获取定位成功
	 * @param location
	 */
	private void getLocationSuccess(BDLocation location) {
		int citycode = Integer.valueOf(location.getCityCode());
		Log.i("", "ppppp--=====ttttt==="+citycode);
		// For these four codes the province slot takes the city name and the city slot takes the
		// district; all other codes use province and city. A null part keeps the earlier value, so
		// a fix with no district leaves currentCity as it was.
		switch (citycode) {
		case 131:
		case 132:
		case 289:
		case 332:
			//直辖市及特别行政区
			if(location.getCity()!=null){
				currentProvince = location.getCity();
			}
			if(location.getDistrict()!=null){
				currentCity = location.getDistrict();
			}
			break;

		default:
			if(location.getProvince()!=null){
				currentProvince = location.getProvince();
			}
			if(location.getCity()!=null){
				currentCity = location.getCity();
			}
			break;
		}
		tv_area.setText(currentProvince+"  "+currentCity);
		tv_area.setTextColor(getResources().getColor(R.color.front_gray_1));
	}
	/**
	 * 获取验证码
	 */
	private void getValidCode() {
		//使用秘钥加密
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "1";//1 代表加密
		final String aeskey = AppUtils.getRandomAesKey();//aes秘钥
		final String clientkey = RSAUtils.getPublicKey(map_keyPair);//自己的公钥
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);//自己的私钥
		String serverkey = AppUtils.getServerPublicKey(spm);//服务器公钥
		
		// Sent unchanged on every request, including re-sends.
		String codeType = "0";
		// This local shadows the phone field, so the code goes to the number typed here, not to
		// the intent extra.
		String phone = et_phone_message.getText().toString().trim();
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
		HttpRequestHelper.postsendCheckCode(isencrypt, aeskey, clientkey, serverkey, codeType, phone, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				AppUtils.dismissDialog(hud);
				Map<String, Object> result = HttpParseData.parseGetValidcodes(clientPrivateKey, responseInfo);
				if(result!=null){
					ResultMessage resultMsg= (ResultMessage) result.get("resultmsg");
					if(resultMsg.result){
						//获取成功
						toShow(resultMsg.msg);
					}else{
						//失败
						int resultCode = (Integer) result.get("resultcode");
						switch (resultCode) {
						case RequestStatusCode.UNVALIDSECRETKEY:
							//公钥
							AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
							//重新发送加密请求
							getValidCode();
							// return skips the timer reset below, so the countdown keeps running
							// while the request is re-sent.
							return;
						case 320:
							//已经注册
							showConfirmDialoga(Activity_Register_setPwd_New.this, resultMsg.msg, true, null, "取消", "登录");
							break;
						default:
							toShow(resultMsg.msg);
							break;
						}
						//关闭定时器
						if(timer!=null){
							timer.cancel();
							timer=null;
							timerHandler.sendEmptyMessage(0);
						}
					}
				}else{
					toShow("验证码获取失败!");
					//关闭定时器
					if(timer!=null){
						timer.cancel();
						timer=null;
						timerHandler.sendEmptyMessage(0);
					}
				}
				
			}

			@Override
			public void onFailure(HttpException error, String message) {
				AppUtils.dismissDialog(hud);
				toShow("验证码获取失败!");
				//关闭定时器
				if(timer!=null){
					timer.cancel();
					timer=null;
					timerHandler.sendEmptyMessage(0);
				}
				
			}
		});
		
		
	}
	
	
	
	/**
	 * 显示自定义dialog
	 * 
	 * @param context
	 * @param message
	 * @param cancelVisibleFlag
	 * @param cancelBtValue
	 * @param sureBtValue
	 */
	public void showConfirmDialoga(final Activity context, String message, boolean cancelVisibleFlag,
			final IDialogClickListener iDialogClickListener, String cancelBtValue, String sureBtValue) {
		// Returns without showing anything when there is no activity or it is finishing, so no
		// window is attached to a closing activity.
		if (context == null || context.isFinishing()) {
			return;
		}
		
		final Dialog dialog = new Dialog(context, R.style.CustomAlertDialog);
		Window win = dialog.getWindow();
		// Zero decor padding plus MATCH_PARENT width make the dialog span the full screen width.
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		View v = context.getLayoutInflater().inflate(R.layout.layout_message_dialog1, null);
		TextView tv_message = (TextView) v.findViewById(R.id.tv_message);
		tv_message.setText(message);
		Button bt_confirm = (Button) v.findViewById(R.id.bt_confirm);
		// When the label is null or empty, the text from the layout is kept.
		if (sureBtValue != null && !TextUtils.isEmpty(sureBtValue)) {
			bt_confirm.setText(sureBtValue);
		}
		
		bt_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//已经注册，跳转
				startActivity(Activity_Login.class);
				finish();
				dialog.dismiss();
			}
		});
		
		Button bt_cacel = (Button) v.findViewById(R.id.bt_cacel);
		if (cancelBtValue != null && !TextUtils.isEmpty(cancelBtValue)) {
			bt_cacel.setText(cancelBtValue);
		}
		// The cancel button is only ever made visible here, so with a false flag it keeps the
		// visibility set in the layout.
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
		// With both settings off, the dialog closes only through its two buttons.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
