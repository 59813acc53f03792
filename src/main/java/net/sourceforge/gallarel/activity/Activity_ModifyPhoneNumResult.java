/*
 * Shows the outcome of the phone verification carried in the "ischecksuccess" and "failetip"
 * extras. On success a 5-second countdown runs through handler and then leaves the screen; on
 * failure the server's tip is shown. The back icon, the submit button, the back key and the end of
 * the countdown all leave through clickBack, which returns result code 2003 to the caller.
 */
package net.sourceforge.gallarel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

import java.util.Timer;

import net.sourceforge.gallarel.tools.AppUtils;

/**
 * 
 * 验证绑卡手机号 结果页面
 * 
 * 1.验证成功，5秒跳转界面
 * 2.验证失败，显示服务器返回的错误信息
 */
public class Activity_ModifyPhoneNumResult extends BaseActivity{
	private boolean isCheckSuccess;		//是否验证成功：success or faile
	private String faileTip="";
	
	private ImageView iv_left;
	private TextView tv_title;
	private TextView tv_faileHint;//验证失败，显示失败提示
	private LinearLayout ll_success;	//验证成功显示内容
	private TextView tv_timeTip;	//秒后自动跳转到首页
	private TextView tv_submit;
	
	
	private Handler handler;
	private Timer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifyphonenumresult);
		initView();
		initData();
	}
	private void initView(){
		iv_left=findById(R.id.iv_left, true);
		tv_title=findById(R.id.title_name);
		tv_title.setText("验证绑卡手机号");
		
		tv_faileHint=findById(R.id.tv_failehint);
		ll_success=findById(R.id.ll_success);
		tv_timeTip=findById(R.id.tv_timetip);
		tv_submit=findById(R.id.tv_submit,true);
	}
	private void initData() {
		isCheckSuccess=getIntent().getBooleanExtra("ischecksuccess", false);
		// A missing tip gives null, which the failure branch checks before display.
		faileTip=getIntent().getStringExtra("failetip");
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// what 0 means the countdown ended, so the screen closes as if back were pressed;
				// any other value is the seconds left.
				switch (msg.what) {
				case 0:
					clickBack();
					break;
				default:
					tv_timeTip.setText(msg.what+"秒后自动跳转到首页");
					break;
				}
			}
		};
		if(isCheckSuccess){
			// The timer only exists on success, which is why onDestroy checks it for null.
			timer=AppUtils.showCheckCodeTimer(handler,5);
			ll_success.setVisibility(View.VISIBLE);
			tv_faileHint.setVisibility(View.GONE);
		}else{
			ll_success.setVisibility(View.GONE);
			tv_faileHint.setVisibility(View.VISIBLE);
			if(faileTip!=null){
				tv_faileHint.setText(faileTip);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer!=null){
			timer.cancel();;
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_left:
			clickBack();
			break;
		case R.id.tv_submit:
			clickBack();
			break;
		default:
			break;
		}
	}
	private void clickBack(){
		setResult(2003);	//返回结果并关闭此界面
		finish();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed= false;
		// The back key is consumed and routed to clickBack, so the caller receives 2003 rather
		// than the default cancel result.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			clickBack();
			isConsumed=true;
		}else{
			isConsumed= super.onKeyDown(keyCode, event);
		}
		return isConsumed;
	}
}
