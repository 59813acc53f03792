/*
 * Shows a fuel order passed in through the intent (station, gun number, oil type, unit price,
 * litres, total) and lets the user pay it with WeChat Pay or Alipay, using payment rows built in
 * code according to the "layouttype" extra. Submitting creates the order on the server with
 * HttpRequestHelper.createOrder, then hands off to the chosen payment app. The WeChat outcome
 * arrives as the local broadcast "WXPAYRESPONSE", and the Alipay outcome arrives through the
 * aliPayResult callbacks. Both paths end in getGasOrderState, which opens Activity_PaySuccess on a
 * paid status and Activity_AddOilRecord otherwise. Integer flags such as dialog_show and
 * dialog_show_ali record how far a payment got, so that onResume can ask the user to report the
 * outcome; one Dialog built in onCreate is reused for every prompt. Each server call saves a new
 * server public key and repeats itself when the server answers UNVALIDSECRETKEY.
 */
package net.sourceforge.gallarel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.util.Map;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.NearbyOilStationInfo;
import net.sourceforge.gallarel.bean.PayOrderInfo;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.bean.WXPayInfo;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.listener.IDialogClickListener;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

/**
 * Payment screen; spm, userInfo, mContext, application, toShow, callWXPay, callALiPay_V2 and
 * aliPayResult come from Activity_BasePay.
 */
public class Activity_OrderPay_2 extends Activity_BasePay implements OnClickListener{
	
	private LinearLayout ll_left;
	private  ImageView iv_left;
	private TextView tv_title;
	
	
	private TextView tv_stationName;
	private TextView tv_resetGunNum;
	private TextView tv_gunNum;
	private TextView tv_oilType;
	private TextView tv_danjia;
	private TextView tv_riseNum;
	private TextView tv_amount;
	private ImageView iv_switch;
	
	private LinearLayout ll_faPiao;
	private EditText et_faPiao;
	
	private LinearLayout ll_payWay;
	
	private Button bt_submit;
	
	private RelativeLayout rl_wx_pay;
	private RelativeLayout rl_zfb_pay;
	private RelativeLayout rl_morepayWay;
	
	private ImageView iv_wx_select;
	private ImageView iv_zfb_select;
	
	private NearbyOilStationInfo  nearbyOilStationInfo;
	private PayOrderInfo  payOrderInfo;
	
	private String data;
	
	/**
	 * Read from the "layouttype" extra; the default -1 matches no case in initData, so no payment
	 * row is added at all.
	 */
	private int layoutType = -1;
	
	/**
	 * Selected channel: -1 means none, 1 means Alipay and 2 means WeChat; submit refuses to
	 * proceed while it is -1, and onResume treats every value other than 2 as the Alipay path.
	 */
	private int payType = -1;
	
	private MyBroadcastReciver myBroadcastReciver;
	
	/**
	 * True until the home-key receiver is registered; onDestroy unregisters both receivers only
	 * when this is false, then sets it back.
	 */
	boolean first = true;
	/**
	 * Single dialog shared by showConfirmDialoga and showWxPayDialogb; each call replaces its
	 * content view, so only one prompt is visible at a time.
	 */
	Dialog dialog;

	/**
	 * Set to 1 by getWxPayinfo before the request and to 2 by MyBroadcastReciver on cancel or
	 * failure; onResume reads it only when payType is 2.
	 */
	int dialog_show = 0;//  0:关闭状态   1:微信支付状态  2:支付结束
	/**
	 * "01" for WeChat or "02" for Alipay, set before the create-order request and forwarded by the
	 * confirm dialog into getGasOrderState and on to Activity_PaySuccess as "payway".
	 */
	String payMode = null;
	/**
	 * orderno and stationcode are filled only from a successful create-order response; the status
	 * query and the order deletion both use them afterwards.
	 */
	String orderno;
	String stationcode;
	private String gunNum = "";
	/**
	 * System broadcast sent when system dialogs close, for example when the home or recent-apps
	 * key is pressed; mHomeKeyEventReceiver reads its "reason" extra.
	 */
	IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
	/**
	 * payAli is set to 1 by the home-key receiver and cleared by showWxPayDialogb and by a
	 * confirmed paid status.
	 */
	int  payAli = 0;
	int  isState= 0;//支付宝回调状态
	int isClick = 0;
	int dialog_show_ali = 0;
	int  home_sate = 0;
	int  pay_home = 0;
	int btnClick  =0;
	/**
	 * Set to 1 in aliPayCancel_v2 only when an Alipay order was started (pay_home) and the home
	 * key was pressed afterwards (home_sate).
	 */
	int cancle_sate = 0;
	int huan_pay = 0;
	/**
	 * initView must run before initData, because initData writes the order fields into the views
	 * that initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderpay_2);
		// Registers the home-key receiver at most once per instance; the matching unregister
		// happens in onDestroy under the same flag.
		if(first){
			registerReceiver(mHomeKeyEventReceiver, filter);
			first = false;
		}
		initView();
		initData();
		// The dialog is built here, before any payment callback can show it; the decor view gets
		// 100 px of horizontal padding and the window is sized to full width and wrapped height.
		dialog = new Dialog(Activity_OrderPay_2.this, R.style.CustomAlertDialog);//设置dialog
		Window win = dialog.getWindow();
		win.getDecorView().setPadding(100, 0, 100, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
	}
	
	/**
	 * Back closes the screen directly; the event is still passed on to the superclass afterwards.
	 */
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    switch (keyCode) {  
	    case KeyEvent.KEYCODE_BACK:  
	        finish();  
	        break;  
	    default:   
	        break;  
	    }  
	    return super.onKeyDown(keyCode, event);  
	}
	/**
	 * Finds the header and order views and sets this activity as click handler for the back
	 * controls, the reset-gun link, the invoice switch and submit.
	 */
	private void initView() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("支付订单");
		
		tv_stationName = (TextView) findViewById(R.id.tv_station_name);
		tv_resetGunNum = (TextView) findViewById(R.id.tv_resetgunnum);
		tv_resetGunNum.setOnClickListener(this);
		tv_gunNum = (TextView) findViewById(R.id.tv_gunnum);
		tv_danjia = findById(R.id.tv_danjia);
		tv_oilType = (TextView) findViewById(R.id.tv_oiltype);
		tv_riseNum = (TextView) findViewById(R.id.tv_risenum);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		
		
		iv_switch = (ImageView) findViewById(R.id.iv_switch);
		iv_switch.setOnClickListener(this);
		
		ll_faPiao = (LinearLayout) findViewById(R.id.ll_fapiao);
		et_faPiao = (EditText) findViewById(R.id.et_fapiao);
		
		ll_payWay = findById(R.id.ll_payway);
		
		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
	}
	
	/**
	 * nearbyOilStationInfo and payOrderInfo are used as soon as they are read, so the caller must
	 * put both serializable extras into the intent.
	 */
	private void initData() {
		data = getIntent().getStringExtra("data");
		nearbyOilStationInfo = (NearbyOilStationInfo) getIntent().getSerializableExtra("nearbyoilstationinfo");
		gunNum = getIntent().getStringExtra("gunnum");
		payOrderInfo = (PayOrderInfo) getIntent().getSerializableExtra("payorderinfo");
		
		// The tag holds the invoice switch state as a Boolean; onClick casts it directly, so it
		// has to be set before the first click.
		iv_switch.setTag(false);
		iv_switch.setImageResource(R.drawable.iv_switch_off);
		ll_faPiao.setVisibility(View.GONE);
		
		// The gun number is shown with a trailing "#", for example gunnum "3" displays as "3#".
		tv_stationName.setText(nearbyOilStationInfo.stationname);
		tv_gunNum.setText(gunNum +"#");
		tv_oilType.setText(payOrderInfo.oilname);
		tv_danjia.setText(payOrderInfo.price + "元/升");
		tv_riseNum.setText(payOrderInfo.totall + "升");
		tv_amount.setText(payOrderInfo.totalprice + "元");
		/**
		 *  1  微信
		 *  2  支付宝
		 *  3  微信 支付宝
		 *  4  支付宝 微信
		 *  5  微信 更多支付方式 支付宝
		 *  6  支付宝 更多支付方式 微信
		 */
		
		layoutType = getIntent().getIntExtra("layouttype", -1);
		
		// Each row builder must run before its iv_*_select field is used here. Cases 1 and 2 show
		// a single fixed channel with no select listener, and cases 3 and 4 leave payType at -1 so
		// the user has to tap a row.
		switch (layoutType) {
			case 1:
				payType = 2;
				getWxPaylayout();
				iv_wx_select.setVisibility(View.VISIBLE);
				ll_payWay.addView(rl_wx_pay);
				break;
			case 2:
				payType = 1;
				getZfbPaylayout();
				iv_zfb_select.setVisibility(View.VISIBLE);
				ll_payWay.addView(rl_zfb_pay);
				break;
			case 3:
				payType = -1;
				getWxPaylayout();
				getZfbPaylayout();
				setpayWaySelectListener();
				ll_payWay.addView(rl_wx_pay);
				ll_payWay.addView(rl_zfb_pay);
				break;
			case 4:
				payType = -1;
				getWxPaylayout();
				getZfbPaylayout();
				setpayWaySelectListener();
				ll_payWay.addView(rl_zfb_pay);
				ll_payWay.addView(rl_wx_pay);
				break;
			// Layout 5 preselects WeChat (payType 2) and hides the Alipay row behind the "more"
			// row; tapping that row hides itself and reveals Alipay, and layout 6 mirrors this
			// with the channels swapped.
			case 5:
				payType = 2;
				getWxPaylayout();
				getZfbPaylayout();
				getMorePayWayLayout();
				iv_wx_select.setVisibility(View.VISIBLE);
				rl_zfb_pay.setVisibility(View.GONE);
				setpayWaySelectListener();
				rl_morepayWay.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						rl_morepayWay.setVisibility(View.GONE);
						rl_zfb_pay.setVisibility(View.VISIBLE);
					}
				});
				ll_payWay.addView(rl_wx_pay);
				ll_payWay.addView(rl_morepayWay);
				ll_payWay.addView(rl_zfb_pay);
				
				break;
			case 6:
				payType = 1;
				getWxPaylayout();
				getZfbPaylayout();
				getMorePayWayLayout();
				iv_zfb_select.setVisibility(View.VISIBLE);
				rl_wx_pay.setVisibility(View.GONE);
				setpayWaySelectListener();
				rl_morepayWay.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						rl_morepayWay.setVisibility(View.GONE);
						rl_wx_pay.setVisibility(View.VISIBLE);
					}
				});
				ll_payWay.addView(rl_zfb_pay);
				ll_payWay.addView(rl_morepayWay);
				ll_payWay.addView(rl_wx_pay);
				break;

			default:
				break;
		}
		
		// The WeChat result arrives through this local broadcast; it is unregistered in onDestroy
		// together with the home-key receiver.
		myBroadcastReciver = new MyBroadcastReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("WXPAYRESPONSE");
		LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReciver, filter);

		// 设置支付宝回调接口实现
		aliPayResult = new ALIPayResultInterface() {

			@Override
			public void aliPaySuccess_v1(PayResult_V1 payResult) {
			}

			// dialog_show_ali is cleared first so that a following onResume does not also show the
			// manual confirmation prompt.
			@Override
			public void aliPaySuccess_v2(PayResult_V2 payResult) {
				System.out.println("------aliPaySuccess_v2");

				dialog_show_ali = 0;
				getGasOrderState(orderno, stationcode,"02");
			}

			@Override
			public void aliPayFailed_v1() {

			}

			@Override
			public void aliPayFailed_v2() {
				System.out.println("------aliPayFailed_v2");
				showWxPayDialogb(Activity_OrderPay_2.this, -1, "支付被取消", "",false, null);
			}

			@Override
			public void aliPayCancel_v1() {
				System.out.println("------aliPayCancel_v1");
				Toast.makeText(Activity_OrderPay_2.this, "支付宝取消", Toast.LENGTH_SHORT).show();
			}

			// Marks the Alipay callback as received; cancle_sate is raised only when both home-key
			// flags were set.
			@Override
			public void aliPayCancel_v2() {
				isState =1;
				System.out.println("------aliPayCancel_v2");
				if(pay_home==1&&home_sate==1){
					cancle_sate = 1;
				}
				showWxPayDialogb(Activity_OrderPay_2.this, -1, "支付被取消", "",
						false, null);
				System.out.println("--------aliPayCancel_v2+dialog_show_ali"+dialog_show_ali);
			}
		};
	}

	/**
	 * Makes the two channel rows act like radio buttons: each tap shows one checkmark, hides the
	 * other and sets payType. Both rows must already exist, because each listener touches both
	 * checkmarks.
	 */
	private void setpayWaySelectListener() {
		rl_wx_pay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iv_wx_select.setVisibility(View.VISIBLE);
				iv_zfb_select.setVisibility(View.GONE);
				payType = 2;
			}
		});
		rl_zfb_pay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iv_wx_select.setVisibility(View.GONE);
				iv_zfb_select.setVisibility(View.VISIBLE);
				payType = 1;
			}
		});
	}
	
	/**
	 * Returning from the payment app lands here. For WeChat, dialog_show 1 (handed off, no
	 * broadcast yet) asks the user to confirm, and 2 (cancelled or failed) shows the cancelled
	 * prompt; other values show nothing.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("-------onResume----PayValue.dialog_show_ali:"+dialog_show_ali);
		if(payType == 2){
			switch (dialog_show) {
			
			case 1:
				System.out.println("---weixin--onResume2");
				showConfirmDialoga(Activity_OrderPay_2.this, "支付完成后,请根据实际情况点击下面按钮", true, null,"遇到问题","支付成功",payMode);
				break;
			case 2:
				System.out.println("---weixin--onResume3");
				showWxPayDialogb(Activity_OrderPay_2.this,-1,"支付被取消", "", false, null);
				break;
			default:
				break;
			}
			
		}else{
			
			// The Alipay path prompts only while dialog_show_ali is still 1; getALIPayinfo clears
			// it once the order has been created, and the Alipay callbacks clear it too.
			System.out.println("-------onResume-Ali---PayValue.dialog_show_ali:"+dialog_show_ali);
			 if(dialog_show_ali == 1){
					System.out.println("-----onResume2");
					showConfirmDialoga(Activity_OrderPay_2.this, "支付完成后,请根据实际情况点击下面按钮", true, null,"遇到问题","支付成功",payMode);
		     }
		}
	}
	/**
	 * Clears the payment flags so nothing stale can trigger a prompt, and unregisters the
	 * receivers only if onCreate registered them.
	 */
	@Override
	protected void onDestroy() {
		dialog_show=0;
		dialog_show_ali = 0;
		payMode = null;
		if(!first){
			LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcastReciver);
			unregisterReceiver(mHomeKeyEventReceiver);
			first = true;
		}
		super.onDestroy();
	}

	
	/**
	 * Dispatches on view id for submit, reset gun, invoice switch and the two back controls.
	 */
	@Override
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.bt_submit://提交
				// Submit first requires a selected channel and then an available network, before
				// any order is created.
				if(payType == -1){
					toShow("请选择支付方式");
					return;
				}
				switch (payType) {
					case 1://支付宝支付
						if(AppUtils.isNetworkAvaiable(mContext)){
							getALIPayinfo();
						}else{
							toShow("网络不可用，请检查网络");
							return;
						}
						break;
						
					case 2://微信支付
						if(AppUtils.isNetworkAvaiable(mContext)){
							getWxPayinfo();
						}else{
							toShow("网络不可用，请检查网络");
							return;
						}
						break;

					default:
						break;
				}
				
				break;
				
			case R.id.tv_resetgunnum:
				  setResult(1);
				  finish();
				break;
				
			// The invoice switch flips its Boolean tag: turning it off hides the input and closes
			// the keyboard, and turning it on shows the input, focuses it and forces the soft
			// keyboard open.
			case R.id.iv_switch:
				if((Boolean) iv_switch.getTag()){
					AppUtils.closeKeyboard(mContext, getCurrentFocus());
					iv_switch.setTag(false);
					iv_switch.setImageResource(R.drawable.iv_switch_off);
					ll_faPiao.setVisibility(View.GONE);
					
				}else{
					iv_switch.setTag(true);
					iv_switch.setImageResource(R.drawable.iv_switch_on);
					ll_faPiao.setVisibility(View.VISIBLE);
					
					et_faPiao.requestFocus();//获取焦点  

				    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

				    imm.showSoftInput(et_faPiao, InputMethodManager.SHOW_FORCED);
					
				}
				
				break;
				
			// Back clears the WeChat flags before finishing so a later onResume cannot prompt.
			case R.id.iv_left:
			case R.id.ll_left:
				AppUtils.closeKeyboard(mContext, getCurrentFocus());
				dialog_show = 0;
				payMode  = null;
				finish();
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Creates a WeChat order on the server and, on success, launches WeChat Pay with the returned
	 * WXPayInfo; a progress HUD stays up until the request answers.
	 */
	public void getWxPayinfo() {
		
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
		
		// Every request uses a fresh random AES key, the client RSA key pair from
		// MyApplication.map_keyPair and the server public key cached in spm.
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		final String isencrypt ="1";
		final String aeskey = AppUtils.getRandomAesKey();
		final String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		final String serverkey= AppUtils.getServerPublicKey(spm);
		
			// Flags are set before the request, so onResume treats the payment as handed off from
			// this point on; each failure branch below resets dialog_show to 0.
			dialog_show = 1;//  0:关闭状态   1:微信支付状态  2:支付结束
			payMode = "01";
			HttpRequestHelper.createOrder(isencrypt, aeskey, clientkey, serverkey,payOrderInfo.tradeno, 
					nearbyOilStationInfo.stationcode, nearbyOilStationInfo.stationname, payOrderInfo.oilcode, 
					payOrderInfo.oilname, gunNum, payOrderInfo.price, payOrderInfo.totall, payOrderInfo.totalprice,
					"01", userInfo.loginname, userInfo.realname, userInfo.phone, userInfo.uniqueid,data, 
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							AppUtils.dismissDialog(hud);
							// The parsed map carries "resultmsg", and then either "orderno",
							// "stationcode" and "wxpayinfo" on success, or "resultcode" and
							// optionally "data" on failure.
							Map<String, Object> result = HttpParseData.parseAddOilWxPayInfo(2,clientPrivateKey, responseInfo);
							if (result != null) {
								ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
								if (resultMsg.result) {
									orderno = (String)result.get("orderno");
									stationcode = (String)result.get("stationcode");
									WXPayInfo wxPayInfo = (WXPayInfo) result.get("wxpayinfo");
									callWXPay(wxPayInfo);
								} else {
									int resultcode = (Integer) result.get("resultcode");
									switch (resultcode) {
									// The server sends a replacement public key in "data"; it is
									// saved and the whole call is repeated, which shows a new HUD
									// and uses a new AES key.
									case RequestStatusCode.UNVALIDSECRETKEY://更换服务端公钥
										AppUtils.saveServerPublicKey(spm, (String)result.get("data"));
										getWxPayinfo();
										break;

									// Any other error code cancels the handoff and shows the
									// server message.
									default:
										dialog_show = 0;
										toShow(resultMsg.msg);
										System.out.println("------onSuccess--微信");
										break;
									}

								}
							} else {
								// A null parse result is treated like a network failure.
								dialog_show = 0;
								toShow("支付信息获取失败");
								System.out.println("------on--微信");
							}
						}

						@Override
						public void onFailure(HttpException exception, String message) {
							dialog_show = 0;
							
							AppUtils.dismissDialog(hud);
							toShow("支付信息获取失败");
							System.out.println("------onFailure");
						}
					});
		
		
	}
	
	/**
	 * Alipay counterpart of getWxPayinfo; the order is created with mode "02" and the returned
	 * "data" string is passed to callALiPay_V2.
	 */
	public void getALIPayinfo() {
		
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
		
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		final String isencrypt ="1";
		final String aeskey = AppUtils.getRandomAesKey();
		final String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		final String serverkey= AppUtils.getServerPublicKey(spm);
		
			// These flags mark an Alipay attempt in progress; the home-key receiver and the cancel
			// callback read pay_home to tell whether the user left the app during payment.
			dialog_show_ali = 1;
			payMode = "02";
			isClick =1;
			btnClick = 1;
			pay_home = 1;
			huan_pay= 1;
			HttpRequestHelper.createOrder(isencrypt, aeskey, clientkey, serverkey,payOrderInfo.tradeno, 
					nearbyOilStationInfo.stationcode, nearbyOilStationInfo.stationname, payOrderInfo.oilcode, 
					payOrderInfo.oilname, gunNum, payOrderInfo.price, payOrderInfo.totall, payOrderInfo.totalprice,
					"02", userInfo.loginname, userInfo.realname, userInfo.phone, userInfo.uniqueid,data, 
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							AppUtils.dismissDialog(hud);
							// Unlike the WeChat parser, this one receives no leading channel
							// number.
							Map<String, Object> result = HttpParseData.parseAddOilALIPayInfo(clientPrivateKey, responseInfo);
							if (result != null) {
								ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
								if (resultMsg.result) {
									// Cleared before handing off to Alipay, so afterwards only the
									// Alipay callbacks decide what is shown.
									dialog_show_ali = 0;
									orderno = (String)result.get("orderno");
									stationcode = (String)result.get("stationcode");
									String data = (String)result.get("data");
									callALiPay_V2(data);
								} else {
									int resultcode = (Integer) result.get("resultcode");
									switch (resultcode) {
									case RequestStatusCode.UNVALIDSECRETKEY://更换服务端公钥
										AppUtils.saveServerPublicKey(spm, (String)result.get("data"));
										getALIPayinfo();
										break;

									default:
										dialog_show_ali = 0;
										toShow(resultMsg.msg);
										System.out.println("------onSuccess--支付宝");
										break;
									}

								}
							} else {
								dialog_show_ali = 0;
								System.out.println("------on--支付宝");
								toShow("支付信息获取失败");
							}
						}

						@Override
						public void onFailure(HttpException exception, String message) {
							dialog_show_ali = 0;
							AppUtils.dismissDialog(hud);
							toShow("支付信息获取失败");
							System.out.println("------createOrderFailed:"+message);
					}
			});
		
	}
	
	/**
	 * Both Activity_PaySuccess and Activity_AddOilRecord are started with request code 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When either of those screens returns, whatever its result code, this screen reports
		// result 1 to its caller and closes.
		switch (requestCode) {
		case 1:
			setResult(1);
			finish();
			break;

		default:
			break;
		}
	
	}
	
	/** 主页按键广播监听器 */
	BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {   
		// The "reason" extra names the key: "homekey" for a home press, "recentapps" for the
		// recent-apps list.
		String SYSTEM_REASON = "reason";         
		String SYSTEM_HOME_KEY = "homekey";         
		String SYSTEM_HOME_KEY_LONG = "recentapps";           
		@Override         
		public void onReceive(Context context, Intent intent) {            
			String action = intent.getAction();             
			if(action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")){                
				String reason = intent.getStringExtra(SYSTEM_REASON);                  
				// A home press marks that the app went to the background; the recent-apps case
				// changes no state.
				if(TextUtils.equals(reason, SYSTEM_HOME_KEY)){                    
					//表示按了home键,程序到了后台  
					payAli =1;
					home_sate = 1;
				}else    if(TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)){                    
					//表示长按home键,显示最近使用的程序列表 
				}          
				} 
			}
		 };
		 
	/**
	 * 删除订单
	 * @param orderid
	 */
	public void delGasOrder(String orderid) {
		// Deletes the server order, called when the user dismisses the cancelled-payment prompt.
		// Success is only logged, and a network failure just closes the HUD.
		System.out.println("---------delGasOrder orderid:"+orderid);

		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);

		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		final String isencrypt ="1";
		final String aeskey = AppUtils.getRandomAesKey();
		final String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		final String serverkey= AppUtils.getServerPublicKey(spm);

		HttpRequestHelper.delGasOrder(isencrypt, aeskey, clientkey, serverkey, orderid,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						System.out.println("----------delOder:first");
						AppUtils.dismissDialog(hud);
						Map<String, Object> result = HttpParseData.parsedelGasOrder(clientPrivateKey, responseInfo);
						if (result != null) {
							System.out.println("----------delOder:second");
							ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
							// On UNVALIDSECRETKEY the new key is stored and the deletion repeats
							// with the same order id.
							if (resultMsg.result) {
								System.out.println("----------delOder:sucuss");
							}else {
								int resultcode = (Integer) result.get("resultcode");

								switch (resultcode) {
								case RequestStatusCode.UNVALIDSECRETKEY://更换服务端公钥
									AppUtils.saveServerPublicKey(spm, (String)result.get("data"));
									delGasOrder(orderid);
									break;

								default:
									toShow(resultMsg.msg);
									break;
								}
							}
						}else {
							toShow("支付信息获取失败");
						}
					}

					@Override
					public void onFailure(HttpException exception, String message) {
						AppUtils.dismissDialog(hud);
						System.out.println("----------delOder:onFailure");
					}
				});
	}
	
	/**
	 * 查询订单状态，315/316 视为支付成功
	 * @param orderno
	 * @param stationCode
	 */
	private void getGasOrderState(String orderno, String stationCode,final String payMode) {
		
		// The payMode parameter shadows the field, so callers choose the mode; for example, the
		// WeChat broadcast passes "01" and the Alipay callback passes "02".
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
		
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		final String isencrypt ="1";
		final String aeskey = AppUtils.getRandomAesKey();
		final String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		final String serverkey= AppUtils.getServerPublicKey(spm);
		
			HttpRequestHelper.getGasOrderState(isencrypt, aeskey, clientkey, serverkey,orderno, stationCode,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AppUtils.dismissDialog(hud);
						Map<String, Object> result = HttpParseData.parsegetGasOrderState(clientPrivateKey, responseInfo);
						if (result != null) {
							ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
							if (resultMsg.result) {
								// Codes 315 and 316 open the success screen; any other successful
								// answer opens the order-record screen through payQue, and both
								// paths clear the flags.
								if((Integer)result.get("resultcode") == 315||(Integer)result.get("resultcode") == 316){
									paySuccess(payMode);
									dialog.dismiss();
									dialog_show = 0;
									dialog_show_ali=0;
									payAli = 0;
								}else{
									payQue();
								}
								
							}else {
								int resultcode = (Integer) result.get("resultcode");

								switch (resultcode) {
								// The query is repeated with the new key, and the dialog and flags
								// are cleared straight away instead of waiting for that second
								// answer.
								case RequestStatusCode.UNVALIDSECRETKEY://更换服务端公钥
									AppUtils.saveServerPublicKey(spm, (String)result.get("data"));
									getGasOrderState(orderno, stationCode,payMode);
									dialog.dismiss();
									dialog_show = 0;
									dialog_show_ali =0;
									break;

								default:
									toShow(resultMsg.msg);
									break;
								}
							}
						}
					}

					// On a network failure the confirmation prompt is shown again, so the user can
					// retry the status query or report a problem.
					@Override
					public void onFailure(HttpException exception, String message) {
						System.out.println("----getGasOrderState+onFailure:"+message);
						AppUtils.dismissDialog(hud);
						toShow("订单状态查询失败，请检查网络后重试");
						showConfirmDialoga(Activity_OrderPay_2.this, "支付完成后,请根据实际情况点击下面按钮", true, null,"遇到问题","支付成功",payMode);
					}
				});
		
			
	}
	
	/**
	 * Logs the "/2006" event, clears the dialog flags and opens the success screen with the
	 * station, the order and the channel used; request code 1 closes this screen when it returns.
	 */
	private void paySuccess(String payWay){
		application.appUserLog("/2006");
		
		dialog_show = 0;
		dialog_show_ali= 0;
		
		Intent intent = new Intent(mContext, Activity_PaySuccess.class);
		intent.putExtra("nearbyoilstationinfo", nearbyOilStationInfo);
		intent.putExtra("orderno", orderno);
		intent.putExtra("payorderinfo", payOrderInfo);
		intent.putExtra("stationcode",stationcode);
		intent.putExtra("payway", payWay);
		startActivityForResult(intent, 1);
		
	}
	
/**
 * Fallback when payment is unconfirmed: closes the prompt, clears the flags and opens the
 * order-record screen with "show" set to "00".
 */
private void payQue(){
	dialog.dismiss();
	
	dialog_show = 0;
	dialog_show_ali= 0;
	
	Intent intent = new Intent(mContext, Activity_AddOilRecord.class);
	intent.putExtra("show", "00");
	startActivityForResult(intent, 1);
	
}
	
	/**
	 * Asks the user to report the payment outcome after returning from the payment app. Confirm
	 * re-queries the order status, and cancel ("遇到问题") goes to the order record; both clear the
	 * home-key and dialog flags.
	 */
	public  void showConfirmDialoga(
			final Activity context,
			String message,
			final boolean cancelVisibleFlag,
			final IDialogClickListener iDialogClickListener,
			String cancelBtValue, String sureBtValue,final String payMode) {
		// Showing a dialog on a finishing activity throws a window token error on Android, so
		// nothing is shown then.
		if (context == null || context.isFinishing()) {
			return;
		}
		LayoutInflater inflater = context.getLayoutInflater();
		View v = inflater.inflate(R.layout.layout_message_dialog1, null);
		
		TextView tv_message = (TextView) v.findViewById(R.id.tv_message);
		tv_message.setText(message);
		Button bt_confirm = (Button) v.findViewById(R.id.bt_confirm);
		if (sureBtValue!=null&&!TextUtils.isEmpty(sureBtValue)) {
			bt_confirm.setText(sureBtValue);
		}
		// The status query starts before the dialog is dismissed; its callbacks dismiss the dialog
		// again, which Android allows on a dialog that is already dismissed.
		bt_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				home_sate= 0;
				pay_home=0;
				if (iDialogClickListener != null) {
					iDialogClickListener.onConfirm();
				}
				getGasOrderState(orderno, stationcode,payMode);
				dialog.dismiss();
				 dialog_show = 0;
				 dialog_show_ali = 0;
			}
		});
		Button bt_cacel = (Button) v.findViewById(R.id.bt_cacel);
		if (cancelBtValue!=null&&!TextUtils.isEmpty(cancelBtValue)) {
			bt_cacel.setText(cancelBtValue);
		}
		if (cancelVisibleFlag) {
			bt_cacel.setVisibility(View.VISIBLE);
		}
		// The cancel button is hidden unless cancelVisibleFlag is true, and every caller in this
		// class passes true.
		bt_cacel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				home_sate= 0;
				pay_home=0;
				if (iDialogClickListener != null) {
					iDialogClickListener.onCancel();
				}
				payQue();
				dialog.dismiss();
				 dialog_show = 0;
				 dialog_show_ali = 0;
			}
		});
		
		// Not cancelable, so the user has to pick one of the two buttons.
		dialog.setContentView(v);//Dialog填充
		dialog.setCancelable(false);              //设置属性
		dialog.setCanceledOnTouchOutside(false);//如果为true,按外面Dialog会消失，false按外面Dialog不会消失
		dialog.show();                            //Dialog显示
	}
	
	/**
	 * Shows the "payment cancelled" prompt; both buttons close it and delete the unpaid order
	 * using the current orderno.
	 */
	public  void showWxPayDialogb(
			final Activity context,
			int payState,
			String title,
			String message,
			final boolean cancelVisibleFlag,
			final IDialogClickListener iDialogClickListener) {
		payAli=0;
		isClick=0;

		 // Clears dialog_show_ali 500 ms later on the current thread's looper, so an onResume
		 // arriving just after the cancellation callback still reads the cleared value.
		 new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				dialog_show_ali = 0;
				System.out.println("--------showWxPayDialogb---睡眠"+dialog_show_ali);
			}

		},  500);
		
		LayoutInflater inflater = context.getLayoutInflater();
		View v = inflater.inflate(R.layout.layout_wxpayresponse, null);
		
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		TextView tv_message = (TextView) v.findViewById(R.id.tv_message);
		
		tv_title.setText(title);
		tv_message.setText(message);
		
		if (TextUtils.isEmpty(message)) {
			tv_message.setVisibility(View.GONE);
		}
		
		// payState picks the title colour: -1 is red, 0 is green, and any other value keeps the
		// layout default.
		switch (payState) {
			case -1:
				tv_title.setTextColor(context.getResources().getColor(R.color.front_red_1));
				break;
			case 0:
				tv_title.setTextColor(context.getResources().getColor(R.color.front_green_1));
				break;
			default:
				break;
		}
		
		Button bt_confirm = (Button) v.findViewById(R.id.bt_confirm);	
		// Besides deleting the order, confirm also resets huan_pay, which getALIPayinfo sets to 1.
		bt_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (iDialogClickListener != null) {
					iDialogClickListener.onConfirm();
				}
				dialog.dismiss();
				delGasOrder(orderno);
				 dialog_show = 0;
				 dialog_show_ali = 0;
				 huan_pay = 0;
			}
		});
		Button bt_cacel = (Button) v.findViewById(R.id.bt_cacel);
		if (cancelVisibleFlag) {
			bt_cacel.setVisibility(View.VISIBLE);
		}
		bt_cacel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnClick=0;
				if (iDialogClickListener != null) {
					iDialogClickListener.onCancel();
				}
				dialog.dismiss();
				delGasOrder(orderno);
				 dialog_show = 0;
				 dialog_show_ali = 0;
			}
		});
		
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Builds the WeChat row in code: 40 dp tall with a 1 dp top gap, an icon, a title, and a
	 * checkmark on the right that starts hidden and is stored in iv_wx_select.
	 */
	private void getWxPaylayout(){
		
		rl_wx_pay = new RelativeLayout(mContext);
		LayoutParams rl_lp = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dip2px(mContext, 40));
		rl_lp.setMargins(0, AppUtils.dip2px(mContext, 1), 0, 0);
		rl_wx_pay.setLayoutParams(rl_lp);
		rl_wx_pay.setBackgroundColor(Color.parseColor("#ffffff"));
		
		ImageView iv_icon = new ImageView(mContext);
		RelativeLayout.LayoutParams iv_icon_lp = new RelativeLayout.LayoutParams(AppUtils.dip2px(mContext, 25), AppUtils.dip2px(mContext, 25));
		iv_icon_lp.addRule(RelativeLayout.CENTER_VERTICAL);
		iv_icon_lp.setMargins(AppUtils.dip2px(mContext, 15), 0, 0, 0);
		iv_icon.setLayoutParams(iv_icon_lp);
		// The title is placed RIGHT_OF this id; ids only need to be unique within one
		// RelativeLayout, so the Alipay row reuses 1001.
		iv_icon.setId(1001);
		rl_wx_pay.addView(iv_icon);
		
		TextView tv_title = new TextView(mContext);
		RelativeLayout.LayoutParams tv_title_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv_title_lp.addRule(RelativeLayout.CENTER_VERTICAL);
		tv_title_lp.setMargins(AppUtils.dip2px(mContext, 5), 0, 0, 0);
		tv_title_lp.addRule(RelativeLayout.RIGHT_OF,1001);
		tv_title.setLayoutParams(tv_title_lp);
		tv_title.setTextColor(Color.parseColor("#ff404040"));
		tv_title.setTextSize(16);
		rl_wx_pay.addView(tv_title);
		
		// Each call replaces iv_wx_select, so the listeners and initData act on the row built most
		// recently.
		iv_wx_select = new ImageView(mContext);
		RelativeLayout.LayoutParams iv_select_lp = new RelativeLayout.LayoutParams(AppUtils.dip2px(mContext, 20), AppUtils.dip2px(mContext, 20));
		iv_select_lp.addRule(RelativeLayout.CENTER_VERTICAL);
		iv_select_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		iv_select_lp.setMargins(0, 0, AppUtils.dip2px(mContext, 15), 0);
		iv_wx_select.setLayoutParams(iv_select_lp);
		iv_wx_select.setImageResource(R.drawable.xuanze);
		iv_wx_select.setVisibility(View.GONE);
		rl_wx_pay.addView(iv_wx_select);
			
		
		iv_icon.setImageResource(R.drawable.zhifu2);
		tv_title.setText("微信支付");
		
		
	}
	
	/**
	 * Same structure as the WeChat row, with the Alipay icon and title; the checkmark is stored in
	 * iv_zfb_select.
	 */
	private void getZfbPaylayout(){
		
		rl_zfb_pay = new RelativeLayout(mContext);
		LayoutParams rl_lp = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dip2px(mContext, 40));
		rl_lp.setMargins(0, AppUtils.dip2px(mContext, 1), 0, 0);
		rl_zfb_pay.setLayoutParams(rl_lp);
		rl_zfb_pay.setBackgroundColor(Color.parseColor("#ffffff"));
		
		ImageView iv_icon = new ImageView(mContext);
		RelativeLayout.LayoutParams iv_icon_lp = new RelativeLayout.LayoutParams(AppUtils.dip2px(mContext, 25), AppUtils.dip2px(mContext, 25));
		iv_icon_lp.addRule(RelativeLayout.CENTER_VERTICAL);
		iv_icon_lp.setMargins(AppUtils.dip2px(mContext, 15), 0, 0, 0);
		iv_icon.setLayoutParams(iv_icon_lp);
		iv_icon.setId(1001);
		rl_zfb_pay.addView(iv_icon);
		
		TextView tv_title = new TextView(mContext);
		RelativeLayout.LayoutParams tv_title_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv_title_lp.addRule(RelativeLayout.CENTER_VERTICAL);
		tv_title_lp.setMargins(AppUtils.dip2px(mContext, 5), 0, 0, 0);
		tv_title_lp.addRule(RelativeLayout.RIGHT_OF,1001);
		tv_title.setLayoutParams(tv_title_lp);
		tv_title.setTextColor(Color.parseColor("#ff404040"));
		tv_title.setTextSize(16);
		rl_zfb_pay.addView(tv_title);
		
		iv_zfb_select = new ImageView(mContext);
		RelativeLayout.LayoutParams iv_select_lp = new RelativeLayout.LayoutParams(AppUtils.dip2px(mContext, 20), AppUtils.dip2px(mContext, 20));
		iv_select_lp.addRule(RelativeLayout.CENTER_VERTICAL);
		iv_select_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		iv_select_lp.setMargins(0, 0, AppUtils.dip2px(mContext, 15), 0);
		iv_zfb_select.setLayoutParams(iv_select_lp);
		iv_zfb_select.setImageResource(R.drawable.xuanze);
		iv_zfb_select.setVisibility(View.GONE);
		rl_zfb_pay.addView(iv_zfb_select);
		
		iv_icon.setImageResource(R.drawable.zhifu1);
		tv_title.setText("支付宝支付");
		
		
	}
	
	/**
	 * Builds the centred "view more payment methods" row with a down arrow; initData attaches its
	 * click handler, which swaps it for the hidden channel row.
	 */
	private void getMorePayWayLayout(){
		
		rl_morepayWay = new RelativeLayout(mContext);
		LayoutParams rl_lp = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dip2px(mContext, 40));
		rl_lp.setMargins(0, AppUtils.dip2px(mContext, 1), 0, 0);
		rl_morepayWay.setLayoutParams(rl_lp);
		rl_morepayWay.setBackgroundColor(Color.parseColor("#ffffff"));
		
		LinearLayout ll = new LinearLayout(mContext);
		RelativeLayout.LayoutParams ll_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		ll.setLayoutParams(ll_lp);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView tv_title = new TextView(mContext);
		LinearLayout.LayoutParams tv_title_lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv_title.setLayoutParams(tv_title_lp);
		tv_title.setTextSize(14);
		tv_title.setTextColor(Color.parseColor("#777777"));
		tv_title.setText("查看更多支付方式");
		ll.addView(tv_title);
		
		ImageView iv_openBotton = new ImageView(mContext);
		LinearLayout.LayoutParams iv_lp = new LinearLayout.LayoutParams(AppUtils.dip2px(mContext, 20), AppUtils.dip2px(mContext, 20));
		iv_lp.setMargins(AppUtils.dip2px(mContext, 5), 0, 0, 0);
		iv_openBotton.setLayoutParams(iv_lp);
		iv_openBotton.setImageResource(R.drawable.iv_open_bottom_2);
		ll.addView(iv_openBotton);
		
		rl_morepayWay.addView(ll);
		
	}
	
	/**
	 * Receives the WeChat payment result sent through LocalBroadcastManager under the action
	 * "WXPAYRESPONSE".
	 */
	class MyBroadcastReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				// A missing "result" extra defaults to 1, which falls into the default branch and
				// is ignored. Both -2 (cancelled) and -1 (failed) close any open prompt and set
				// dialog_show to 2, so onResume shows the cancelled prompt.
				switch (intent.getIntExtra("result", 1)) {
				case -2://取消支付
					System.out.println("-------weixin:-2");
					
					if (dialog != null) {
						dialog.dismiss();
					}
					 dialog_show = 2;
					 break;
					 
				case -1://支付失败
					System.out.println("-------weixin:-1");
					
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog_show = 2;
					toShow("请重新登陆微信，完成支付");
					break;

					
				// On success the flag is cleared first so onResume does not prompt, then the
				// server confirms the order with mode "01".
				case 0://支付成功
					 dialog_show = 0;
					 System.out.println("-------weixin:success");
					 getGasOrderState(orderno, stationcode,"01");
					break;

				default:
					break;
				}
			}
		}
	}
	
}
