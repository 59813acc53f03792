/*
 * Shows the pending pay orders for a chosen station and gun, lets the user pick one, and passes it
 * on to the payment screen. initData reads the station and gun from the intent. getData then
 * checks the network and calls getPayOrder, which sends the request and, on success, stores data,
 * paylayout and the order list that onClick later forwards. MyBaseAdapter draws the list from its
 * own copy of the orders and shares selectPosition with the activity: tapping a row sets it, and
 * submit needs it to be other than -1. Pull-to-refresh runs the same query again without the
 * progress HUD.
 */
package net.sourceforge.gallarel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.NearbyOilStationInfo;
import net.sourceforge.gallarel.bean.PayOrderInfo;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.listener.IDialogClickListener;
import net.sourceforge.gallarel.tools.AlertUtils;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

/**
 * 选择加油信息界面
 */
public class Activity_SelectAddOilInfo_2 extends BaseActivity implements View.OnClickListener {
	private ImageView iv_left;
	private TextView tv_title;

	private TextView tv_stationName, tv_resetGunNum, tv_gunNum, tv_oilName;
	private ListView lv_oilInfo;
	private MyBaseAdapter adapter_oilInfo;
	private PullToRefreshScrollView sv_data;
	private Button bt_submit;

	private NearbyOilStationInfo nearbyOilStationInfo;
	/**
	 * Filled by a successful order query and passed unchanged to the payment screen; stays empty
	 * until then.
	 */
	private String data = "";// 请求参数
	/**
	 * Layout type returned with the order list; stays -1 until a query succeeds.
	 */
	private int paylayout = -1;
	/**
	 * Replaced as a whole by each successful query; the adapter keeps its own copy, so the two
	 * match only after updateAdapter.
	 */
	private List<PayOrderInfo> list_payOrder = new ArrayList<PayOrderInfo>();
	/**
	 * Index into list_payOrder; -1 means nothing is picked and blocks submit, and every successful
	 * query resets it.
	 */
	private int selectPosition = -1;// 标记所选项
	private String gunNum = "";// 加油枪编号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectaddoilinfo_2);
		iniView();
		initData();
	}

	private void iniView() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("选择加油信息");

		tv_stationName = (TextView) findViewById(R.id.tv_station_name);
		tv_resetGunNum = (TextView) findViewById(R.id.tv_resetgunnum);
		tv_resetGunNum.setOnClickListener(this);
		tv_gunNum = (TextView) findViewById(R.id.tv_gunnum);
		tv_oilName = (TextView) findViewById(R.id.tv_oilname);
		lv_oilInfo = (ListView) findViewById(R.id.lv_oilinfo);
		sv_data = (PullToRefreshScrollView) findViewById(R.id.sv_data);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
	}

	private void initData() {
		// The caller must supply this extra, because stationname and later stationcode are read
		// from it with no null check.
		nearbyOilStationInfo = (NearbyOilStationInfo) getIntent().getSerializableExtra("nearbyoilstationinfo");
		gunNum = getIntent().getStringExtra("gunnum");
		tv_stationName.setText(nearbyOilStationInfo.stationname);
		tv_gunNum.setText(gunNum);
		adapter_oilInfo = new MyBaseAdapter(mContext, list_payOrder);
		lv_oilInfo.setAdapter(adapter_oilInfo);

		sv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull refresh queries again without the HUD, since its own indicator is already
				// showing.
				getData(false);
			}
		});
		// The first load shows the progress HUD.
		getData(true);
	}

	private void getData(boolean showHud) {
		if (AppUtils.isNetworkAvaiable(mContext)) {
			getPayOrder(showHud);
		} else {
			// When offline, the scroll view is hidden and, 300 ms later, the refresh is completed
			// and the view shown again, so the pull indicator does not stay stuck.
			sv_data.setVisibility(View.GONE);
			toShow("网络不可用，请检查网络");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					sv_data.onRefreshComplete();
					sv_data.setVisibility(View.VISIBLE);
				}
			}, 300);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			// Submit goes ahead only with a selected row; when exactly one order comes back,
			// getPayOrder selects it already.
			if (selectPosition != -1) {
				Intent intent = new Intent(this, Activity_OrderPay_2.class);
				intent.putExtra("nearbyoilstationinfo", nearbyOilStationInfo);
				intent.putExtra("gunnum", gunNum);
				intent.putExtra("data", data);
				intent.putExtra("layouttype", paylayout);
				intent.putExtra("payorderinfo", list_payOrder.get(selectPosition));
				// Request code 2; onActivityResult looks only at the result code, so a 1 from the
				// pay screen closes this screen too.
				startActivityForResult(intent, 2);
			} else {
				toShow("请选择订单");
			}
			break;
		// Changing the gun number means going back to the previous screen.
		case R.id.tv_resetgunnum:
			finish();
			break;
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is ignored; any result returned with code 1 finishes this screen.
		switch (resultCode) {
		case 1:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The constructor copies the given list, so later changes to list_payOrder show only after
	 * updateAdapter.
	 */
	class MyBaseAdapter extends BaseAdapter {
		private Context mContext;
		private List<PayOrderInfo> list;

		public MyBaseAdapter(Context mContext, List<PayOrderInfo> list) {
			this.mContext = mContext;
			this.list = new ArrayList<PayOrderInfo>();
			this.list.addAll(list);
		}

		/**
		 * Clears the rows, copies in the given list and redraws; an empty list leaves no rows.
		 */
		public void updateAdapter(List<PayOrderInfo> list) {
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder;
			// Inflates a row only when none is recycled and caches its child views in the tag, so
			// reused rows skip the findViewById lookups.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_selectoilinfo_item, null);
				viewHolder.rl_data = (RelativeLayout) convertView.findViewById(R.id.rl_data);
				viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				viewHolder.tv_rise = (TextView) convertView.findViewById(R.id.tv_rise);
				viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
				viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A recycled row must have its mark cleared, otherwise it would keep the mark of the
			// row it showed before.
			if (position == selectPosition) {
				viewHolder.iv_select.setImageResource(R.drawable.xuanze);
			} else {
				viewHolder.iv_select.setImageDrawable(null);
			}
			// The listener is set again on every bind, so the captured position matches the row
			// now shown; a tap moves selectPosition and redraws to move the mark.
			viewHolder.rl_data.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					selectPosition = position;
					notifyDataSetChanged();
				}
			});
			viewHolder.tv_date.setText(list.get(position).createtime);
			// Units are added to the raw values, e.g. totall 30 and totalprice 200 show as "30升"
			// and "200元".
			viewHolder.tv_rise.setText(list.get(position).totall + "升");
			viewHolder.tv_money.setText(list.get(position).totalprice + "元");
			return convertView;
		}
	}

	class ViewHolder {
		public RelativeLayout rl_data;
		public TextView tv_date, tv_rise, tv_money;
		public ImageView iv_select;
	}

	/**
	 * Kept as a field so the callbacks can dismiss it; it is assigned only when showHud is true,
	 * so a pull refresh leaves the earlier value in place.
	 */
	ProgressHUD hud_order;

	/**
	 * 查询订单
	 */
	private void getPayOrder(boolean showHud) {
		if (showHud) {
			hud_order = ProgressHUD.show(mContext, "", false, true, null);
		}
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		final String isencrypt = "1";
		// A new AES key is made on each call, and the client private key is captured so
		// parsePayOrder can read the response.
		final String aeskey = AppUtils.getRandomAesKey();
		final String clientkey = RSAUtils.getPublicKey(map_keyPair);
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		final String serverkey = AppUtils.getServerPublicKey(spm);
		HttpRequestHelper.postGetPayOrder(isencrypt, aeskey, clientkey, serverkey, nearbyOilStationInfo.stationcode,
				gunNum, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The refresh label, pull indicator and HUD are reset before parsing, so
						// they clear whatever the result.
						sv_data.getLoadingLayoutProxy().setLastUpdatedLabel(
								"上次刷新时间" + AppUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
						sv_data.onRefreshComplete();
						AppUtils.dismissDialog(hud_order);
						Map<String, Object> result = HttpParseData.parsePayOrder(clientPrivateKey, arg0);
						if (result != null) {
							ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
							if (resultMsg.result) {
								data = (String) result.get("data");// 重要数据，此处保存，后续支付时继续用到
								paylayout = (Integer) result.get("paylayout");
								list_payOrder = (List<PayOrderInfo>) result.get("payorder_list");
								selectPosition = -1;
								// With no orders, a message is shown and the adapter is emptied.
								if (list_payOrder.size() == 0) {
									toShow("无支付订单");
									adapter_oilInfo.updateAdapter(list_payOrder);
								} else {
									// A single order is selected in advance so submit works
									// without a tap.
									if (list_payOrder.size() == 1) {
										selectPosition = 0;
									}
									adapter_oilInfo.updateAdapter(list_payOrder);
									// The oil name is taken from the first order only.
									tv_oilName.setText(list_payOrder.get(0).oilname);
								}
							} else {
								int resultcode = (Integer) result.get("resultcode");
								switch (resultcode) {
								// The server returned a new public key in data; it is saved and
								// the same request is sent again with the same showHud.
								case RequestStatusCode.UNVALIDSECRETKEY:
									AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
									getPayOrder(showHud);// 重发请求
									break;
								case RequestStatusCode.UNOPENPAYWAY1:
								// Both codes show the server message; confirming closes this
								// screen and cancelling does nothing.
								case RequestStatusCode.UNOPENPAYWAY2:
									// 显示提示，确认后关闭当前界面
									AlertUtils.showConfirmDialog(Activity_SelectAddOilInfo_2.this, resultMsg.msg, false,
											new IDialogClickListener() {
												@Override
												public void onConfirm() {
													finish();
												}

												@Override
												public void onCancel() {
												}
											});
									break;
								default:
									toShow(resultMsg.msg);
									break;
								}
							}
						} else {
							// parsePayOrder returned null, so the list is left as it was.
							toShow("获取失败");
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A network failure ends the refresh and HUD but keeps the current list
						// and selection.
						sv_data.onRefreshComplete();
						AppUtils.dismissDialog(hud_order);
						toShow("请求失败");
					}
				});
	}
}
