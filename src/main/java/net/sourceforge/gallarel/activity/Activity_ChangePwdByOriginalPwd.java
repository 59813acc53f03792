/*
 * Lets a signed-in user change their password by typing the old one and the new one twice. A tap
 * on submit closes the keyboard, checks that the network is up and that the fields are valid, then
 * sends the old and new passwords through HttpRequestHelper. The reply is parsed with the client
 * private key. Success shows a toast and closes the screen. If the server says its public key is
 * stale, the key it returns is saved and the same request is sent again.
 */
package net.sourceforge.gallarel.activity;

import android.os.Bundle;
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

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

/**
 * 修改密码
 */
public class Activity_ChangePwdByOriginalPwd extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_title;
	private ImageView iv_left;

	private EditText et_pwd;
	private EditText et_againPwd;
	private EditText et_originalPwd;

	private TextView tv_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up its views in this
		// layout.
		setContentView(R.layout.activity_changepwdbyoriginalpwd);
		initView();
	}

	public void initView() {

		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("修改密码");

		et_originalPwd = (EditText) findViewById(R.id.et_originalpwd);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_againPwd = (EditText) findViewById(R.id.et_pwdagain);

		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_left:
			AppUtils.closeKeyboard(mContext, getCurrentFocus());
			finish();
			break;
		case R.id.tv_submit:
			AppUtils.closeKeyboard(mContext, getCurrentFocus());
			// The network check comes first, so without a connection no validation runs and no
			// request is sent, only a toast.
			if (AppUtils.isNetworkAvaiable(mContext)) {
				if (checkSubmit()) {
					submit();
				}
			} else {
				toShow("网络不可用，请检查网络");
			}
			break;
		default:
			break;
		}
	}

	public void initData() {
	}

	/**
	 * Runs the checks in order and stops at the first one that fails, showing its message and
	 * returning false. Every value is trimmed, so a field holding only spaces counts as empty, and
	 * " abc" matches "abc" in the confirmation check.
	 */
	public boolean checkSubmit() {
		boolean result = false;
		if (TextUtils.isEmpty(et_originalPwd.getText().toString().trim())) {
			toShow("请输入原密码");
		} else if (TextUtils.isEmpty(et_pwd.getText().toString().trim())) {
			toShow("请输入新密码");
		} else if (TextUtils.isEmpty(et_againPwd.getText().toString().trim())) {
			toShow("请输入确认新密码");
		} else if (!et_pwd.getText().toString().trim()
				.equals(et_againPwd.getText().toString().trim())) {
			toShow("两次输入的新密码不一致");
		} else {
			result = true;
		}
		return result;
	}

	public void submit() {
		// The progress dialog is dismissed in both onSuccess and onFailure, whatever the outcome.
		final ProgressHUD hud = ProgressHUD
				.show(mContext, "", false, true, null);
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		final String isencrypt = "1";// 是否需要加密
		// A new random AES key is made for each call, so a retry after a key refresh uses a
		// different one.
		final String aeskey = AppUtils.getRandomAesKey();
		final String clientkey = RSAUtils.getPublicKey(map_keyPair);
		// The private key is kept in the callback to decrypt the server's reply.
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		final String serverkey = AppUtils.getServerPublicKey(spm);
		
		// The trimmed values are sent, the same form that checkSubmit compared.
		String oldPassWord = et_originalPwd.getText().toString().trim();
		String newPassWord = et_pwd.getText().toString().trim();

		HttpRequestHelper.postChangePwdByOriginalPwd(isencrypt, aeskey,
				clientkey, serverkey, userInfo.uniqueid, userInfo.logintype,
				oldPassWord, newPassWord, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AppUtils.dismissDialog(hud);
						Map<String, Object> result = HttpParseData
								.parseChangePwdByOriginal(clientPrivateKey,
										responseInfo);
						if (result != null) {
							ResultMessage resultMsg = (ResultMessage) result
									.get("resultmsg");
							if (resultMsg.result) {
								toShow("修改成功");
								finish();
							} else {
								// resultcode is read from the map and unboxed only when the
								// request failed.
								int resultcode = (Integer) result
										.get("resultcode");
								switch (resultcode) {
								// On this code the "data" entry holds the server's new public key.
								// It is stored and submit() runs again, reading that key back
								// through getServerPublicKey.
								case RequestStatusCode.UNVALIDSECRETKEY:
									AppUtils.saveServerPublicKey(spm,
											(String) result.get("data"));
									submit();
									break;
								default:
									toShow(resultMsg.msg);
									break;
								}
							}
						} else {
							// A null parse result means the reply could not be read, which is
							// reported the same way as a network failure.
							toShow("修改失败");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						AppUtils.dismissDialog(hud);
						toShow("修改失败");
					}
				});

	}
}
