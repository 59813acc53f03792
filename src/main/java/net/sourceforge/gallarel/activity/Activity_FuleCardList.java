/*
 * Shows the user's bound fuel cards and returns the tapped card to the calling screen as the
 * activity result. initView builds the list with an empty adapter, and initData then wires row
 * taps and starts loading. getData checks the network before getCardList posts an encrypted
 * request whose reply is decrypted with the client private key. Successful replies go to
 * getCardListDataSuccess; failures show a hint that reloads when tapped. A reply asking for phone
 * verification opens a check screen, and its result in onActivityResult can either supply the list
 * directly or close this screen.
 */
package net.sourceforge.gallarel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

/**
 * 加油卡列表
 */
public class Activity_FuleCardList extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView iv_left;  // 返回图标
	private LinearLayout ll_left; // 返回按钮
	private TextView title; // activity标题
	private ListView lv_add_card; // 加油列表
	/**
	 * Keeps its own copy of the cards, but getView also reads amounts from list_gasCard, so both
	 * must hold the same items in the same order.
	 */
	private MyAdapter adapter_gasCard; // 加油卡列表适配器
	private List<GasCardListBean> list_gasCard; // 加油卡列表
	private TextView tv_hint; // 提示信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oilcardlist);
		// initView must run first, because initData and the request it starts use the list,
		// adapter and hint views that initView looks up.
		initView();
		initData();
	}

	/**
	 * The row listener set here is registered after the one in initView and replaces it, so taps
	 * are handled by this anonymous listener.
	 */
	private void initData() {
		// 加油卡列表条目点击事件
		lv_add_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent();
				// The cast throws unless GasCardListBean implements Serializable.
				intent.putExtra("gascardinfo", (Serializable) list_gasCard.get(position));
				// The caller receives result code 20 with the card under "gascardinfo"; finishing
				// immediately hands control back to it.
				setResult(20, intent);
				finish();
			}
		});

		getData();
	}


	/**
	 * 获取数据
	 */
	private void getData() {
		// A request starts only when the network is reachable; otherwise the list is hidden and
		// the hint offers a retry by tap.
		if (AppUtils.isNetworkAvaiable(mContext)) { // 联网获取数据
			getCardList();
		} else { // 未联网
			// 显示加载失败提示信息
			tv_hint.setVisibility(View.VISIBLE);
			lv_add_card.setVisibility(View.GONE);
			tv_hint.setText("加载失败，点击重新加载");
			toShow("网络不可用，请检查网络");
		}
	}

	/**
	 * 获取加油卡列表
	 */
	private void getCardList() {

		// The HUD is dismissed in both onSuccess and onFailure, so every reply path closes it.
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true, null);


		// The shared application key pair: its public half is sent as clientkey, and its private
		// half is kept to decrypt the reply.
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;


		String isencrypt = "1";
		String aeskey = AppUtils.getRandomAesKey();
		String clientkey = RSAUtils.getPublicKey(map_keyPair);
		// Final so that the callback can pass it to parseGasCardList.
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		// The stored server key; when the server rejects it, it is replaced below and the request
		// is rebuilt.
		String serverkey = AppUtils.getServerPublicKey(spm);

		HttpRequestHelper.postGetCardList(isencrypt, aeskey, clientkey, serverkey, userInfo.uniqueid,
				userInfo.logintype, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						AppUtils.dismissDialog(hud);

						Map<String, Object> result = HttpParseData
								.parseGasCardList(clientPrivateKey, arg0);

						// A null parse result means the reply could not be read, and it is shown
						// as a load failure.
						if (result != null) {
							ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
							if (resultMsg.result) { // 成功
								// 成功获取数据
								getCardListDataSuccess((List<GasCardListBean>) result.get("gascardlist"));
							} else { // 失败
								// On failure the code is unboxed from the map, so "resultcode"
								// must be present whenever resultmsg reports failure.
								int resultcode = (Integer) result.get("resultcode");
								switch (resultcode) {
									// The reply carries a new server key in "data". After it is
									// saved, getCardList runs again and reads that key through
									// getServerPublicKey.
									case RequestStatusCode.UNVALIDSECRETKEY: // 服务器公钥失效

										// 保存服务器公钥
										AppUtils.saveServerPublicKey(spm, (String) result.get("data"));

										getCardList();
										break;
									// The verification screen is started with request code 0, and
									// its outcome arrives in onActivityResult.
									case 305: // 需校验绑定手机号

										lv_add_card.setVisibility(View.GONE);
										tv_hint.setVisibility(View.VISIBLE);
										tv_hint.setText("卡列表获取失败，请校验手机号");

										Intent intent = new Intent(mContext, Activity_CheckBindCardPhone.class);
										startActivityForResult(intent, 0);

										break;
									default:
										toShow(resultMsg.msg);
										// 显示加载失败提示信息
										lv_add_card.setVisibility(View.GONE);
										tv_hint.setVisibility(View.VISIBLE);
										tv_hint.setText("加载失败，点击重新加载");

										break;
								}
							}
						} else { // 异常
							// 显示加载失败提示信息
							lv_add_card.setVisibility(View.GONE);
							tv_hint.setVisibility(View.VISIBLE);
							tv_hint.setText("加载失败，点击重新加载");
						}

					}

					// A network or HTTP failure shows the same retry hint as an unreadable reply.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						AppUtils.dismissDialog(hud);
						// 显示加载失败提示信息
						lv_add_card.setVisibility(View.GONE);
						tv_hint.setVisibility(View.VISIBLE);
						tv_hint.setText("加载失败，点击重新加载");
					}
				});

	}

	/**
	 * 成功获取加油卡列表数据
	 */
	private void getCardListDataSuccess(List<GasCardListBean> list_gasCard) {
		// 显示列表隐藏提示信息
		lv_add_card.setVisibility(View.VISIBLE);
		tv_hint.setVisibility(View.GONE);
		// 更新列表
		this.list_gasCard = list_gasCard;
		// The field is assigned before updateAdapter so it matches the adapter's copy. The
		// argument must not be null, since its size is read below.
		adapter_gasCard.updateAdapter(this.list_gasCard);
		// 列表中无数据显示提示
		if (this.list_gasCard.size() == 0) {
			// With zero cards, only the hint is visible.
			lv_add_card.setVisibility(View.GONE);
			tv_hint.setVisibility(View.VISIBLE);
			tv_hint.setText("无绑定加油卡");
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// 标题
		title = (TextView) findViewById(R.id.title_name);
		title.setText("加油卡列表");
		// 返回图标
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		// 返回按钮
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_left.setOnClickListener(this);
		// 加油列表
		lv_add_card = (ListView) findViewById(R.id.lv_add_card);
		// Starts empty so the adapter and getView have a list before any reply arrives.
		list_gasCard = new ArrayList<GasCardListBean>();
		adapter_gasCard = new MyAdapter(mContext, list_gasCard);
		lv_add_card.setAdapter(adapter_gasCard);
		lv_add_card.setOnItemClickListener(this);
		// 加载提示信息
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		// The hint also acts as the retry button, handled in onClick.
		tv_hint.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_hint: // 加载失败点击事件

				// Checked here as well as in getData, so an offline tap only shows a toast and
				// leaves the hint as it is.
				if (AppUtils.isNetworkAvaiable(mContext)) { // 网络可用
					getData();
				} else { // 不可用
					toShow("网络不可用，请检查网络");
				}

				break;
			// The back icon and its container both close the screen without setting a result.
			case R.id.iv_left: // 返回图标点击事件
			case R.id.ll_left: // 返回按钮点击事件
				finish();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the result code is checked. The phone check, with request code 0, is the only
		// screen this class starts for a result.
		switch (resultCode) {
			case 102:
				if (data != null) {

					// Code 102 carries the card list under "gascardlist" and displays it as if it
					// were fetched here. The list must not be null, because getCardListDataSuccess
					// reads its size.
					List<GasCardListBean> list = (List<GasCardListBean>) data.getSerializableExtra("gascardlist");

					getCardListDataSuccess(list);

				}
				break;
			case 103:

				// Code 103 also closes this screen, without setting a result.
				finish();

				break;

		}
	}

	/**
	 * The constructor copies the given cards into a list it owns, so changes to the caller's list
	 * appear only after updateAdapter.
	 */
	public class MyAdapter extends BaseAdapter {
		private Context mContext;
		private List<GasCardListBean> list;

		public MyAdapter(Context mContext, List<GasCardListBean> cards) {
			super();
			this.mContext = mContext;
			list = new ArrayList<GasCardListBean>();
			list.addAll(cards);
		}

		/**
		 * Clears and refills the copy, then notifies the ListView so it redraws.
		 */
		public void updateAdapter(List<GasCardListBean> list) {
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public GasCardListBean getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so a row is identified only by its position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// On first use, inflates the row and caches its TextViews in a ViewHolder tag;
			// recycled rows take the views from the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_oilcardlist, null);
				viewHolder.tv_cardType = (TextView) convertView.findViewById(R.id.tv_cardtype);
				viewHolder.tv_card_number = (TextView) convertView.findViewById(R.id.tv_card_number);
				viewHolder.tv_allMoney = (TextView) convertView.findViewById(R.id.tv_allmoney);
				viewHolder.tv_allIntegral = (TextView) convertView.findViewById(R.id.tv_allintegral);
				viewHolder.tv_beiyongjin = (TextView) convertView.findViewById(R.id.tv_beiyongjin);
				viewHolder.tv_cardBalance = (TextView) convertView.findViewById(R.id.tv_cardbalance);
				viewHolder.tv_card_di = (TextView) convertView.findViewById(R.id.tv_cardtype_di);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// An empty card type hides its label. The VISIBLE branch is needed because a recycled
			// row may have hidden it earlier.
			if (list.get(position).cardtype.equals("")) {
				viewHolder.tv_cardType.setVisibility(View.GONE);
			} else {
				viewHolder.tv_cardType.setVisibility(View.VISIBLE);
				viewHolder.tv_cardType.setText(list.get(position).cardtype);
			}
			// The city label follows the same rule as the card type label.
			if (list.get(position).cityName.equals("")) {
				viewHolder.tv_card_di.setVisibility(View.GONE);
			} else {
				viewHolder.tv_card_di.setVisibility(View.VISIBLE);
				viewHolder.tv_card_di.setText(list.get(position).cityName);
			}

			viewHolder.tv_card_number.setText(AppUtils.getDeviderString(list.get(position).gascardnumber, 4));
			// The total is account plus balance; for example, account 100.0 and balance 20.5 give
			// 120.5 before formatting. These amounts are read from list_gasCard, not from the
			// adapter's copy.
			viewHolder.tv_allMoney.setText(AppUtils.getDoubleDigit(list_gasCard.get(position).account + list_gasCard.get(position).balance));
			viewHolder.tv_allIntegral.setText(AppUtils.getDoubleDigit(list_gasCard.get(position).loyaltybalance));
			viewHolder.tv_beiyongjin.setText(AppUtils.getDoubleDigit(list_gasCard.get(position).balance));
			viewHolder.tv_cardBalance.setText(AppUtils.getDoubleDigit(list_gasCard.get(position).account));
			return convertView;
		}
	}

	/**
	 * Holds one row's views so that getView skips the lookups on recycled rows.
	 */
	class ViewHolder {
		private TextView tv_cardType;
		private TextView tv_card_number;
		private TextView tv_allMoney;
		private TextView tv_allIntegral;
		private TextView tv_beiyongjin;
		private TextView tv_cardBalance;
		private TextView tv_card_di;
	}
}
