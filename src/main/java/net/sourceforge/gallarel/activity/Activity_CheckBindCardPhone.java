/*
 * Checks the phone number linked to a card with an SMS code. "Get code" starts a 60-second
 * countdown whose ticks timerHandler shows on the button, then asks the server for a code. If that
 * request fails, the timer is cancelled and message 0 resets the button. Submit checks the typed
 * code and sends an encrypted request. On success the returned gas card list goes back to the
 * caller with result 102. Leaving by the title arrow or the back key returns 103 instead. The
 * timer field is shared by the click handler, the request callbacks and onDestroy, which all
 * cancel it and set it to null.
 */
package net.sourceforge.gallarel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.GasCardListBean;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.bean.UserInfo;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.listener.IDialogClickListener;
import net.sourceforge.gallarel.tools.AlertUtils;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

/**
 * 验证卡片预留手机号
 */
public class Activity_CheckBindCardPhone extends BaseActivity{
	private ImageView iv_left;
	private TextView tv_title;
	private EditText et_code;
	private TextView tv_getCode;
	private Button bt_submit;
	
	/**
	 * The timer is non-null only while a countdown is running, and every path that cancels it also
	 * sets it to null.
	 */
	private Timer timer;
	private UserInfo userInfo;
	/**
	 * The handler gets the seconds left in msg.what and updates the get-code button.
	 */
	private Handler timerHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkbindcardphone);
		
		initView();
		
		// initData fills userInfo and timerHandler, which getValidCode and the countdown both
		// need, so it has to run before any click is handled.
		initData();
	}

	private void initView(){
		// The views found with true are the ones onClick handles by id.
		iv_left = findById(R.id.iv_left,true);
		tv_title = findById(R.id.title_name);
		tv_title.setText("验证预留手机号");
		
		et_code = findById(R.id.et_code);
		tv_getCode = findById(R.id.tv_getcode,true);
		
		bt_submit = findById(R.id.bt_submit,true);
	}
	
	private void initData(){
		userInfo = spm.getUserInfo();
		
		timerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// With 45 seconds left the button reads "45秒后获取", gray and not clickable. At 0 or
				// below it is clickable again and restyled.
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
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_left:
			finishActivity();
			break;
		case R.id.tv_getcode://获取验证码
			AppUtils.closeKeyboard(mContext, getCurrentFocus());
			if (AppUtils.isNetworkAvaiable(mContext)) {
				// The countdown starts before the request, so the button is disabled at once and
				// stays so during the call. The request callbacks undo this if the code cannot be
				// obtained.
				timer = AppUtils.showCheckCodeTimer(timerHandler, 60);
				getValidCode();
			} else {
				toShow("网络不可用,请检查网络");
			}
			break;
		case R.id.bt_submit:
			AppUtils.closeKeyboard(mContext, getCurrentFocus());
			if (checkSubmit()) {
				submit();
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops ticks from reaching a destroyed screen.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void getValidCode(){
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
		// This request is not encrypted: the flag is "0" and the key arguments are empty, so the
		// reply is parsed without a private key.
		HttpRequestHelper.postCardListCheckCode("0", "", "", "", userInfo.uniqueid, userInfo.logintype,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AppUtils.dismissDialog(hud);
						Map<String, Object> result = HttpParseData.parseCardListCehckCode(responseInfo);
						if (result != null) {
							final ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
							if (resultMsg.result) {
								// A successful reply is acted on only for 303 and 304. Other codes
								// show nothing, and the countdown keeps going.
								switch (resultMsg.resultcode) {
								case 303:
									// The button is reset only when a countdown was actually
									// running and has been cancelled here. On confirm the dialog
									// closes the screen.
									if (timer != null) {
										timer.cancel();
										timer = null;
										timerHandler.sendEmptyMessage(0);
									}
									AlertUtils.showConfirmDialog(Activity_CheckBindCardPhone.this, resultMsg.msg, false,
											new IDialogClickListener() {
												@Override
												public void onConfirm() {
													finish();
												}

												@Override
												public void onCancel() {}
											});
									break;
								case 304:
									// For 304 a plain dialog is shown and the countdown is left
									// running.
									AlertUtils.showConfirmDialog(Activity_CheckBindCardPhone.this, resultMsg.msg, false, null);
									break;
								}
							} else {
								toShow(resultMsg.msg);
								if (timer != null) {
									timer.cancel();
									timer = null;
									timerHandler.sendEmptyMessage(0);
								}
							}
						} else {
							toShow("验证码获取失败!");
							if (timer != null) {
								timer.cancel();
								timer = null;
								timerHandler.sendEmptyMessage(0);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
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

	/**
	 * Checks emptiness on the trimmed text but length on the raw text. For example, "12 " passes
	 * the first check, has length 3 and gets the four-digit prompt, while "1234" or anything
	 * longer passes.
	 */
	public boolean checkSubmit() {
		boolean result = false;
		if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
			toShow("请输入验证码");
		} else if (et_code.getText().toString().length() < 4) {
			toShow("请输入四位验证码");
		} else {
			result = true;
		}
		return result;
	}

	public void submit() {
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		final String isencrypt = "1";//是否需要加密
		final String aeskey = AppUtils.getRandomAesKey();
		final String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		final String serverkey = AppUtils.getServerPublicKey(spm);

		String validcode = et_code.getText().toString().trim();
		final ProgressHUD hud = ProgressHUD.show(mContext, "", true, true, null);
		HttpRequestHelper.postCheckObligatePhone(isencrypt, aeskey, clientkey, serverkey,
				userInfo.uniqueid, userInfo.logintype, validcode, "2",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						AppUtils.dismissDialog(hud);
						toShow("请求失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AppUtils.dismissDialog(hud);
						Map<String, Object> result = HttpParseData.parseCheckObligatePhone(clientPrivateKey,responseInfo);
						if (result != null) {
							final ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
							if (resultMsg.result) {
								@SuppressWarnings("unchecked")
								List<GasCardListBean> list = (List<GasCardListBean>) result.get("gascardlist");
								Intent intent = new Intent();
								intent.putExtra("gascardlist", (Serializable)list);
								setResult(102, intent);
								finish();
							} else {
								switch (resultMsg.resultcode) {
								// The key returned in "data" is saved and submit() runs again with
								// a fresh AES key.
								case RequestStatusCode.UNVALIDSECRETKEY:// 密钥不一致
									AppUtils.saveServerPublicKey(spm,(String) result.get("data"));
									submit();
									break;
								default:
									toShow(resultMsg.msg);
									break;
								}
							}
						} else {
							toShow("请求失败");
						}
					}
				});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key also goes through finishActivity, so the caller gets 103. super.onKeyDown
		// still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finishActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void finishActivity() {
		AppUtils.closeKeyboard(mContext, getCurrentFocus());
		// Result 103 means leaving without a verified code, as opposed to 102 on success.
		setResult(103);
		finish();
	}
}
