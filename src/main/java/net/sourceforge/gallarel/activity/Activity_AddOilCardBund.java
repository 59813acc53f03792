/*
 * Binds a fuel card to the logged-in user. The screen prefills holder name, certificate type and
 * number from userInfo, locks those fields when userInfo.bind is set, and loads the certificate
 * type list in the background. Tapping the code button validates the form, starts a 60-second
 * countdown whose ticks arrive in timerHandler, and requests a verification code; the submit
 * button validates again and posts the bind request. Both requests send a fresh AES key, the app's
 * RSA public key and the stored server key, and on the invalid-key result code they save the key
 * the server returned and call themselves again. A successful bind marks userInfo bound, saves it
 * and finishes with result 10.
 */
package net.sourceforge.gallarel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privevel.mobile.hisports.customedialog.SingleColumnDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.CertificationTypeBean;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.listener.IDialogClickListener;
import net.sourceforge.gallarel.tools.AlertUtils;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

public class Activity_AddOilCardBund extends BaseActivity implements View.OnClickListener {

	private ImageView iv_left;
	private LinearLayout ll_left;
	private TextView tv_title;

	private EditText et_name;
	private RelativeLayout rl_accountType;
	private ImageView iv_accounttypeopen;
	private TextView tv_accountType;
	private EditText et_certificate;
	private EditText et_phoneNum;
	private EditText et_oilCardNum;
	private Button bt_submit;
	private EditText et_codenum;
	private TextView tv_getCode;
	/**
	 * Countdown returned by AppUtils.showCheckCodeTimer; it is set back to null whenever it is
	 * cancelled, so null means no countdown is running.
	 */
	private Timer timer;
	private Handler timerHandler;

	/**
	 * Stays null until getCertificationType succeeds; onClick treats null as "fetch now" and an
	 * empty list as "no data".
	 */
	private List<CertificationTypeBean> list_certificationType = null;

	/**
	 * Key of the chosen certificate type, sent with both requests; it starts from userInfo.idtype
	 * and is replaced by a dialog choice, or by the first list entry when the user has no stored
	 * type name.
	 */
	private String idcardtype = "";
	/**
	 * Intent extra "from", -1 when absent; only the value 101 makes the back paths set result 101
	 * before finishing.
	 */
	private int from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addoilcardbund);
		initView();
		initData();
	}

	public void initView() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("加油卡绑定");
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_left.setOnClickListener(this);
		
		et_name = (EditText) findViewById(R.id.et_name);
		rl_accountType = (RelativeLayout) findViewById(R.id.rl_accounttype);
		iv_accounttypeopen = findById(R.id.iv_accounttypeopen);
		tv_accountType = (TextView) findViewById(R.id.tv_accounttype);
		et_certificate = (EditText) findViewById(R.id.et_certificate);
		et_phoneNum = (EditText) findViewById(R.id.et_phonenum);
		et_oilCardNum = (EditText) findViewById(R.id.et_oilcardnum);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
		et_codenum = findById(R.id.et_codenum);
		tv_getCode = findById(R.id.tv_getcode,true);
	}

	public void initData() {
		// msg.what carries the remaining seconds: 45 shows "45秒后获取" on a grey, unclickable button,
		// while 0 or less restores the clickable "获取验证码" state, which is why every cancel path
		// sends 0.
		timerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int c = msg.what;
				if (c > 0) {
					tv_getCode.setText(c + "秒后获取");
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
		from = getIntent().getIntExtra("from", -1);
		initValue();
		// submit and getValidCode strip spaces from this field before sending, so any grouping the
		// field shows never reaches the server.
		AppUtils.bankCardNumAddSpace(et_oilCardNum, 19);
		// Background fetch with the flag false, so failures stay silent and no dialog opens.
		getCertificationType(false);
	}

	private void initValue() {
		et_name.setText(userInfo.realname);
		tv_accountType.setText(userInfo.idtypename);
		idcardtype = userInfo.idtype;
		tv_accountType.setTextColor(getResources().getColor(R.color.front_gray_1));
		et_certificate.setText(userInfo.idnum);

		// A bound user can't edit name, type or number: the arrow is hidden, the type row gets no
		// click listener, and the type text sits 15dp from the right edge instead of the 40dp that
		// leaves room for the arrow.
		if (userInfo.bind) {
			et_name.setEnabled(false);
			iv_accounttypeopen.setVisibility(View.GONE);
			et_certificate.setEnabled(false);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.setMargins(0, 0, AppUtils.dip2px(mContext, 15), 0);
			tv_accountType.setLayoutParams(lp);
		} else {
			et_name.setEnabled(true);
			iv_accounttypeopen.setVisibility(View.VISIBLE);
			et_certificate.setEnabled(true);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.setMargins(0, 0, AppUtils.dip2px(mContext, 40), 0);
			tv_accountType.setLayoutParams(lp);
			rl_accountType.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_accounttype:
			// A tap before the list has loaded fetches it with the flag true, which opens the
			// dialog once it arrives.
			if (list_certificationType == null) {
				getCertificationType(true);
			} else {
				if (list_certificationType.size() == 0) {
					toShow("无证件类型数据");
				} else {
					showTypeDialog();
				}
			}
			break;
		case R.id.tv_getcode:
				if (AppUtils.isNetworkAvaiable(mContext)) {
					if (checkGetCode()) {
						// The countdown starts before the request is sent; getValidCode cancels it
						// and sends 0 on every failure path.
						timer = AppUtils.showCheckCodeTimer(timerHandler, 60);
						getValidCode();
					}
				} else {
					toShow("网络不可用,请检查网络");
				}
			break;
		case R.id.bt_submit:
			AppUtils.closeKeyboard(mContext, getCurrentFocus());
			if(checkSubmit()){
				if(AppUtils.isNetworkAvaiable(mContext)){
					submit();
				}else{
					toShow("网络不可用，请检查网络");
				}
			}
			break;
		case R.id.iv_left:
		case R.id.ll_left:
			AppUtils.closeKeyboard(mContext, getCurrentFocus());
			// Only from == 101 sets a result; any other value finishes with no result set.
			switch (from) {
			case 101:
				setResult(101);
				break;
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it no longer posts to timerHandler once the activity is gone.
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
	}

	
	/**
	 * The identity fields are checked only for unbound users, since bound users can't edit them;
	 * the type check compares the label against the placeholder text. A code shorter than 4
	 * characters, such as "123", is rejected.
	 */
	private boolean checkSubmit() {
		if(!userInfo.bind){
			  if (TextUtils.isEmpty(et_name.getText().toString())) {
				  toShow("请填写姓名");
				  return false;
			  }
			  if ((tv_accountType.getText().toString().equals("请选择账号类型"))) {
				  toShow("请选择账号类型");
				  return false;
			  } 
			  if (TextUtils.isEmpty(et_certificate.getText().toString().trim())) {
				  toShow("请填写证件号码");
				  return false;
			  }
		}
		
		if(TextUtils.isEmpty(et_oilCardNum.getText().toString())){
			toShow("请填写加油卡号");
		}else if(TextUtils.isEmpty(et_codenum.getText().toString().trim())){
			toShow("请输入验证码");
		}else if(et_codenum.getText().toString().length() < 4){
			toShow("请输入四位验证码");
		}else{
			return true;
		}
		return false;
	}

	
	private void submit() {
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
		final Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "1";
		// Each call, including a key-invalid retry, makes a new AES key.
		String aeskey = AppUtils.getRandomAesKey();
		String clientkey = RSAUtils.getPublicKey(map_keyPair);
		// Kept for the callback, where parseBoundCard uses it to read the response.
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);
		
		String username = et_name.getText().toString().trim();
		String idcardnumber = et_certificate.getText().toString().trim();
		// Spaces are removed, so "1000 1234 5678" is sent as "100012345678".
		String gascardnumber = et_oilCardNum.getText().toString().trim().replace(" ", "");
		String validcode = et_codenum.getText().toString().trim();
		
		HttpRequestHelper.postBoundCard(isencrypt, aeskey, clientkey, 
				serverkey, userInfo.uniqueid, userInfo.logintype, 
				username, idcardtype, idcardnumber, gascardnumber, validcode, 
				userInfo.phone, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AppUtils.dismissDialog(hud);
						Map<String, Object> result = HttpParseData.parseBoundCard(clientPrivateKey, responseInfo);
						if(result!=null){
							ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
							if(resultMsg.result){
								toShow(resultMsg.msg);
								// The bound flag is saved so the next visit opens with the
								// identity fields locked.
								userInfo.bind = true;
								spm.saveUserInfo(userInfo);
								Activity_AddOilCardBund.this.setResult(10);
								finish();
							}else{
								int resultcode = (Integer) result.get("resultcode");
								switch (resultcode) {
								// The key is saved before the recursive call because submit reads
								// the server key through getServerPublicKey; this progress overlay
								// is already dismissed, and the new call shows its own.
								case RequestStatusCode.UNVALIDSECRETKEY:
									// store the server's new public key and retry
									AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
									submit();
									break;
								default:
									toShow(resultMsg.msg);
									break;
								}
							}
						}else{
							toShow("绑定失败");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						AppUtils.dismissDialog(hud);
						toShow("绑定失败");
					}
					
				});
	}

	
	/**
	 * Names are added in list order, so the position the dialog returns indexes
	 * list_certificationType directly; the current label is passed as the preselected entry.
	 */
	private void showTypeDialog() {
		List<String> list_typename = new ArrayList<String>();
		for(int i = 0;i < list_certificationType.size();i++){
			list_typename.add(list_certificationType.get(i).value);
		}
		//弹出dialog
		SingleColumnDialog.showSingleColumnDialog(this, list_typename, "请选择证件类型", tv_accountType.getText().toString().trim(),
				new SingleColumnDialog.SingleColumnDialogListener() {
					
			@Override
			public void sureOperate(String msg, int position) {
				tv_accountType.setText(list_certificationType.get(position).value);
				// The label shows the type's value, but the requests use its key.
				idcardtype = list_certificationType.get(position).key;
			}
			
			@Override
			public void cancelOperate() {
			}
		});
	}

	/**
	 * The flag only decides whether the dialog opens and whether errors are shown; the progress
	 * overlay appears either way.
	 */
	public void getCertificationType(final boolean showProgress) {
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
		HttpRequestHelper.postCertificationType("0", "", "", "", new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				AppUtils.dismissDialog(hud);
				Map<String, Object> result = HttpParseData.parseCertificationType(responseInfo);
				if (result != null) {
					ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
					if (resultMsg.result) {
						list_certificationType = (List<CertificationTypeBean>) result
								.get("certificationtypelist");
						if(list_certificationType.size()>0){
							// The first type is used as the default only when the user has no
							// stored type name.
							if(TextUtils.isEmpty(userInfo.idtypename)){
								tv_accountType.setText(list_certificationType.get(0).value);
								idcardtype = list_certificationType.get(0).key;
							}
							if(showProgress){
								showTypeDialog();
							}
						}else{
							if(showProgress){
								toShow("无证件类型数据");
							}
						}
					} else {
						if(showProgress){
							toShow(resultMsg.msg);
						}
					}
				} else {
					if(showProgress){
						toShow("获取失败");
					}
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				AppUtils.dismissDialog(hud);
				if(showProgress){
					toShow("获取失败");
				}
			}

		});

	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key behaves like the title back button: it closes the keyboard, sets
		// result 101 when from is 101, and finishes.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			AppUtils.closeKeyboard(mContext, getCurrentFocus());

			switch (from) {
			case 101:
				setResult(101);
				break;
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
	/**
	 * Same identity checks as checkSubmit, but beyond them only the card number is required,
	 * because no code has been entered yet.
	 */
	public boolean checkGetCode(){
				if(!userInfo.bind){
					  if (TextUtils.isEmpty(et_name.getText().toString())) {
						  toShow("请填写姓名");
						  return false;
					  }
					  if ((tv_accountType.getText().toString().equals("请选择账号类型"))) {
						  toShow("请选择账号类型");
						  return false;
					  } 
					  if (TextUtils.isEmpty(et_certificate.getText().toString().trim())) {
						  toShow("请填写证件号码");
						  return false;
					  }
				}
				
				if(TextUtils.isEmpty(et_oilCardNum.getText().toString())){
					toShow("请填写加油卡号");
				}else{
					return true;
				}
				return false;
	}
	
	
	private void getValidCode() {
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
		final Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "1";
		String aeskey = AppUtils.getRandomAesKey();
		String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);
		
		String username = et_name.getText().toString().trim();
		String idcardnumber = et_certificate.getText().toString().trim();
		String gascardnumber = et_oilCardNum.getText().toString().trim().replace(" ", "");
		
		HttpRequestHelper.postBindCardCheckCode(isencrypt, aeskey, 
				clientkey, serverkey, 
				userInfo.uniqueid, userInfo.logintype, idcardtype, 
				username, idcardnumber, gascardnumber,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AppUtils.dismissDialog(hud);
						Map<String, Object> result = HttpParseData.parseBindCardCheckCode(clientPrivateKey, responseInfo);
						if(result!=null){
							ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
							if (resultMsg.result) {
								// On success, code 303 stops the countdown and shows a dialog
								// whose confirm finishes the activity, and 304 shows a plain
								// dialog; for any other code nothing further happens and the
								// countdown keeps running.
								switch (resultMsg.resultcode) {
								
								case 303:
									if (timer != null) {
										timer.cancel();
										timer = null;
										timerHandler.sendEmptyMessage(0);
									}
									AlertUtils.showConfirmDialog(Activity_AddOilCardBund.this, resultMsg.msg, false, new IDialogClickListener() {
										@Override
										public void onConfirm() {
											finish();
										}
										
										@Override
										public void onCancel() {
										}
									});
									break;
								case 304:
									AlertUtils.showConfirmDialog(Activity_AddOilCardBund.this, resultMsg.msg, false, null);
										break;
								}
								

							} else {
								switch (resultMsg.resultcode) {
								// The countdown is left running across this retry; only the final
								// failure paths reset it.
								case RequestStatusCode.UNVALIDSECRETKEY:
									// store the server's new public key and retry
									AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
									getValidCode();
									break;
								default:
									toShow(resultMsg.msg);
									// Any other failure shows the server's message and resets the
									// button so a new code can be requested.
									if (timer != null) {
										timer.cancel();
										timer = null;
										timerHandler.sendEmptyMessage(0);
									}
									break;
								}
							}
						}else{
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

	
}
