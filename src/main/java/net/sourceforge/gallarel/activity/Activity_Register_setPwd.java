/*
 * Lets a user finish registering by entering a password twice and choosing a province and city,
 * then posts them encrypted to the server and, on success, stores the user's session values and
 * opens the main screen. The area starts blank. Location fixes from the base class's location
 * client fill it in until the user picks an area from the area screen, which stops location
 * updates. The "from" extra, read in initData, decides whether an Alipay openid is kept, where the
 * back arrow goes and which login type is saved after success. When the server reports a stale
 * key, its new public key is saved and the request is sent again.
 */
package net.sourceforge.gallarel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.bean.UserInfo;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ClearEditText;
import net.sourceforge.gallarel.view.ProgressHUD;

public class Activity_Register_setPwd extends Activity_BaseLocation implements View.OnClickListener{
	
	private ImageView iv_left;
	private TextView tv_title;
	private ClearEditText et_pwd, et_pwdAgain;
	private TextView tv_register;
	private LinearLayout ll_area;
	private TextView tv_area;
	
	/**
	 * Read from the launching intent in initView; register sends it and registerSuccess stores it
	 * as the account.
	 */
	private String phone;
	/**
	 * Defaults to 0 when the extra is absent; 1 and 2 are the only values checked anywhere, and
	 * only 2 reads an openid.
	 */
	private int from;
	private String aliopenid;//支付宝授权
	
	/**
	 * Both must be non-empty for checkRegister to pass; they stay null until a location fix or a
	 * picker result sets them, and whichever arrives last wins.
	 */
	private String currentProvince, currentCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reqister_new_first);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void initView() {
		phone = getIntent().getStringExtra("phone");
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("设置密码");
		et_pwd = (ClearEditText) findViewById(R.id.et_pwd);
		et_pwdAgain = (ClearEditText) findViewById(R.id.et_pwdagain);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);//不使这条生效，onClick方法无反应
		tv_register.setText("点击注册");
		ll_area = findById(R.id.line_place, true);
		tv_area = (TextView) findViewById(R.id.tv_area);
	}

	public void initData() {
		from = getIntent().getIntExtra("from", 0);
		switch (from) {
		case 2:
			aliopenid = getIntent().getStringExtra("aliopenid");
			break;
		default:
			break;
		}
		// This gray placeholder stays until either a location fix or a picker result replaces it.
		tv_area.setText("请选择地区");
		tv_area.setTextColor(getResources().getColor(R.color.front_gray_2));
		// 启动位置更新
		startLoaction();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register:// 注册
			AppUtils.closeKeyboard(mContext, getCurrentFocus());
			// The network check comes before validation, so with no network the fields are not
			// checked at all.
			if (AppUtils.isNetworkAvaiable(mContext)) {
				if (checkRegister())
					register();
			} else {
				toShow("网络不可用，请检查网络!");
			}
			break;
		case R.id.line_place:// 城市选择
			// The choice comes back through onActivityResult, which does not inspect request code
			// 0.
			Intent i = new Intent(Activity_Register_setPwd.this, Activity_Area3.class);
			i.putExtra("type", "1");
			startActivityForResult(i, 0);
			break;
		case R.id.iv_left:
			// The back arrow routes by origin: 1 opens login, 2 returns to the Alipay binding
			// screen with the openid, and any other value just closes this screen.
			switch (from) {
			case 1:
				startActivity(Activity_Login.class);
				break;
			case 2:
				Intent intent = new Intent(mContext, Activity_AliAccountBindAppAccount.class);
				intent.putExtra("aliopenid", aliopenid);
				startActivity(intent);
				break;
			default:
				break;
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2001 is acted on, and the request code is ignored. Stopping location
		// here keeps later fixes from overwriting the user's choice.
		switch (resultCode) {
		case 2001:
			currentProvince = data.getStringExtra("province");
			currentCity = data.getStringExtra("city");
			destroyLocation();
			tv_area.setText(currentProvince + "  " + currentCity);
			tv_area.setTextColor(getResources().getColor(R.color.front_gray_1));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 验证注册信息
	 */
	private boolean checkRegister() {
		boolean bl = false;
		// Checks run in order and report only the first failure. Both fields are trimmed before
		// comparing, so "abc " and "abc" count as equal.
		if (TextUtils.isEmpty(et_pwd.getText().toString().trim())) {
			toShow("请输入密码");
		} else if (TextUtils.isEmpty(et_pwdAgain.getText().toString().trim())) {
			toShow("请输入确认密码");
		} else if (!et_pwd.getText().toString().trim().equals(et_pwdAgain.getText().toString().trim())) {
			toShow("两次输入的密码不一致");
		} else if ((TextUtils.isEmpty(currentProvince)) || (TextUtils.isEmpty(currentCity))) {
			toShow("请选择省市");
		} else {
			bl = true;
		}
		return bl;
	}
	
	/**
	 * 注册
	 */
	private void register() {
		// Every callback path dismisses this dialog before doing anything else.
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "1";
		// A fresh AES key is made on each call. The client public key goes to the server, and the
		// private key is kept so parseRegister can decrypt the reply.
		String aeskey = AppUtils.getRandomAesKey();
		String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);
		String openid = "";
		switch (from) {
		case 2:
			openid = aliopenid;
			break;
		default:
			break;
		}
		// Taken from the confirmation field, which equals the first field once checkRegister has
		// passed.
		String password = et_pwdAgain.getText().toString().trim();
		HttpRequestHelper.postRegist(isencrypt, aeskey, clientkey, serverkey, password, phone, currentProvince, currentCity, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 关闭提示框
				AppUtils.dismissDialog(hud);
				Map<String, Object> result = HttpParseData.parseRegister(clientPrivateKey, responseInfo);
				if (result != null) {
					int resultcode = (Integer) result.get("resultcode");
					ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
					if (resultMsg.result) {
						toShow("注册成功");
						UserInfo userInfo = (UserInfo) result.get("userinfo");
						// The password is blanked before registerSuccess saves the user info.
						userInfo.password = "";
						// 注册成功
						registerSuccess(userInfo, resultcode);
					} else {
						switch (resultcode) {
						case RequestStatusCode.UNVALIDSECRETKEY:// 更新公钥
							// 保存服务器公钥
							AppUtils.saveServerPublicKey(spm,	(String) result.get("data"));
							// This builds a whole new request with a new AES key and a new
							// progress dialog, now using the server key just saved.
							register();
							break;
						default:
							// A failed result with an empty message is still shown as success and
							// opens the main screen, but, unlike registerSuccess, it stores
							// nothing and leaves this screen open.
							if(TextUtils.isEmpty(resultMsg.msg))
							{
								toShow("注册成功");
								Intent intent = new Intent(Activity_Register_setPwd.this,MainActivity.class);
								startActivity(intent);
							}else{
								toShow(resultMsg.msg);
							}
							break;
						}
					}
				} else {
					// A null map means parseRegister could not produce a result from the reply.
					toShow("注册失败");
				}				
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				AppUtils.dismissDialog(hud);
				toShow("注册失败"	);
			}
		});
	}

	/**
	 * 注册成功
	 * 
	 * @param userInfo
	 */
	private void registerSuccess(UserInfo userInfo, int resultcode) {
		// 注册成功，自动登陆，跳转到首页
		spm.setValue("user_id", userInfo.userid, String.class);
		spm.saveUserInfo(userInfo);
		spm.setValue("user_account", phone, String.class);
		// Saved as "1" for from 1, "3" for from 2 and an empty string otherwise.
		String logintype = "";
		switch (from) {
		case 1:
			logintype = "1";
			break;
		case 2:
			// 支付宝登陆
			logintype = "3";
			break;
		default:
			break;
		}
		spm.setValue("user_logintype", logintype, String.class);
		Intent intent = new Intent(Activity_Register_setPwd.this, MainActivity.class);
		// The register result code is handed on to the main screen.
		intent.putExtra("resultcode", resultcode);
		startActivity(intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key always goes to login, whatever "from" is, unlike the back arrow.
		// False is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回键，到登陆页面
			startActivity(Activity_Login.class);
			finish();
		}
		return false;
	}
	
	@Override
	protected void setLocationListener() {
		// 该回掉会刷新多次，需要完善此处，找到何时获取位置比较合适
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// 获取到位置信息，可在此处处理业务
				if (location != null) {
					// Only GPS and network fixes update the area; fixes of any other type are
					// ignored.
					if (location.getLocType() == BDLocation.TypeGpsLocation) {
						// GPS定位结果
						getLocationSuccess(location);
					} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
						// 网络定位结果
						getLocationSuccess(location);
					}
				}
			}
		});
	}
	
	private void getLocationSuccess(BDLocation location) {
		int citycode = Integer.valueOf(location.getCityCode());
		Log.i("", "ppppp--=====ttttt===" + citycode);
		// For the four listed codes, the province slot gets the city and the city slot gets the
		// district; any other code uses province and city as given. A field keeps its earlier
		// value when the fix has null for it.
		switch(citycode)
		{
		// 直辖市：省位置显示市，市位置显示区县
		case 131:
		case 132:
		case 289:
		case 332:
			if (location.getCity() != null)
				currentProvince = location.getCity();// 市
			if (location.getDistrict() != null)
				currentCity = location.getDistrict();// 区县
			break;
		default:
			if (location.getProvince() != null)// 省
				currentProvince = location.getProvince();
			if (location.getCity() != null)
				currentCity = location.getCity();// 市
			break;
		}
		
		// The location callback can fire many times, and each fix overwrites the area until the user
		// picks one, which stops the location.
		tv_area.setText(currentProvince + "  " + currentCity);
		tv_area.setTextColor(getResources().getColor(R.color.front_gray_1));
	}
}
