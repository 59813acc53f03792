/*
 * Screen where a logged-in user confirms a phone number with an SMS code and submits it to the
 * server, using the `UserInfo` passed in the starting intent. Tapping "get code" validates the
 * number, starts a 60-second countdown and requests a code. Each countdown tick reaches
 * `timerHandler`, which switches the button between its locked and unlocked looks. The `timer`
 * field is shared by the click handler, both network callbacks and `onDestroy`, and every one that
 * stops it sets it to null. Submitting sends the number and code in an encrypted request, and a
 * success result closes the screen with result code 2003.
 */
package net.sourceforge.gallarel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

public class Activity_QuChongPhoneNum extends BaseActivity {
	private ImageView iv_left;// 左侧图片

	private TextView tv_title;// 标题

	private EditText et_phoneNum;// 输入手机号

	private TextView tv_getCode;// 获取验证码

	private EditText et_code;// 输入验证码

	private TextView tv_submit;// 提交按钮

	private UserInfo userInfo;// 用户信息

	/**
	 * Receives countdown messages whose `what` is the number of seconds left; zero or less
	 * restores the clickable button.
	 */
	private Handler timerHandler;// 处理定时器

	/**
	 * Only set while a countdown runs; any code that cancels it also nulls it, so a later null
	 * check tells whether a countdown is active.
	 */
	private Timer timer;// 定时器

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_quchongphonenum);

		initView();

		initData();
	}

	// 初始化视图
	private void initView() {
		iv_left = findById(R.id.iv_left, true);
		tv_title = findById(R.id.title_name);
		tv_title.setText("校验手机号");

		et_phoneNum = findById(R.id.et_phonenum);
		tv_getCode = findById(R.id.tv_getcode, true);
		et_code = findById(R.id.et_code);
		tv_submit = findById(R.id.tv_submit, true);
	}

	// 初始化数据
	@SuppressWarnings("deprecation")
	private void initData() {
		// Both requests read fields from this object, so the screen expects the "userinfo" extra
		// to be present.
		userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");

		timerHandler = new Handler() {

			@Override
			public void handleMessage(final Message msg) {
				super.handleMessage(msg);
				// For example, `what` = 45 shows "45秒后获取" in gray and blocks taps, while `what` =
				// 0 shows "获取验证码" again in yellow.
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
	protected void onDestroy() {// 停止定时器
		// Stops the countdown when the screen closes, so no more ticks are posted to a destroyed
		// view.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_getcode:// 获取验证码
			AppUtils.closeKeyboard(mContext, getCurrentFocus());
			if (AppUtils.isNetworkAvaiable(mContext)) {
				if (checkGetCode()) {
					// The countdown starts before the request is sent, so the button is locked
					// during the call; the callbacks undo this if the request fails.
					timer = AppUtils.showCheckCodeTimer(timerHandler, 60);
					getValidCode();
				}
			} else
				toShow("网络不可用,请检查网络");
			break;
		case R.id.tv_submit:// 提交
			AppUtils.closeKeyboard(mContext, getCurrentFocus());
			if (checkSubmit())
				updatePhoneNum();
			break;
		case R.id.iv_left:// 左侧箭头
			AppUtils.closeKeyboard(mContext, getCurrentFocus());
			finish();
			break;
		default:
			break;
		}
	}

	// 检查获取验证码时的验证
	private boolean checkGetCode() {
		boolean ok = false;
		// Checks the trimmed text for emptiness first, then format, so the user sees only one
		// toast per tap.
		if (TextUtils.isEmpty(et_phoneNum.getText().toString().trim()))
			toShow("请输入手机号");
		else if (!AppUtils.checkPhoneNum(et_phoneNum.getText().toString().trim()))
			toShow("请输入正确的手机号");
		else
			ok = true;
		return ok;
	}

	// 获取手机验证码
	private void getValidCode() {

		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);// 等待提示框

		String codeType = "33";// 获取校验码类型
		String phone = et_phoneNum.getText().toString().trim();// 手机号
		String loginname = userInfo.loginname;// 登录名
		String phonestate = userInfo.phonestate;// 手机标识

		HttpRequestHelper.postValidCode("0", "", "", "", codeType, phone, loginname, phonestate,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						AppUtils.dismissDialog(hud);//关闭loading

						Map<String, Object> result = HttpParseData.parseGetValidcode(responseInfo);
						if (result != null) {
							ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
							if (resultMsg.result)
								toShow(resultMsg.msg);
							else {
								toShow(resultMsg.msg);// 弹出错误消息
								// Cancelling alone would leave the button stuck on its last
								// "N秒后获取" text, so a zero message is sent to restore it at once.
								if (timer != null) {// 关闭计时器
									timer.cancel();
									timer = null;
									timerHandler.sendEmptyMessage(0);
								}
							}

						} else {
							toShow("验证码获取失败!");
							if (timer != null) {// 关闭计时器
								timer.cancel();
								timer = null;
								timerHandler.sendEmptyMessage(0);
							}
						}

					}

					@Override
					public void onFailure(HttpException error, String message) {
						AppUtils.dismissDialog(hud);//关闭loading

						toShow("验证码获取失败!");
						if (timer != null) {// 关闭计时器
							timer.cancel();
							timer = null;
							timerHandler.sendEmptyMessage(0);
						}
					}
				});
	}

	// 检查提交数据
	private boolean checkSubmit() {
		boolean ok = false;
		if (TextUtils.isEmpty(et_phoneNum.getText().toString().trim()))
			toShow("请输入手机号");
		else if (!AppUtils.checkPhoneNum(et_phoneNum.getText().toString().trim()))
			toShow("请输入正确的手机号");
		else if (TextUtils.isEmpty(et_code.getText().toString().trim()) == false
				&& et_code.getText().toString().trim().length() >= 4)
			ok = true;
		else
			toShow("请输入4位校验码");
		return ok;
	}

	// 校验手机号
	private void updatePhoneNum() {

		final ProgressHUD hud = ProgressHUD.show(mContext, null, false, true, null);// 等待提示框

		// The client key pair comes from the application; the private half is kept final because
		// the callback needs it to decrypt the response.
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		final String isencrypt = "1";// 是否启用加密
		// A fresh AES key is generated on each call, so every retry encrypts with a new key.
		final String aeskey = AppUtils.getRandomAesKey();// AES加密用的密钥
		final String clientkey = RSAUtils.getPublicKey(map_keyPair);// 客户端公钥
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);// 客户端私钥
		// Read from local storage on every call, so a retry after a key update sends the newly
		// saved server key.
		String serverkey = AppUtils.getServerPublicKey(spm);// 获取保存在本地的服务器公钥

		final String phone = et_phoneNum.getText().toString().trim();// 手机号
		String phonestate = userInfo.phonestate;// 手机标识
		String verification_code = et_code.getText().toString().trim();// 验证码
		String uniqueid = userInfo.uniqueid;// 唯一标识

		HttpRequestHelper.postUpdatePhoneNum(isencrypt, aeskey, clientkey, serverkey, phone, phonestate,
				verification_code, uniqueid, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						AppUtils.dismissDialog(hud);//关闭loading
						toShow("请求失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AppUtils.dismissDialog(hud);//关闭loading

						Map<String, Object> result = HttpParseData.parseUpdatePhoneNum(clientPrivateKey, responseInfo);
						if (result != null) {
							ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
							if (resultMsg.result) {
								toShow(resultMsg.msg);
								// Reports success to the calling screen with result code 2003
								// before closing.
								setResult(2003);
								finish();
							} else {

								switch (resultMsg.resultcode) {
								// The server rejected the key; the public key it returned in
								// "data" is saved, and the whole request is rebuilt and resent,
								// with a new loading dialog.
								case RequestStatusCode.UNVALIDSECRETKEY:// 密钥协商更新

									// 将返回结果中的data数据(公钥)更新到本地
									AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
									// 重新走一遍该请求
									updatePhoneNum();

									break;
								default:
									toShow(resultMsg.msg);// 弹出错误消息
									break;
								}
							}

						} else
							toShow("请求失败");
					}
				});
	}
}
