/*
 * Verifies the phone number bound to a user's card in two steps. First, a locally drawn picture
 * code must match before an SMS code can be requested. Then the SMS code is sent to the server in
 * an encrypted request. initData picks the user record from the intent or from local storage and
 * masks its ID and phone for display. Requesting a code starts a 60-second countdown that drives
 * the get-code button through timerHandler, and a failed request cancels it. A verified result
 * opens the result screen for a result and closes this screen when it answers 2003, while a
 * refused one opens the result screen without waiting.
 */
package net.sourceforge.gallarel.activity;

import android.content.Intent;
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
import net.sourceforge.gallarel.tools.CreateCheckCode;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

/**
 * 
 * 验证绑卡手机号
 */
public class Activity_ModifyPhoneNum extends BaseActivity{
	private ImageView iv_left;
	private TextView tv_title;
	private TextView tv_userName;	//用户名
	private TextView tv_idNum;		//身份证信息
	private TextView tv_phoneNum;	//手机号
	private EditText et_pictureCode;
	private ImageView iv_pictureCode;
	private ImageView iv_updatePictureCode;
	private EditText et_code;	//输入的验证码
	private TextView tv_getCode;	//获取验证码
	private TextView tv_submit;	//提交
	
	private UserInfo userInfo;
	private Handler timerHandler;
	private Timer timer;
	/**
	 * Text of the picture code now drawn in iv_pictureCode. Input is compared with it after
	 * trimming and upper-casing both sides, and the refresh button replaces it together with the
	 * image.
	 */
	private String pictureCode_value=AppUtils.getPictureCode();	//真实图片验证码
	
	private int from;	//用户信息来源：-1关闭界面，0本地保存的用户信息，1界面传入的用户信息
	private String loginAccount;
	private String loginPwd;
	private ResultMessage resultMsg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifyphonenum);
		initView();
		initData();
	}
	private void initView(){
		iv_left=findById(R.id.iv_left, true);
		tv_title=findById(R.id.title_name);
		tv_title.setText("验证绑卡手机号");
		
		tv_userName=findById(R.id.tv_username);
		tv_idNum=findById(R.id.tv_idnum);
		tv_phoneNum=findById(R.id.tv_phonenum);
		et_pictureCode=findById(R.id.et_picturecode_1);
		iv_pictureCode=findById(R.id.iv_picturecode_1);
		iv_updatePictureCode=findById(R.id.iv_updatepicturecode_1,true);
		et_code=findById(R.id.et_code);
		tv_getCode=findById(R.id.tv_getcode,true);
		tv_submit=findById(R.id.tv_submit,true);
		
	}
	private void initData() {
		// A missing "from" extra defaults to -1, which closes the screen before any view is
		// filled.
		from=getIntent().getIntExtra("from", -1);
		switch (from) {
		case -1:
			finish();
			return;
		case 0:
			userInfo=spm.getUserInfo();
			break;
		case 1:
			// The record passed in the intent must be present; a null one closes the screen
			// instead of showing empty fields.
			userInfo=(UserInfo)getIntent().getSerializableExtra("userinfo");
			if(userInfo==null){
				finish();
				return;
			}
			break;
		}
		tv_userName.setText(userInfo.loginname);
		if(userInfo.idnum!=null){
			// The ID is shown as its first 6 characters, eight asterisks, then everything from
			// index 14. An 18-character ID therefore keeps its last 4 characters, a 15-character
			// one keeps only its last character, and any other length is shown as is.
			if(userInfo.idnum.length()>=15){
				if(userInfo.idnum.length()==15){
					tv_idNum.setText(userInfo.idnum.substring(0, 6)+"********"+userInfo.idnum.substring(14));
				}else if(userInfo.idnum.length()==18){
					tv_idNum.setText(userInfo.idnum.substring(0, 6)+"********"+userInfo.idnum.substring(14));
				}else{
					tv_idNum.setText(userInfo.idnum);
				}
			}else{
				tv_idNum.setText(userInfo.idnum);
			}
		}
		
		
		// An 11-character phone keeps its first 3 and last 4 digits, so 13800001234 shows as
		// 138****1234; other lengths are shown unmasked.
		if(userInfo.phone.length()==11){
			tv_phoneNum.setText(userInfo.phone.substring(0, 3)+"****"+userInfo.phone.substring(7));
		}else{
			tv_phoneNum.setText(userInfo.phone);
		}
		iv_pictureCode.setImageBitmap(CreateCheckCode.getInstance().createBitmap(pictureCode_value));
		
		// Reads msg.what as seconds left. Above zero it shows the countdown and makes the button
		// unclickable and grey; zero restores the clickable get-code style.
		timerHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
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
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_getcode://获取验证码
			AppUtils.closeKeyboard(mContext, getCurrentFocus());	//关闭键盘
			// A code can only be requested after the picture code matches, so the server call is
			// gated by the locally generated image.
			if(!et_pictureCode.getText().toString().trim().toUpperCase().equals(pictureCode_value.toUpperCase())){
				toShow("请输入正确的图片校验码");
			}else{
				// The countdown starts before the request so the button is locked while it is in
				// flight; the callbacks undo it if the request fails.
				timer=AppUtils.showCheckCodeTimer(timerHandler,60);
				getValidCode();
			}
			break;
		case R.id.iv_updatepicturecode_1:	//换图片验证码
			pictureCode_value=AppUtils.getPictureCode();
			iv_pictureCode.setImageBitmap(CreateCheckCode.getInstance().createBitmap(pictureCode_value));
			break;
		case R.id.tv_submit:	//提交
			AppUtils.closeKeyboard(mContext, getCurrentFocus());	//关闭键盘
			if(!et_pictureCode.getText().toString().trim().toUpperCase().equals(pictureCode_value.toUpperCase())){
				toShow("请输入正确的图片校验码");
			}else if(TextUtils.isEmpty(et_code.getText().toString().trim())||et_code.getText().toString().trim().length()<4){
				toShow("手机验证码错误");
			}else{
				submit();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 停止计时器
	 */
	protected void onDestroy() {
		// Cancelling here stops the countdown once the screen is gone; clearing the field keeps
		// later null checks consistent.
		super.onDestroy();
		if(timer!=null){
			timer.cancel();
			timer=null;
		};
	}
	//获取验证码
	private void getValidCode() {
		final ProgressHUD hud=ProgressHUD.show(mContext, "", false, true, null);
		// The code request passes "0" and blank strings for the encryption arguments, and its
		// response is parsed without a private key.
		HttpRequestHelper.postCardListCheckCode("0", "", "", "", 
				userInfo.uniqueid, userInfo.logintype,
				new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				AppUtils.dismissDialog(hud);
				Map<String, Object> result=HttpParseData.parseCardListCehckCode(responseInfo);
				if(result!=null){
					ResultMessage resultMsg=(ResultMessage)result.get("resultmsg");
					if(resultMsg.result){
						toShow(resultMsg.msg);
					}else{
						toShow(resultMsg.msg);
						// When the server refuses, the countdown stops and posting 0 makes the
						// button usable again at once. The null check skips this when the timer
						// was already cleared.
						if(timer!=null){
							timer.cancel();
							timer=null;
							timerHandler.sendEmptyMessage(0);
						}
					}
				}else{
					toShow("验证码获取失败!");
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
				if(timer!=null){
					timer.cancel();
					timer=null;
					timerHandler.sendEmptyMessage(0);
				}
			}
		});
	}
	/**
	 * Each call builds a fresh random AES key and rereads the client key pair and the stored
	 * server public key, so a retry picks up a server key saved just before it.
	 */
	public void submit(){
		Map<String,Object> map_keyPair=MyApplication.map_keyPair;
		String isencrypt="1";
		String aeskey=AppUtils.getRandomAesKey();
		String clientkey=RSAUtils.getPublicKey(map_keyPair);
		// The private key is kept final for the callback, which needs it to parse the encrypted
		// response.
		final String clientPrivateKey=RSAUtils.getPrivateKey(map_keyPair);
		String serverkey=AppUtils.getServerPublicKey(spm);
		String validcode=et_code.getText().toString().trim();
		final ProgressHUD hud=ProgressHUD.show(mContext, "", true, true, null);
		HttpRequestHelper.postCheckObligatePhone(isencrypt, aeskey, clientkey, serverkey, 
				userInfo.uniqueid,userInfo.logintype,validcode,"1", new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String message) {
						AppUtils.dismissDialog(hud);
						toShow("请求失败");
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AppUtils.dismissDialog(hud);
						Map<String, Object> result=HttpParseData.parseCheckObligatePhone(clientPrivateKey,responseInfo);
						if(result!=null){
							ResultMessage resultMsg=(ResultMessage)result.get("resultmsg");
							if(resultMsg.result){
								Intent intent=new Intent(mContext,Activity_ModifyPhoneNumResult.class);
								intent.putExtra("ischecksuccess", true);
								// Request code 0; onActivityResult closes this screen when the
								// result screen answers 2003.
								startActivityForResult(intent, 0);
								
							}else{
								switch (resultMsg.resultcode) {
								// The server reports the stored key as invalid and returns its
								// current public key in "data". That key is saved and the whole
								// submit is repeated with it.
								case RequestStatusCode.UNVALIDSECRETKEY:
									AppUtils.saveServerPublicKey(spm, (String)result.get("data"));
									submit();
									break;
								default:
									// The failure tip travels as "failetip". This launch waits for
									// no result, so this screen stays open for another attempt.
									Intent intent=new Intent(mContext,Activity_ModifyPhoneNumResult.class);
									intent.putExtra("ischecksuccess", false);
									intent.putExtra("failetip", resultMsg.msg);
									startActivity(intent);
									break;
								}
							}
						}else{
							toShow("请求失败");
						}
					}
		});
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2003 is handled. It is passed on with setResult so the screen that
		// opened this one also receives it.
		switch (resultCode) {
		case 2003:
			setResult(2003);	//收到结果后关闭此界面
			finish();
			break;
		}
	}
}
