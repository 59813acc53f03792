/*
 * Shows the signed-in user's fuel cards in a pull-to-refresh list, loads them with an encrypted
 * request and lets the user unbind a card. onCreate builds the views, then initData attaches the
 * adapter and calls getData, which either calls getCardList or shows an offline hint.
 * Pull-to-refresh, tapping the hint and result code 10 all go back through getData. Every loaded
 * list passes through getCardSuccess, which refills list_gasCard, the one list MyAdapter reads;
 * unbinding removes cards from that same list. Both requests store a new server key and resend
 * themselves when the server answers UNVALIDSECRETKEY.
 */
package net.sourceforge.gallarel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.GasCardListBean;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.httputils.Urls;
import net.sourceforge.gallarel.listener.IDialogClickListener;
import net.sourceforge.gallarel.tools.AlertUtils;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

public class Activity_MineFuleCardList extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView lv_add_card;
	/**
	 * The adapter reads this list through the outer class. It is created once in initData and then
	 * only cleared, refilled or shrunk in place, so the attached adapter never needs replacing.
	 */
	private List<GasCardListBean> list_gasCard;
	private TextView title;
	private MyAdapter adapter_gasCard;
	private ImageView iv_tianjia, iv_left;
	private boolean isGetCardListInfo = false;
	private LinearLayout ll_addOilCard, ll_carCardQuery, ll_banKaZhiNan;
	/**
	 * Assigned only when a load asks for the dialog. Both callbacks pass it to
	 * AppUtils.dismissDialog whatever the load's mode.
	 */
	private ProgressHUD hud_cardlist;
	private TextView tv_hint;
	private int resultcode = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chooseoilcard);
		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title_name);
		title.setText("我的加油卡");
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		ll_addOilCard = findById(R.id.ll_addoilcard, true);
		ll_carCardQuery = findById(R.id.ll_carcardquery, true);
		ll_banKaZhiNan = findById(R.id.ll_bankazhinan, true);
		lv_add_card = (PullToRefreshListView) findViewById(R.id.lv_add_card);

		tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_hint.setOnClickListener(this);
		ll_addOilCard = (LinearLayout) findViewById(R.id.ll_addoilcard);
		ll_addOilCard.setOnClickListener(this);
	}

	private void initData() {
		// Only a pull down from the top triggers onRefresh. That reload passes false because the
		// pull header already shows progress.
		lv_add_card.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lv_add_card.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(false);
			}
		});
		list_gasCard = new ArrayList<GasCardListBean>();
		adapter_gasCard = new MyAdapter(mContext);
		lv_add_card.setAdapter(adapter_gasCard);
		// The first load shows the blocking progress dialog.
		getData(true);
	}

	private void getData(boolean show_hud) {
		if (AppUtils.isNetworkAvaiable(mContext)) {
			getCardList(show_hud);
		} else {
			// No request runs offline, so no callback ends the pull; this ends it once the refresh
			// callback that led here has returned.
			lv_add_card.postDelayed(new Runnable() {
				@Override
				public void run() {
					lv_add_card.onRefreshComplete();
				}
			}, 300);
			// This hint is clickable; onClick's tv_hint case calls getData(true) to retry.
			tv_hint.setVisibility(View.VISIBLE);
			lv_add_card.setVisibility(View.GONE);
			tv_hint.setText("加载失败，点击重新加载");
			toShow("网络不可用，请检查网络");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_hint:
			getData(true);
			break;
		case R.id.ll_addoilcard:
			Intent intent1 = new Intent(this, Activity_AddOilCardBund.class);
			// Request code 0 is also used for the phone-check screen, so onActivityResult tells
			// outcomes apart only by resultCode.
			startActivityForResult(intent1, 0);
			break;

		case R.id.ll_carcardquery:
			Intent intent_car_card_query = new Intent(mContext, Activity_carCardQuery.class);
			startActivity(intent_car_card_query);
			break;

		case R.id.ll_bankazhinan:
			Intent intent_ll_bankazhinan = new Intent(mContext, Activity_WebClient.class);
			intent_ll_bankazhinan.putExtra("path", Urls.mUrls.URL_BANKAZHINAN);
			intent_ll_bankazhinan.putExtra("showtitle", true);
			intent_ll_bankazhinan.putExtra("title", "办卡指南");
			startActivity(intent_ll_bankazhinan);
			break;
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 加载我的加油卡列表
	 */
	private void getCardList(final boolean showhud) {
		// Each call makes a fresh AES key and reads the client RSA pair from MyApplication and the
		// server key from spm. The client private key is kept in the callback so parseGasCardList
		// can decode the reply.
		if (showhud)
			hud_cardlist = ProgressHUD.show(mContext, "", false, true, null);
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		final String isencrypt = "1";
		final String aeskey = AppUtils.getRandomAesKey();
		final String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		final String serverkey = AppUtils.getServerPublicKey(spm);
		HttpRequestHelper.postGetCardList(isencrypt, aeskey, clientkey, serverkey, userInfo.uniqueid, userInfo.logintype, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Dismissed first so that every branch, including the retry that may open a new
				// dialog, starts with none showing.
				AppUtils.dismissDialog(hud_cardlist);
				Map<String, Object> map_res = HttpParseData.parseGasCardList(clientPrivateKey, responseInfo);
				if (map_res != null) {
					ResultMessage resultmsg = (ResultMessage) map_res.get("resultmsg");
					if (resultmsg.result) {
						List<GasCardListBean> palace = (List<GasCardListBean>) map_res.get("gascardlist");
						getCardSuccess(palace);
						System.out.println("---2---palace====" + map_res.get("gascardlist"));
					} else {
						int resultcode = (Integer) map_res.get("resultcode");
						switch (resultcode) {
						case RequestStatusCode.UNVALIDSECRETKEY:
							// server public key changed: store it and retry
							String serverpublickey = (String) map_res.get("data");
							AppUtils.saveServerPublicKey(spm, serverpublickey);
							// Recursion sends a whole new request with a new AES key and the newly
							// stored server key. The pull is not ended here; the retried request's
							// callbacks end it.
							getCardList(showhud);
							break;
						// For result code 305 the list is hidden and the phone-check screen opens
						// for result. Its outcome returns through onActivityResult, where code 102
						// can supply the list directly.
						case 305:
							lv_add_card.onRefreshComplete();
							lv_add_card.setVisibility(View.GONE);
							tv_hint.setVisibility(View.VISIBLE);
							tv_hint.setText("卡列表获取失败，请校验手机号");
							Intent intent = new Intent(mContext, Activity_CheckBindCardPhone.class);
							Activity_MineFuleCardList.this.startActivityForResult(intent, 0);
							break;
						default:
							lv_add_card.onRefreshComplete();
							lv_add_card.setVisibility(View.GONE);
							tv_hint.setVisibility(View.VISIBLE);
							tv_hint.setText("加载失败，点击重新加载");
							break;
						}
					}

				} else {
					lv_add_card.onRefreshComplete();
					lv_add_card.setVisibility(View.GONE);
					tv_hint.setVisibility(View.VISIBLE);
					tv_hint.setText("加载失败，点击重新加载");

				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				lv_add_card.onRefreshComplete();
				AppUtils.dismissDialog(hud_cardlist);
				lv_add_card.setVisibility(View.GONE);
				tv_hint.setVisibility(View.VISIBLE);
				tv_hint.setText("加载失败，点击重新加载");
			}

		});
	}

	/**
	 * Fills the list from a server reply or from onActivityResult code 102. It ends the pull,
	 * shows the list and replaces its contents in place before notifying. If the list is empty, it
	 * swaps straight back to the hint. An empty result leaves userInfo.bind unchanged; only
	 * unbinding the last card sets it false.
	 */
	private void getCardSuccess(List<GasCardListBean> palace) {
		lv_add_card.onRefreshComplete();
		lv_add_card.setVisibility(View.VISIBLE);
		tv_hint.setVisibility(View.GONE);
		list_gasCard.clear();
		list_gasCard.addAll(palace);
		adapter_gasCard.notifyDataSetChanged();
		if (list_gasCard.size() == 0) {
			lv_add_card.setVisibility(View.GONE);
			tv_hint.setVisibility(View.VISIBLE);
			tv_hint.setText("无加油卡数据");
		} else {
			userInfo.bind = true;
			spm.saveUserInfo(userInfo);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on resultCode. Code 2 is passed on to this activity's caller before
		// finishing. A back press returns RESULT_CANCELED (0), which matches no case, so nothing
		// happens.
		switch (resultCode) {
		case 2:
			setResult(2);
			finish();
			break;
		case 101:
			finish();

			break;
		case 102:
			// card list returned by the called activity
			if (data != null) {
				getCardSuccess((List<GasCardListBean>) data.getSerializableExtra("gascardlist"));
			}
			break;
		case 103:
			finish();
			break;
		case 10:
			getData(true);
			break;
		}
	}

	/**
	 * Has no data of its own; count, items and rows all come from the outer list_gasCard.
	 */
	public class MyAdapter extends BaseAdapter {
		private Context mContext;

		public MyAdapter(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return list_gasCard.size();
		}

		@Override
		public GasCardListBean getItem(int position) {
			return list_gasCard.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are not used; every row reports 0.
			return 0;
		}

		/**
		 * Rows are recycled through the ViewHolder tag. Every listener is set again on each bind,
		 * so a recycled row's buttons act on the card now at this position, not the one it first
		 * showed.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chooseoilcard, null);

				viewHolder.tv_cardType = (TextView) convertView.findViewById(R.id.tv_cardtype);// 卡片类型
				viewHolder.tv_card_number = (TextView) convertView.findViewById(R.id.tv_card_number);// 卡号
				viewHolder.tv_allMoney = (TextView) convertView.findViewById(R.id.tv_allmoney);// 总金额
				viewHolder.tv_allIntegral = (TextView) convertView.findViewById(R.id.tv_allintegral);// 总积分
				viewHolder.tv_beiyongjin = (TextView) convertView.findViewById(R.id.tv_beiyongjin);// 备用金额
				viewHolder.tv_cardBalance = (TextView) convertView.findViewById(R.id.tv_cardbalance);// 卡余额

				viewHolder.tv_top_up = (TextView) convertView.findViewById(R.id.tv_top_up);// 充值
				viewHolder.tv_query = (TextView) convertView.findViewById(R.id.tv_query);// 查询
				viewHolder.tv_consumption = (TextView) convertView.findViewById(R.id.tv_consumption);// 消费
				viewHolder.tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);// 解绑
				viewHolder.tv_place = (TextView) convertView.findViewById(R.id.tv_cartype_di);// 地区
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// cityName must be non-null, since equals is called on it. An empty name hides the
			// region label, so a recycled row cannot keep an old city.
			if (list_gasCard.get(position).cityName.equals("")) {
				viewHolder.tv_place.setVisibility(View.GONE);
			} else {
				viewHolder.tv_place.setVisibility(View.VISIBLE);
				viewHolder.tv_place.setText(list_gasCard.get(position).cityName);

			}
			viewHolder.tv_cardType.setText(list_gasCard.get(position).cardtype);// 卡片类型
			viewHolder.tv_card_number.setText(AppUtils.getDeviderString(list_gasCard.get(position).gascardnumber, 4));// 卡号
			// The total is the card balance (account) plus the reserve (balance). For example,
			// account 100.0 and balance 20.5 pass 120.5 to getDoubleDigit.
			viewHolder.tv_allMoney.setText(AppUtils.getDoubleDigit(list_gasCard.get(position).account+list_gasCard.get(position).balance));// 总金额
			viewHolder.tv_allIntegral.setText(list_gasCard.get(position).loyaltybalance + "");// 总积分
			viewHolder.tv_beiyongjin.setText(AppUtils.getDoubleDigit(list_gasCard.get(position).balance));// 备用金额
			viewHolder.tv_cardBalance.setText(AppUtils.getDoubleDigit(list_gasCard.get(position).account));// 卡余额
			viewHolder.tv_top_up.setOnClickListener(new View.OnClickListener() {// 充值

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Activity_MineFuleCardList.this, Activity_FuleCardRecharge.class);
					// The cast requires GasCardListBean to be Serializable; otherwise it throws
					// when tapped.
					intent.putExtra("gascardinfo", (Serializable) list_gasCard.get(position));
					startActivity(intent);
				}
			});
			viewHolder.tv_query.setOnClickListener(new View.OnClickListener() {// 查询

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Activity_MineFuleCardList.this, Activity_RechargeQuery.class);
							intent.putExtra("cardNum", list_gasCard.get(position).gascardnumber);
							intent.putExtra("ownerid", list_gasCard.get(position).ownerid);
							startActivity(intent);
						}
					});

			viewHolder.tv_consumption.setOnClickListener(new View.OnClickListener() {// 消费

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Activity_MineFuleCardList.this, Activity_ConsumeQuery.class);
							intent.putExtra("cardNum", list_gasCard.get(position).gascardnumber);
							intent.putExtra("ownerid", list_gasCard.get(position).ownerid);
							startActivity(intent);
						}
					});
			// This is the unbind button. Only onConfirm acts, and it reads the card for the bound
			// position when the user confirms.
			viewHolder.tv_integral.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertUtils.showConfirmDialog(Activity_MineFuleCardList.this, "确定解绑该加油卡？", true, new IDialogClickListener() {

						@Override
						public void onConfirm() {
							unBindOilCard(list_gasCard.get(position).gascardnumber);
						}

						@Override
						public void onCancel() {

						}
					});

				}
			});
			return convertView;
		}
	}

	/**
	 * 解绑加油卡
	 * 
	 * @param gascardnumber
	 */
	public void unBindOilCard(final String gascardnumber) {
		final ProgressHUD hud = ProgressHUD.show(mContext, "", true, true, null);
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		final String isencrypt = "1";
		final String aeskey = AppUtils.getRandomAesKey();
		final String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		final String serverkey = AppUtils.getServerPublicKey(spm);
		HttpRequestHelper.unBindOilCard(isencrypt, aeskey, clientkey, serverkey, userInfo.uniqueid, userInfo.logintype, gascardnumber, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				AppUtils.dismissDialog(hud);
				Map<String, Object> map_res = HttpParseData.parseUnBindOilCard(clientPrivateKey, responseInfo);
				if (map_res != null) {
					ResultMessage resultmsg = (ResultMessage) map_res.get("resultmsg");
					if (resultmsg.result) {
						toShow("解绑成功");
						// Removes only the first card whose number matches; TextUtils.equals also
						// treats two nulls as equal.
						for (int i = 0; i < list_gasCard.size(); i++) {
							if (TextUtils.equals(list_gasCard.get(i).gascardnumber, gascardnumber)) {
								list_gasCard.remove(i);
								break;
							}
						}
						adapter_gasCard.notifyDataSetChanged();
						// Only when the last card is gone is the user saved as unbound and the
						// empty hint shown.
						if (list_gasCard.size() == 0) {
							userInfo.bind = false;
							spm.saveUserInfo(userInfo);
							lv_add_card.setVisibility(View.GONE);
							tv_hint.setVisibility(View.VISIBLE);
							tv_hint.setText("无加油卡数据");
						}
					} else {
						int resultcode = (Integer) map_res.get("resultcode");
						switch (resultcode) {
						case RequestStatusCode.UNVALIDSECRETKEY:
							// server public key changed: store it and retry
							String serverpublickey = (String) map_res.get("data");
							AppUtils.saveServerPublicKey(spm, serverpublickey);
							// The retry shows a new dialog, since this one was dismissed at the
							// top of onSuccess.
							unBindOilCard(gascardnumber);
							break;
						default:
							// Any other failure code shows the server's own message.
							toShow(resultmsg.msg);
							break;
						}
					}

				} else {
					toShow("解绑失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				AppUtils.dismissDialog(hud);
				toShow("解绑失败");
			}
		});
	}

	/**
	 * Caches a row's views so findViewById runs only when the row is first inflated.
	 */
	class ViewHolder {
		private TextView tv_allMoney;// 总金额
		private TextView tv_allIntegral;// 总积分
		private TextView tv_beiyongjin;// 备用金额
		private TextView tv_cardBalance;// 卡余额

		private TextView tv_cardType;// 卡片类型
		private TextView tv_card_number;// 卡号
		private TextView tv_top_up, tv_query, tv_consumption, tv_integral;
		private TextView tv_place;// 地区

	}
}
