/*
 * Runs the forgot-password screen: it fetches a picture captcha, checks it with the server,
 * requests an SMS code for the entered phone number, then verifies that code and opens the
 * password-change screen. Requests go through HttpRequestHelper with a fresh random AES key, the
 * client RSA key pair from MyApplication and the stored server public key, and replies are parsed
 * with the client private key. When a reply carries RequestStatusCode.UNVALIDSECRETKEY, the server
 * key it returns is saved and the same request is sent again. The order is fixed by shared state:
 * the SMS request runs only after the captcha passes, and the userId it returns is what reset
 * later hands on.
 */
package net.sourceforge.gallarel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.util.Map;
import java.util.Timer;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ClearEditText;
import net.sourceforge.gallarel.view.ProgressHUD;

/**
 * 修改密码
 */
public class Activity_ForgetPassWord_New extends BaseActivity implements View.OnClickListener {
	/**
	 * Countdown timer returned by AppUtils.showCheckCodeTimer; kept so it can be cancelled when
	 * the SMS request fails or the screen is destroyed.
	 */
	private Timer timer;
	/**
	 * Receives the countdown ticks; msg.what is read as the seconds left, and 0 or below restores
	 * the get-code button.
	 */
	private Handler timerHandler;

	private TextView tv_getCode, tv_register, tv_title;
	private EditText et_code, et_phoneNum;

	private ClearEditText et_code_graph;
	private ImageView iv_left, im_getimg;

	private LinearLayout line_place;
	/**
	 * Caller tag from the intent extra "from"; it starts as an empty string so the equals checks
	 * on back navigation never meet null.
	 */
	private String from = "";
	/**
	 * Set only from the data of a successful SMS-code reply in getValidCode and passed to the
	 * password-change screen by reset; it stays null if reset succeeds without that step.
	 */
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reqister_new_frogetpw);
		initView();
		// initView runs first because the handler and captcha load in initData use the views it
		// looks up.
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it no longer posts ticks once the screen is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void initView() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		tv_title = (TextView) this.findViewById(R.id.title_name);
		tv_title.setText("修改密码");
		et_phoneNum = (EditText) findViewById(R.id.et_phonenum);
		tv_getCode = (TextView) findViewById(R.id.tv_getcode);
		tv_getCode.setOnClickListener(this);
		et_code = (EditText) findViewById(R.id.et_code);
		// The SMS code field stays locked until the server accepts the picture captcha.
		et_code.setEnabled(false);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);
		et_code_graph = (ClearEditText) findViewById(R.id.et_code_graph);
		im_getimg = (ImageView) findViewById(R.id.im_getimg);
		im_getimg.setOnClickListener(this);
		line_place = (LinearLayout) findViewById(R.id.line_place);
		line_place.setVisibility(View.GONE);

	}

	public void initData() {

		// Loads the first captcha as soon as the screen opens, without the network check the tap
		// handlers make.
		getNewImageShow();
		if (getIntent().getStringExtra("from") != null) {
			from = getIntent().getStringExtra("from");
		}
		timerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// For example msg.what 45 shows "45秒后获取" on a gray, unclickable button; 0 brings
				// back "获取验证码" and makes it clickable again.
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
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_getcode:
			if (AppUtils.isNetworkAvaiable(mContext)) {
				if (checkGetCode()) {
					// The picture code must be exactly four characters after trimming; "abc" or
					// "abcde" is rejected here without any request.
					String strCode = et_code_graph.getText().toString().trim();
					if (strCode.equals("")) {
						toShow("请输入图片验证码");
					} else if (strCode.length() != 4) {
						toShow("验证码输入有误，请您重新输入");
					} else {
						verifyGraphCode();
					}
				}
			} else {
				toShow("网络不可用,请检查网络");
			}
			break;
		case R.id.tv_agreement:
			startActivity(Activity_Agreement.class);
			break;
		// Checks the phone and SMS code locally, then reset verifies them with the server.
		case R.id.tv_register:
			AppUtils.closeKeyboard(mContext, getCurrentFocus());
			if (AppUtils.isNetworkAvaiable(mContext)) {
				if (checkReset()) {
					reset();
				}
			} else {
				toShow("网络不可用，请检查网络!");
			}

			break;
		// Tapping the captcha image fetches a new one.
		case R.id.im_getimg:
			AppUtils.closeKeyboard(mContext, getCurrentFocus());
			if (AppUtils.isNetworkAvaiable(mContext)) {
				getNewImageShow();
			} else {
				toShow("网络不可用，请检查网络!");
			}

			break;
		case R.id.iv_left:
			// Opens the login screen only when it was the caller; otherwise the activity just
			// closes.
			if (from.equals("login")) {
				startActivity(Activity_Login.class);
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 检查图片验证码是否可以获取
	 * 
	 * @return
	 */
	private boolean checkRegisterImg() {
		boolean isValid = false;
		if (TextUtils.isEmpty(et_phoneNum.getText().toString().trim())) {
			toShow("请输入手机号");
		} else if (!AppUtils.checkPhoneNum(et_phoneNum.getText().toString().trim())) {
			toShow("请输入正确的手机号");
		} else {
			isValid = true;
		}
		return isValid;

	}

	/**
	 * 调用接口获取新的验证码图片
	 */
	private void getNewImageShow() {
		// The image call returns the bitmap directly, so it runs on a new thread and hands the
		// result to UIhandler, which sets the view on the main thread.
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				Bitmap result = null;
				Map<String, Object> map_keyPair = MyApplication.map_keyPair;
				// Unlike the other requests here, the captcha fetch is sent with isencrypt "0".
				String isencrypt = "0";
				String aeskey = AppUtils.getRandomAesKey();
				String clientkey = RSAUtils.getPublicKey(map_keyPair);
				RSAUtils.getPrivateKey(map_keyPair);
				String serverkey = AppUtils.getServerPublicKey(spm);
				result = HttpRequestHelper.postvalidateVerificationImg(isencrypt, aeskey, clientkey, serverkey);
				hud.dismiss();

				// what 1 is the only code UIhandler acts on.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				UIhandler.sendMessage(msg);

			}
		};
		// 启动线程
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Shows the fetched captcha; a null bitmap leaves the previous image in place.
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

	/**
	 * 下发验证码之前验证图片验证码是否正确
	 */
	private void verifyGraphCode() {
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "1";
		String aeskey = AppUtils.getRandomAesKey();
		final String clientkey = RSAUtils.getPublicKey(map_keyPair);
		// The private key is captured for the callback, which needs it to decode the reply.
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);
		String imgStr = et_code_graph.getText().toString().trim();
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
		HttpRequestHelper.postsendCheckImg(isencrypt, aeskey, clientkey, serverkey, imgStr, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				AppUtils.dismissDialog(hud);
				Map<String, Object> result = HttpParseData.parseGetValidimgs(clientPrivateKey, responseInfo);
				if (result != null) {
					ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
					// Captcha accepted: request the SMS code, unlock the code field, and start a
					// 60-second countdown that locks the button through timerHandler.
					if (resultMsg.result) {
						getValidCode();
						et_code.setEnabled(true);
						timer = AppUtils.showCheckCodeTimer(timerHandler, 60);
					} else {
						int resultCode = (Integer) result.get("resultcode");
						switch (resultCode) {
						// Saves the key the server sent back and repeats the whole captcha check
						// with it.
						case RequestStatusCode.UNVALIDSECRETKEY:
							AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
							verifyGraphCode();
							break;
						// A SUCCESS status with a false result means the server rejected the
						// picture code itself.
						case RequestStatusCode.SUCCESS:
							toShow("图片验证码错误");
							break;
						default:
							toShow(resultMsg.msg);
							break;
						}
					}
				} else {
					// A reply that cannot be parsed is reported the same way as a wrong code.
					toShow("图片验证码错误!");
					return;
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
	 * 表头-判断获取验证码的输入条件
	 * 
	 * @return
	 */
	private boolean checkGetCode() {
		boolean isValid = false;
		if (TextUtils.isEmpty(et_phoneNum.getText().toString().trim())) {
			toShow("请输入手机号");
		} else if (!AppUtils.checkPhoneNum(et_phoneNum.getText().toString().trim())) {
			toShow("请输入正确的手机号");
		} else {
			isValid = true;
		}
		return isValid;

	}

	/**
	 * 表头-判断重置密码的输入条件
	 * 
	 * @return
	 */
	private boolean checkReset() {
		boolean isValid = false;
		if (TextUtils.isEmpty(et_phoneNum.getText().toString().trim())) {
			toShow("请输入手机号");
		} else if (!AppUtils.checkPhoneNum(et_phoneNum.getText().toString().trim())) {
			toShow("请输入正确的手机号");
		} else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
			toShow("请输入验证码");
		} else if (et_code.getText().toString().trim().length() < 4) {
			toShow("请输入4位验证码");
		} else {
			isValid = true;
		}
		return isValid;

	}

	/**
	 * 表头-校验验证码（忘记密码第一步）
	 */
	private void reset() {

		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "1";
		String aeskey = AppUtils.getRandomAesKey();
		String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);

		String phone = et_phoneNum.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		// codeType "1" is the same value getValidCode sends when requesting this code.
		String codeType = "1";
		HttpRequestHelper.postvalidateVerificationCode(isencrypt, aeskey, clientkey, serverkey, codeType, phone, code, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				AppUtils.dismissDialog(hud);
				Map<String, Object> result = HttpParseData.parseRestPwd(clientPrivateKey, responseInfo);
				if (result != null) {
					ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
					// On success the userId saved by getValidCode goes along to the
					// password-change screen and this screen closes.
					if (resultMsg.result) {
						Intent intent = new Intent(Activity_ForgetPassWord_New.this, Activity_ChangePwdByNo.class);
						intent.putExtra("userId", userId);
						startActivity(intent);
						finish();
					} else {
						int resultcode = (Integer) result.get("resultcode");
						// 判断返回结果
						switch (resultcode) {
						case RequestStatusCode.UNVALIDSECRETKEY:
							AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
							// Resends the verification after saving the new server key.
							reset();
							break;
						default:
							toShow(resultMsg.msg);
							break;
						}
					}
				} else {
					toShow("校验失败，请重试");
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				AppUtils.dismissDialog(hud);
				toShow("校验失败，请重试");
			}
		});
	}

	/**
	 * 获得忘记密码验证码
	 */
	private void getValidCode() {
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "1";
		String aeskey = AppUtils.getRandomAesKey();
		String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);
		String codeType = "1";
		String phone = et_phoneNum.getText().toString().trim();
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
		HttpRequestHelper.postsendCheckCode(isencrypt, aeskey, clientkey, serverkey, codeType, phone, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				AppUtils.dismissDialog(hud);
				Map<String, Object> result = HttpParseData.parseGetValidcode(clientPrivateKey, responseInfo);
				if (result != null) {
					ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
					if (resultMsg.result) {
						toShow(resultMsg.msg);
						et_code.setEnabled(true);
						// The reply's data holds the userId that reset will forward.
						userId = (String) result.get("data");

					} else {
						int resultcode = (Integer) result.get("resultcode");
						// 获取验证码失败
						// 判断返回结果
						switch (resultcode) {
						case RequestStatusCode.UNVALIDSECRETKEY:
							AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
							// Returns right after the retry so the countdown started in
							// verifyGraphCode keeps running for the resent request.
							getValidCode();
							return;
						default:
							toShow(resultMsg.msg);
							break;
						}
						// Any other failure stops the countdown and sends 0 to timerHandler so the
						// button can be tapped again at once.
						if (timer != null) {
							timer.cancel();
							timer = null;
							// 重设button text
							timerHandler.sendEmptyMessage(0);
						}
					}
				} else {
					toShow("验证码获取失败!");
					if (timer != null) {
						timer.cancel();
						timer = null;
						// 重设button text
						timerHandler.sendEmptyMessage(0);
					}
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				AppUtils.dismissDialog(hud);
				toShow("验证码获取失败!");
				// A failed request also cancels the countdown and unlocks the button early.
				if (timer != null) {
					timer.cancel();
					timer = null;
					// 重设button text
					timerHandler.sendEmptyMessage(0);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key acts like the back arrow: go to login if that was the caller, then
			// close.
			if (from.equals("login")) {
				startActivity(Activity_Login.class);
			}
			finish();
		}
		// Returns false for every key, so the event is reported as not handled.
		return false;
	}
}
