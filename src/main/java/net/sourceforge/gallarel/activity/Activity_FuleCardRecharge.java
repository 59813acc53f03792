/*
 * Lets the user top up a fuel card in one of two modes chosen by a radio group: an online payment
 * of a preset or typed amount through Alipay or WeChat Pay, or redemption of a recharge-card
 * password. The card to top up comes as an intent extra; when it is absent, the card list is
 * fetched from the server and its first entry is shown, and a card picked later in another screen
 * replaces it through onActivityResult. Each server call builds the same encryption parameters: an
 * AES key from AppUtils.getRandomAesKey, the app-wide RSA key pair and the stored server public
 * key. On the invalid-key result code, the call saves the key the server returns and runs itself
 * again. Payment outcomes arrive through the Alipay callback set in initData and, for WeChat Pay,
 * through a local broadcast, and lead to the success screen or a failure dialog.
 */
package net.sourceforge.gallarel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.GasCardListBean;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.bean.WXPayInfo;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.httputils.Urls;
import net.sourceforge.gallarel.listener.IDialogClickListener;
import net.sourceforge.gallarel.tools.AlertUtils;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.CardInputEditText;
import net.sourceforge.gallarel.view.EditText_NumDecimal;
import net.sourceforge.gallarel.view.ProgressHUD;

/**
 * 
 * @Description:加油卡充值
 * 
 */
public class Activity_FuleCardRecharge extends Activity_BasePay implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private LinearLayout ll_left;
	private CheckBox cb_select;//是否同意加油卡协议
	private RadioGroup radiogroup_select;
	private LinearLayout crash_charge_linearlayout;
	private LinearLayout card_charge_linearlayout;
	private LinearLayout carsh_visible_linear;
	private CardInputEditText card_input_edittext;
	private GridView gv_moneyNum;
	private RelativeLayout rl_morePayWay;// 其它支付方式
	private RelativeLayout rl_wxPay;// 微信支付
	private ImageView iv_wxPay;// 微信支付选择图标
	private LinearLayout ll_aliPay; // 支付宝支付
	private ImageView iv_aliPay;// 支付宝选择图标
	private GasCardListBean cardInfo; // 加油卡数据
	private TextView tv_cardType; // 加油卡类型
	private TextView tv_cardNum; // 加油卡号
	private TextView tv_allMoney; // 总金额
	private TextView tv_allIntegral; // 总积分
	private TextView tv_beiyongjin; // 备用金
	private TextView tv_cardBalance; // 卡余额
	private TextView tv_place; // 归属地
	private TextView tv_change;// 更改按钮
	/**
	 * Index into list_moneyNum of the highlighted amount tile; index 3 is the free-entry tile
	 * whose value lives in moneyNum instead.
	 */
	private int moneyNumPosition;//金额选择的位置
	/**
	 * Text typed into the free-entry tile, written by the adapter's input listener and normalized
	 * by checkRecharge.
	 */
	private String moneyNum = "";//金额
	private List<String> list_moneyNum;//数据
	private MoneyNumAdapter adapter_moneyNum;//适配器
	private ImageView back;//返回
	private TextView title;//标题
	private TextView surecharge;//确定充值
	private TextView pro;//充值协议
	/**
	 * Order number shown on the success screen: for Alipay it is parsed from out_trade_no in the
	 * payment string, for WeChat Pay it is the prepay id.
	 */
	private String payorderno;
	// 广播接收者
	private MyBroadcastReciver myBroadcastReciver;
	// 定义支付方式 1 支付宝 2微信支付
	private int payWay;
	
	/**
	 * False means online payment, true means recharge-card password; only onCheckedChanged changes
	 * it, so before any radio click the online branch is used.
	 */
	private boolean carshOrCardPay = false;//充值方式
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData reads and wires the views found
		// here.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__oil_card_charge);
		initView();
		initData();
	}

	private void initView() {
		title=(TextView) findViewById(R.id.title_name);
		title.setVisibility(View.VISIBLE);
		title.setText("加油卡充值");
		back=(ImageView) findViewById(R.id.iv_left);
		back.setOnClickListener(this);
		surecharge=(TextView) findViewById(R.id.surecharge);
		surecharge.setOnClickListener(this);
		pro=(TextView) findViewById(R.id.protocal);
		pro.setOnClickListener(this);		
		tv_change = (TextView) findViewById(R.id.tv_change);
		tv_change.setOnClickListener(this);
		tv_cardType = (TextView) findViewById(R.id.tv_cartype);
		tv_cardNum = (TextView) findViewById(R.id.tv_card_number);
		tv_allMoney = (TextView) findViewById(R.id.tv_allmoney);
		tv_allIntegral = (TextView) findViewById(R.id.tv_allintegral);
		tv_beiyongjin = (TextView) findViewById(R.id.tv_beiyongjin);
		tv_cardBalance = (TextView) findViewById(R.id.tv_cardbalance);
		tv_place = (TextView) findViewById(R.id.tv_cartype_di);
		gv_moneyNum = (GridView) findViewById(R.id.gv_moneynum);
		rl_morePayWay = findById(R.id.rl_morepayway, true);
		rl_wxPay = findById(R.id.rl_wxpay, true);
		iv_wxPay = (ImageView) findViewById(R.id.iv_wxpay);
		ll_aliPay = findById(R.id.ll_alipay, true);
		iv_aliPay = findById(R.id.iv_alipay);
		cb_select = (CheckBox) findViewById(R.id.cb_select);
		
		radiogroup_select = (RadioGroup) this.findViewById(R.id.radiogroup_select);
		radiogroup_select.setOnCheckedChangeListener(this);
		
	    crash_charge_linearlayout = (LinearLayout) findViewById(R.id.crash_charge_linearlayout);
	    card_charge_linearlayout = (LinearLayout) findViewById(R.id.card_charge_linearlayout);
	    carsh_visible_linear=(LinearLayout) findViewById(R.id.carsh_visible_linear);
	    card_input_edittext = (CardInputEditText) findViewById(R.id.card_input_edittext);
	    
	    ll_left = (LinearLayout) findViewById(R.id.ll_left);
	    ll_left.setOnClickListener(this);
	}

	private void initData() {
		// Checked before the listener is attached, so the listener does not run for this initial
		// state; afterwards unchecking greys out the confirm button and makes it unclickable.
		cb_select.setChecked(true);
		//确定按钮颜色区分
		cb_select
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							surecharge.setTextColor(getResources().getColor(
									R.color.white));
							surecharge.setClickable(true);
						} else {
							surecharge
									.setTextColor(getResources().getColor(
											R.color.front_gray_2));
							surecharge.setClickable(false);
						}
					}
				});
		// A null extra means no card was handed over, so the card list is requested and the first
		// card fills the header once it loads.
		cardInfo = (GasCardListBean) getIntent().getSerializableExtra(
				"gascardinfo");
		if (cardInfo == null) {
			getData();// 获取加油卡数据
		} else {
			// 加油卡类型
			if (cardInfo.cardtype == null || cardInfo.cardtype.equals("")) {
				tv_cardType.setVisibility(View.GONE);
			} else {
				tv_cardType.setVisibility(View.VISIBLE);
				tv_cardType.setText(cardInfo.cardtype);
			}
			// 卡号
			tv_cardNum.setText(AppUtils.getDeviderString(cardInfo.gascardnumber, 4));
			// 总金额
			tv_allMoney.setText(AppUtils.getDoubleDigit(cardInfo.account
					+ cardInfo.balance));
			// 总积分
			tv_allIntegral.setText(AppUtils.getDoubleDigit(cardInfo.loyaltybalance));
			// 备用金
			tv_beiyongjin.setText(AppUtils.getDoubleDigit(cardInfo.balance));
			// 卡余额
			tv_cardBalance.setText(AppUtils.getDoubleDigit(cardInfo.account));
			// 归属地
			if (cardInfo.cityName == null || cardInfo.cityName.equals("")) {
				tv_place.setVisibility(View.GONE);
			} else {
				tv_place.setVisibility(View.VISIBLE);
				tv_place.setText(cardInfo.cityName);
			}
		}
		// 充值金额选择
		gv_moneyNum.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Only the index is stored; notifyDataSetChanged makes the adapter redraw every tile,
			// which moves the highlight and, for index 3, opens the amount field.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 关闭键盘
				AppUtils.closeKeyboard(mContext, getCurrentFocus());
				// 获取位置
				moneyNumPosition = position;
				adapter_moneyNum.notifyDataSetChanged();
			}
		});
		// 金额添加数据
		list_moneyNum = new ArrayList<String>();
		// Order matters: positions 0 to 2 are used directly as amount strings, and position 3 is
		// treated everywhere as the typed amount, so its label is never sent.
		list_moneyNum.add("500");
		list_moneyNum.add("1000");
		list_moneyNum.add("2000");
		list_moneyNum.add("其他金额");
		adapter_moneyNum = new MoneyNumAdapter(mContext, list_moneyNum);
		gv_moneyNum.setAdapter(adapter_moneyNum);
		// 金额选中第一个
		moneyNumPosition = 0;
		// 支付方式初始化
		payWay = -1;
		// payWay -1 hides both tick icons, so the user has to tap a payment row before the confirm
		// button does anything for an online payment.
		setSelectState();
		// 微信支付显示
		rl_wxPay.setVisibility(View.VISIBLE);
		// 其它支付方式隐藏
		rl_morePayWay.setVisibility(View.GONE);
		// 支付宝接口回调
		aliPayResult = new ALIPayResultInterface() {

			// Only the v1 success and failure callbacks act; the v2 callbacks and both cancel
			// callbacks are left empty, so a cancelled payment shows nothing.
			@Override
			public void aliPaySuccess_v2(PayResult_V2 payResult) {
			}

			@Override
			public void aliPaySuccess_v1(PayResult_V1 payResult) {
				// 支付宝支付成功
				rechargeSuccess("支付宝支付");
			}

			@Override
			public void aliPayFailed_v2() {
			}

			@Override
			public void aliPayFailed_v1() {
				// 支付宝支付失败
				rechargeFaile();
			}

			@Override
			public void aliPayCancel_v2() {
			}

			@Override
			public void aliPayCancel_v1() {
			}

		};
		// 注册微信支付广播
		myBroadcastReciver = new MyBroadcastReciver();
		// WeChat Pay results reach this screen as a local broadcast with action WXPAYRESPONSE;
		// LocalBroadcastManager keeps it in-process, and onDestroy unregisters the receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("WXPAYRESPONSE");
		LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReciver, filter);
	}

	/**
	 * Same card-type visibility rule as initData: a null or empty type hides the label.
	 */
	private void igoneOrShowView() {
		if (cardInfo.cardtype == null || cardInfo.cardtype.equals("")) {
			tv_cardType.setVisibility(View.GONE);
		} else {
			tv_cardType.setVisibility(View.VISIBLE);
			tv_cardType.setText(cardInfo.cardtype);
		}
	}
	/**
	 * 根据选中支付方式，显示选中控件
	 */
	private void setSelectState() {
		// Maps payWay to the tick icons: 1 shows the Alipay tick, 2 the WeChat Pay tick, -1 hides
		// both; other values leave the icons unchanged.
		switch (payWay) {
		case -1:  //什么都不选
			iv_aliPay.setVisibility(View.GONE);
			iv_wxPay.setVisibility(View.GONE);
			break;
		case 1://支付宝支付
			iv_aliPay.setVisibility(View.VISIBLE);
			iv_wxPay.setVisibility(View.GONE);
			break;
		case 2://微信支付
			iv_aliPay.setVisibility(View.GONE);
			iv_wxPay.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is created in initData, so the null check covers a destroy that happens
		// before registration.
		if (myBroadcastReciver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcastReciver);
		}
	}
	@Override
	public void onClick(View arg0) {
		Intent intent;
		switch (arg0.getId()) {
		// Opens the card list with request code 0; a chosen card comes back through
		// onActivityResult under result code 20.
		case R.id.tv_change:
			intent = new Intent(this, Activity_FuleCardList.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.ll_alipay:
			payWay = 1;// 1是支付宝支付
			setSelectState();
			break;
		// Reveals the WeChat Pay row; initData already shows that row and hides this one, so this
		// branch matters only if the layout is reset.
		case R.id.rl_morepayway:
			// 显示微信支付
			rl_morePayWay.setVisibility(View.GONE);
			rl_wxPay.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_wxpay:
			payWay = 2;// 2是微信支付
			setSelectState();
			break;
		case R.id.surecharge://充值
			//关闭键盘
			AppUtils.closeKeyboard(mContext, getCurrentFocus());
			//判断网络
			if (AppUtils.isNetworkAvaiable(mContext)) {
				// Card mode checks in order: empty password, length other than 19 after spaces are
				// removed, then no card selected; only when all pass is the request sent.
				if(carshOrCardPay){
					//充值卡充值
					String rechargeablecard = card_input_edittext.getTextWithoutSpace();
					if(0==rechargeablecard.length()){
						toShow("请输入充值卡密码");
					}else if(rechargeablecard.length()!=19){
						toShow("请输入正确充值卡密码");
					}else if(cardInfo == null){
						toShow("请选择要充值的加油卡");
					}else{
						ReCharge(rechargeablecard);
					}
				}else{
					//互联网充值
					if (checkRecharge()) {
						switch (payWay) {
						case 1:// 支付宝支付
						case 2:// 微信支付
							// 获取充值信息
							if (AppUtils.isNetworkAvaiable(mContext)) {
								getReChargeInfo();
							} else {
								toShow("网络不可用，请检查网络");
							}
							break;
						default:
							break;
						}
					}
				}
			} else {
				toShow("网络不可用，请检查网络");
			}
			break;
		case R.id.protocal:
			intent = new Intent(this, Activity_WebClient.class);
			// Shows the recharge agreement in the in-app web screen with the title bar enabled.
			intent.putExtra("path", Urls.mUrls.URL_PAYPROTOCOL);
			intent.putExtra("title", "充值协议");
			intent.putExtra("showtitle", true);
			startActivity(intent);
			break;
		case R.id.iv_left:
		case R.id.ll_left:
			//关闭键盘
			AppUtils.closeKeyboard(mContext, getCurrentFocus());
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 充值卡充值
	 * @param rechargeablecard   充值卡密码
	 */
	private void ReCharge(String rechargeablecard) {
		//等待框
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
		// Shared app-wide RSA key pair; the public half is sent to the server and the private half
		// decrypts the reply.
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "1";
		String aeskey = AppUtils.getRandomAesKey();
		String clientkey = RSAUtils.getPublicKey(map_keyPair);
		// Final so the callback can hand it to the parser after the response arrives.
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);
		HttpRequestHelper.reChargeInfo(isencrypt, aeskey, clientkey, serverkey,
				userInfo.uniqueid, userInfo.phone,rechargeablecard, cardInfo.gascardnumber,userInfo.logintype,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// The progress dialog is dismissed first in both callbacks, so each exit
						// path, including parse failures, clears it.
						AppUtils.dismissDialog(hud);
						toShow("充值失败，请重试");
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						AppUtils.dismissDialog(hud);
						// A null map means the reply could not be parsed, which gets the same
						// generic failure toast as a network error.
						Map<String, Object> result = HttpParseData.parseCardRecharge(clientPrivateKey, arg0);
						if (result != null) {
							ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
							if (resultMsg.result) {
								// On success the card data is refetched so balances refresh, and
								// the success screen gets the amount, card number and phone from
								// the server reply, not from local fields.
								getData();//成功刷新数据
								Intent aIntent=new Intent(Activity_FuleCardRecharge.this, Pay_Success.class);
								aIntent.putExtra("amount", (String)result.get("amount"));//此次充值金额
								aIntent.putExtra("cardno", (String)result.get("cardno"));//所充值到的卡号
								aIntent.putExtra("phone", (String)result.get("phone"));//所充值到的手机号
								startActivity(aIntent);
							} else {
								switch (resultMsg.resultcode) {
								case RequestStatusCode.UNVALIDSECRETKEY:
									// The server sent its current public key in data; it is saved
									// and the same password is resubmitted, so each retry shows a
									// new progress dialog and builds a fresh request with the new
									// key.
									AppUtils.saveServerPublicKey(spm,(String) result.get("data"));
									ReCharge(rechargeablecard);
									break;
								default:
									toShow(resultMsg.msg);
									break;
								}
							}
						}else {
						    toShow("充值失败，请重试");
						}
					}
				});
	}
	// 充值检查
	private boolean checkRecharge() {
		if (!AppUtils.isNetworkAvaiable(mContext)) {
			toShow("网络不可用，请检查网络");
		} else if (cardInfo == null) {
			toShow("请选择要充值的加油卡");
		} else {
			// Only the free-entry tile needs validation; the preset amounts are fixed strings.
			if (moneyNumPosition == 3) {// 第四个金额的时候
				if (TextUtils.isEmpty(moneyNum)) {
					toShow("请输入金额");
					return false;
				} else if (Double.valueOf(moneyNum) == 0) {
					toShow("金额不能为0元");
					return false;
				}else if(moneyNum.startsWith("0") && !moneyNum.startsWith("0.")){
					toShow("请选择或输入正确的充值金额");
					return false;
				} else {
					// Normalizes the text through Double, for example 12 becomes 12.0 and 0.50
					// becomes 0.5, and that form is what getReChargeInfo sends.
					moneyNum = String.valueOf(Double.valueOf(moneyNum));
				}
			}
			// Only a toast; the method still returns true, and the caller's switch ignores payWay
			// -1.
			if (payWay == -1) {
				toShow("请选择充值方式");
			}
			return true;
		}
		// Reached only when the network is down or no card is selected.
		return false;
	}

	/**
	 * 支付请求信息
	 */
	private void getReChargeInfo() {
		// 金额范围
		String amount = "0.00";
		// 获取金额
		switch (moneyNumPosition) {
		// Preset tiles send their label, for example position 1 sends 1000; position 3 sends
		// moneyNum as normalized by checkRecharge.
		case 0:
		case 1:
		case 2:
			amount = list_moneyNum.get(moneyNumPosition);
			break;
		case 3:
			amount = new StringBuilder(String.valueOf(moneyNum)).toString();
			break;
		default:
			break;
		}
		// 卡号
		String gascardnumber = cardInfo.gascardnumber;
		// 参数1 普通发票 是否开发票
		String invoice = "1";
		// 等待框
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "1";
		String aeskey = AppUtils.getRandomAesKey();
		String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);
		// 支付方式 1 微信 2 支付宝
		String rechargemode = "";
		// The server uses the opposite numbering from payWay: payWay 1 (Alipay) is sent as 2 and
		// payWay 2 (WeChat Pay) as 1.
		switch (payWay) {
		case 1:// 支付宝支付
			rechargemode = "2";
			break;
		case 2:// 微信支付
			rechargemode = "1";
			break;
		default:
			break;
		}
		HttpRequestHelper.getReChargeInfo(isencrypt, aeskey, clientkey,
				serverkey, userInfo.uniqueid, userInfo.logintype, gascardnumber,
				amount, invoice, userInfo.phone, rechargemode,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						AppUtils.dismissDialog(hud);
						toShow("支付信息获取失败");
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						AppUtils.dismissDialog(hud);
						// payWay tells the parser which reply shape to expect, alipayinfo as a
						// string or wxpayinfo as a WXPayInfo.
						Map<String, Object> result = HttpParseData.parseAddOilWxPayInfo(payWay,clientPrivateKey, arg0);
						if (result != null) {
							ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
							if (resultMsg.result) {
								switch (payWay) {
								case 1:
									// 支付宝支付
									String aliPayStr = (String) result.get("alipayinfo");
									callAliPay_V1(aliPayStr);
									// The payment string is split on ampersands and the value
									// after out_trade_no= is kept, for example
									// a=1&out_trade_no=X9&b=2 gives X9.
									String[] ps = aliPayStr.split("&");
									for (String m : ps) {
										if (m.startsWith("out_trade_no")) {
											payorderno = m.substring(m.indexOf("out_trade_no=") + "out_trade_no=".length());
										}
									}
									break;
								case 2: // 微信支付
									WXPayInfo wxPayInfo = (WXPayInfo) result.get("wxpayinfo");
									callWXPay(wxPayInfo);
									payorderno = wxPayInfo.prepayid;
									break;
								default:
									break;
								}
							} else {
								// Here the code is read from the map's resultcode entry, whereas
								// ReCharge reads it from resultMsg.resultcode.
								int resultcode = (Integer) result.get("resultcode");
								switch (resultcode) {
								case RequestStatusCode.UNVALIDSECRETKEY:
									// Same key-refresh retry as ReCharge: save the server's key
									// from data and call getReChargeInfo again with the current
									// amount and payment choice.
									AppUtils.saveServerPublicKey(spm,(String) result.get("data"));
									getReChargeInfo();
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
				});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode alone, because every screen started from here uses request code
		// 0.
		switch (resultCode) {
		case 20:
			// Result 20 carries the chosen card in gascardinfo, which replaces the current card
			// and its header.
			updateCardInfo((GasCardListBean) data.getSerializableExtra("gascardinfo"));
			break;
		// Result 10 asks for the card list to be fetched again from the server.
		case 10:
			getData();
			break;
		case 101:
			finish();
			break;
		// Result 102 may carry a whole card list; it is handled like a fresh fetch, and a missing
		// intent is skipped.
		case 102:
			// 刷新数据
			if(data!=null){
				List<GasCardListBean> list = (List<GasCardListBean>) data.getSerializableExtra("gascardlist");
				getCardListDataSuccess(list);
			}
			break;
		case 103:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Rewrites every header field from the given card; total money is account plus balance, for
	 * example account 100 and balance 20 show 120 through getDoubleDigit.
	 */
	public void updateCardInfo(GasCardListBean cardInfo) {
		this.cardInfo = cardInfo;
		igoneOrShowView();
		tv_cardNum.setText(AppUtils.getDeviderString(cardInfo.gascardnumber, 4));
		// 总金额
		tv_allMoney.setText(AppUtils.getDoubleDigit(this.cardInfo.account
				+ cardInfo.balance));
		// 总积分
		tv_allIntegral.setText(AppUtils
				.getDoubleDigit(this.cardInfo.loyaltybalance));
		// 备用金
		tv_beiyongjin.setText(AppUtils.getDoubleDigit(this.cardInfo.balance));
		// 卡余额
		tv_cardBalance.setText(AppUtils.getDoubleDigit(this.cardInfo.account));
		// 归属地
		if (cardInfo.cityName == null || cardInfo.cityName.equals("")) {
			tv_place.setVisibility(View.GONE);
		} else {
			tv_place.setVisibility(View.VISIBLE);
			tv_place.setText(cardInfo.cityName);
		}
	}

	/**
	 * Card data is only requested when AppUtils reports a usable network; otherwise just a toast
	 * is shown.
	 */
	private void getData() {
		// 如果网络可用
		if (AppUtils.isNetworkAvaiable(mContext)) {
			getCardList();
		} else {
			toShow("网络不可用，请检查网络");
		}
	}

	/**
	 * Fetches the user's cards with the same encryption parameters as the recharge calls and
	 * passes a successful list to getCardListDataSuccess.
	 */
	private void getCardList() {
		// 等待框
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true,
				null);
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "1";
		String aeskey = AppUtils.getRandomAesKey();
		String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);
		HttpRequestHelper.postGetCardList(isencrypt, aeskey, clientkey,
				serverkey,userInfo.uniqueid,userInfo.logintype, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						AppUtils.dismissDialog(hud);
						toShow("加油卡数据获取失败，请点击更改选择");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						AppUtils.dismissDialog(hud);
						Map<String, Object> result = HttpParseData.parseGasCardList(clientPrivateKey, arg0);
						if (result != null) {
							ResultMessage resultMsg = (ResultMessage) result
									.get("resultmsg");
							if (resultMsg.result) {
								List<GasCardListBean> list = (List<GasCardListBean>) result.get("gascardlist");
								getCardListDataSuccess(list);
							} else {
								int resultcode = (Integer) result.get("resultcode");
								switch (resultcode) {
								case RequestStatusCode.UNVALIDSECRETKEY:
									AppUtils.saveServerPublicKey(spm,(String) result.get("data"));
									getCardList();
									break;
								// Result code 305 opens the bind-card phone check screen with
								// request code 0 instead of showing an error.
								case 305:
									Intent intent = new Intent(mContext,Activity_CheckBindCardPhone.class);
									startActivityForResult(intent,0);
									break;
								default:
									toShow("加油卡数据获取失败，请点击更改选择");
									break;
								}
							}
						}else {
							toShow("加油卡数据获取失败，请点击更改选择");
						}
					}
				});
	}
	
	/**
	 * An empty list offers to bind a card: confirming opens the add-card screen and cancelling
	 * closes this screen; otherwise the first card in the list becomes the current card.
	 */
	private void getCardListDataSuccess(List<GasCardListBean> list){
		if (list.size() == 0) {
			AlertUtils.showConfirmDialog(this, "无加油卡，是否绑定加油卡？", true,
					new IDialogClickListener() {

						@Override
						public void onConfirm() {
							Intent intent = new Intent(mContext,
									Activity_AddOilCardBund.class);
							intent.putExtra("from", 101);
							startActivityForResult(intent,
									0);
						}

						@Override
						public void onCancel() {
							finish();
						}
					});
		} else {
			updateCardInfo(list.get(0));
		}
	}

	/**
	 * 充值成功
	 */
	private void rechargeSuccess(String payway) {
		// Builds the success screen from local state: the displayed card number with spaces
		// removed, the current device time and the last payorderno.
		Intent my_intent = new Intent(mContext,
				Activity_FuleCardRechargeSuccess.class);
		my_intent.putExtra("cardnum", tv_cardNum.getText().toString().trim()
				.replace(" ", ""));
		my_intent.putExtra("payway", payway);
		my_intent.putExtra("paydate",
				AppUtils.getCurrentTime("yyyy-MM-dd HH-mm-ss"));
		my_intent.putExtra("payorderno", payorderno);
		my_intent.putExtra("limitorg", cardInfo.gascardnumber);
		// Amount is recomputed the same way as in getReChargeInfo, so it is right only while
		// moneyNumPosition and moneyNum keep the values they had when the payment was requested.
		String amount = "0.00";
		// 获取金额
		switch (moneyNumPosition) {
		case 0:
		case 1:
		case 2:
			amount = list_moneyNum.get(moneyNumPosition);
			break;
		case 3:
			amount = new StringBuilder(String.valueOf(moneyNum)).toString();
			break;
		default:
			break;
		}
		my_intent.putExtra("paymoneynum", amount);
		startActivity(my_intent);
	}

	/**
	 * 充值失败
	 */
	private void rechargeFaile() {
		// Shows the shared payment dialog with the failure text and no listener.
		AlertUtils.showWxPayDialog(this, -1, "很抱歉，充值失败！", "", false, null);
	}

	class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing result extra defaults to 1, which falls to default and is ignored; 0 means
			// success and -1 failure.
			int result = intent.getIntExtra("result", 1);
			switch (result) {
			case 0:
				// 充值成功
				rechargeSuccess("微信支付");
				break;
			case -1:
				// 充值失败
				rechargeFaile();
				break;
			default:
				break;
			}
		}
	}

	// 金额的
	class MoneyNumAdapter extends BaseAdapter {
		/**
		 * Tile adapter for the amount grid; the highlight follows the outer activity's
		 * moneyNumPosition, not any state of its own.
		 */
		private Context mContext; // 上下文对象
		private List<String> list; // 要显示的数据列表
		private MoneyNumViewHolder viewHolder;

		public MoneyNumAdapter(Context mContext, List<String> list) {
			super();
			this.mContext = mContext;
			// Copies the given list, so later changes to list_moneyNum do not reach the grid.
			this.list = new ArrayList<String>();
			this.list.addAll(list);
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public String getItem(int arg0) {
			return list.get(arg0);
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Standard holder reuse: views are looked up once per inflated cell and cached in its
			// tag.
			if (convertView == null) {
				viewHolder = new MoneyNumViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_moneynum_item, parent, false);
				viewHolder.rl_moneyNum = (RelativeLayout) convertView.findViewById(R.id.rl_moneynum);
				viewHolder.tv_moneynum = (TextView) convertView.findViewById(R.id.tv_moneynum);
				viewHolder.ll_etMoneyNum = (LinearLayout) convertView.findViewById(R.id.ll_etmoneynum);
				viewHolder.et_moneyNum = (EditText_NumDecimal) convertView.findViewById(R.id.et_moneynum);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (MoneyNumViewHolder) convertView.getTag();
			}
			viewHolder.tv_moneynum.setText(list.get(position));
			if (position == moneyNumPosition) {
				viewHolder.rl_moneyNum.setBackgroundResource(R.drawable.jine);
				// The selected free-entry tile swaps the label for the input field, clears it on
				// every redraw, focuses it and toggles the soft keyboard.
				if (position == 3) {// 第四个金额输入框
					viewHolder.tv_moneynum.setVisibility(View.GONE);
					viewHolder.ll_etMoneyNum.setVisibility(View.VISIBLE);
					viewHolder.et_moneyNum.setText("");
					viewHolder.et_moneyNum.requestFocus();
					InputMethodManager imm = (InputMethodManager) viewHolder.et_moneyNum.getContext().getSystemService(Activity_FuleCardRecharge.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					// Input listener mirrors the typed text into moneyNum; empty input sets
					// moneyNum to an empty string, which checkRecharge rejects.
					viewHolder.et_moneyNum.setgetDataInterface(new EditText_NumDecimal.GetDataInterface() {
						@Override
						public void getData(String data) {
							if (TextUtils.isEmpty(data)) {
								moneyNum = "";
							} else {
								moneyNum = data;
							}
						}
					});
				} else {
					viewHolder.tv_moneynum.setVisibility(View.VISIBLE);
					viewHolder.tv_moneynum.setTextColor(getResources().getColor(R.color.front_orange_1));
					viewHolder.ll_etMoneyNum.setVisibility(View.GONE);
				}
			} else {
				// Unselected tiles get the grey frame and always show the label, hiding the input
				// field even on tile 3.
				viewHolder.rl_moneyNum.setBackgroundResource(R.drawable.shape_corner_gray);
				viewHolder.tv_moneynum.setVisibility(View.VISIBLE);
				viewHolder.tv_moneynum.setTextColor(getResources().getColor(R.color.front_gray_2));
				viewHolder.ll_etMoneyNum.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	// 金额viewholder
	class MoneyNumViewHolder {
		RelativeLayout rl_moneyNum;
		TextView tv_moneynum;
		LinearLayout ll_etMoneyNum;
		EditText_NumDecimal et_moneyNum;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Mode is chosen by comparing the radio button's label text, so renaming either label in
		// the layout sends every tap to the error toast.
		RadioButton radioButton=(RadioButton) group.findViewById(checkedId);
		String string=radioButton.getText().toString();
		if (string.equals("互联网充值")) {
			carshOrCardPay=false;
			crash_charge_linearlayout.setVisibility(View.VISIBLE);
			carsh_visible_linear.setVisibility(View.VISIBLE);
			card_charge_linearlayout.setVisibility(View.GONE);
		}else if(string.equals("充值卡充值")){
			carshOrCardPay=true;
			crash_charge_linearlayout.setVisibility(View.GONE);
			carsh_visible_linear.setVisibility(View.GONE);
			card_charge_linearlayout.setVisibility(View.VISIBLE);
		}else {
			Toast.makeText(this, "您的选择有错误", Toast.LENGTH_SHORT).show();
		}
	}
}
