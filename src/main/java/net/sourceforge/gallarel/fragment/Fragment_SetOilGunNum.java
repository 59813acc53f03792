/*
 * Lets the user confirm a fuel station and pick a gun number, then checks the station against a
 * fresh location before opening the next screen. initData reads the "from" argument: 0 looks up
 * the first nearby station by location, and 1 shows a station passed in. Refresh and submit both
 * go through getData, which starts the location client; its listener hands the fix to
 * getStationData. That method branches on operateType: 1 refills the station, and 2 re-checks the
 * chosen station and then starts Activity_SelectAddOilInfo_2. Fields such as currentSelect,
 * etGunNum, nearbyOilStationInfo, dialog and operateType are shared between the click handlers,
 * the grid adapter and these asynchronous callbacks.
 */
package net.sourceforge.gallarel.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sourceforge.gallarel.activity.Activity_NearbyOilStationList;
import net.sourceforge.gallarel.activity.Activity_SelectAddOilInfo_2;
import net.sourceforge.gallarel.activity.MainActivity;
import net.sourceforge.gallarel.bean.NearbyOilStationInfo;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.listener.IDialogClickListener;
import net.sourceforge.gallarel.tools.AlertUtils;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

public class Fragment_SetOilGunNum extends Fragment_BaseLocation implements
		View.OnClickListener {
	/**
	 * Cached root view, so onCreateView inflates and initialises only once per fragment instance.
	 */
	private android.view.View mView;

	private ImageView iv_left;
	private TextView title_name;
	private TextView tv_right;
	private PullToRefreshScrollView sv_data;

	private TextView tv_station_name;
	private GridView gv_gunNUm;
	private TextView tv_change;
	private Button bt_submit;

	private GunNumAdapter adapter_gunNum;
	private List<String> list_gunNum;
	/**
	 * Grid index of the selected cell: 0 to list_gunNum.size()-1 selects a fixed number, and
	 * list_gunNum.size() (19) selects the extra cell where a number is typed.
	 */
	private int currentSelect = 0;
	/**
	 * Number typed into the extra cell, or -1 while that field is empty.
	 */
	private int etGunNum = -1;

	private NearbyOilStationInfo nearbyOilStationInfo;

	private int from;
	private ProgressHUD dialog;
	/**
	 * Tells getStationData what to do once a location arrives, so it must be set before getData is
	 * called: 1 fills the nearest station, 2 validates and submits.
	 */
	public int operateType;
	InputMethodManager imm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public android.view.View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_setoilgunnum, container, false);
			addDefaultStatusBar((ViewGroup) mView);
			initView(mView);
			initData();
		}
		// A cached view may still be attached to the container from an earlier call, and Android
		// refuses to add a view that already has a parent, so it is detached first.
		ViewGroup viewParent = (ViewGroup) mView.getParent();
		if (viewParent != null) {
			viewParent.removeView(mView);
		}
		return mView;
	}

	private void initView(android.view.View v) {
		iv_left = (ImageView) v.findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);

		title_name = (TextView) v.findViewById(R.id.title_name);
		title_name.setText("请输入油枪号");

		tv_right = (TextView) v.findViewById(R.id.tv_right);
		// The refresh button is hidden, but its click handler stays wired in onClick.
		tv_right.setVisibility(android.view.View.GONE);
		tv_right.setText("刷新");
		tv_right.setOnClickListener(this);

		sv_data = (PullToRefreshScrollView) v.findViewById(R.id.sv_data);

		tv_station_name = (TextView) v.findViewById(R.id.tv_station_name);
		gv_gunNUm = (GridView) v.findViewById(R.id.gv_gunnum);
		tv_change = (TextView) v.findViewById(R.id.tv_change);
		tv_change.setOnClickListener(this);
		bt_submit = (Button) v.findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
	}

	private void initData() {
        imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getArguments() != null) {
			from = getArguments().getInt("from", 0);
		}
		// With "from" missing, it stays 0, so the station comes from a location lookup with a
		// progress dialog; with 1, the caller must supply a serialized station under
		// "nearbyoilstationinfo", and no lookup runs.
		switch (from) {
		case 0:
			iv_left.setVisibility(android.view.View.GONE);
			operateType = 1;
			getData(true);
			break;
		case 1:
			iv_left.setVisibility(android.view.View.VISIBLE);
			nearbyOilStationInfo = (NearbyOilStationInfo) (getArguments()
					.getSerializable("nearbyoilstationinfo"));
			tv_station_name.setText(nearbyOilStationInfo.stationname);
			break;
		default:
			break;
		}
		sv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				AppUtils.closeKeyboard(mContext, getActivity()
						.getCurrentFocus());
				sv_data.getLoadingLayoutProxy().setLastUpdatedLabel(
						"上次刷新时间"
								+ AppUtils
										.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
				operateType = 1;
				getData(false);
			}
		});
		list_gunNum = new ArrayList<String>();
		// Fills the fixed labels "1" to "19"; the adapter adds one more cell, so the grid has 20
		// cells.
		for (int i = 0; i < 19; i++) {
			list_gunNum.add((i + 1) + "");
		}
		adapter_gunNum = new GunNumAdapter(list_gunNum);
		gv_gunNUm.setAdapter(adapter_gunNum);
		gv_gunNUm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					android.view.View view, int position, long id) {
				// Tapping position 19 (the extra cell) keeps the keyboard open, because getView
				// then focuses its EditText; the redraw moves the highlight.
				currentSelect = position;
                if (currentSelect < list_gunNum.size()) {
                    AppUtils.closeKeyboard(mContext, getActivity().getCurrentFocus());
                }
				adapter_gunNum.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the screen puts the selection back on gun 1; etGunNum is not reset here.
		currentSelect = 0;
		adapter_gunNum.notifyDataSetChanged();
	}

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.closeKeyboard(mContext, getActivity().getCurrentFocus());
    }

	@Override
	public void onClick(android.view.View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			AppUtils.closeKeyboard(mContext, getActivity().getCurrentFocus());
			getActivity().finish();
			break;

		case R.id.tv_change:
			AppUtils.closeKeyboard(mContext, getActivity().getCurrentFocus());
			Intent intent = new Intent(mContext,
					Activity_NearbyOilStationList.class);
			startActivityForResult(intent, 0);
			break;

		case R.id.bt_submit:
			AppUtils.closeKeyboard(mContext, getActivity().getCurrentFocus());
			if (checkSubmit()) {
				operateType = 2;
				getData(true);
			}
			break;

		case R.id.tv_right:
			operateType = 1;
			AppUtils.closeKeyboard(mContext, getActivity().getCurrentFocus());
			getData(true);
			break;
		default:
			break;
		}
	}

	/**
	 * A station must be set, and when the extra cell is selected a number must be typed; a fixed
	 * number always passes. Example: currentSelect 19 with an empty field gives etGunNum -1, so
	 * the gun-number toast is shown and submit is refused.
	 */
	private boolean checkSubmit() {
		boolean canSubmit = false;
		if (nearbyOilStationInfo == null) {
			showToast("请选择加油站");
		} else if (currentSelect == list_gunNum.size() && etGunNum == -1) {
			showToast("请选择油枪号");
		} else {
			canSubmit = true;
		}
		return canSubmit;
	}

	class GunNumAdapter extends BaseAdapter {

		private List<String> list;

		public GunNumAdapter(List<String> list) {
			this.list = list;
		}

		// one extra cell at the end for entering another gun number
		@Override
		public int getCount() {
			return list.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// Items are not looked up by id; the click listener and getView work from the position
			// only.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			// Recycled cells keep their ViewHolder in the tag, so findViewById runs only for newly
			// inflated cells.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.gv_item_gunnum, parent, false);
				viewHolder.ll_gunnum = (LinearLayout) convertView
						.findViewById(R.id.ll_gunnum);
				viewHolder.tv_gunnum = (TextView) convertView
						.findViewById(R.id.tv_gunnum);
				viewHolder.et_gunnum = (EditText) convertView
						.findViewById(R.id.et_gunnum);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Fixed cells show the label with "#" appended (position 0 shows "1#") and hide the
			// EditText, because a recycled view may come from the extra cell.
			if (position < list.size()) {
				viewHolder.tv_gunnum.setVisibility(android.view.View.VISIBLE);
				viewHolder.et_gunnum.setVisibility(android.view.View.GONE);
				viewHolder.tv_gunnum.setText(list.get(position) + "#");
				if (position == currentSelect) {
					viewHolder.ll_gunnum
							.setBackgroundResource(R.drawable.jine);
					viewHolder.tv_gunnum.setTextColor(getResources().getColor(
							R.color.front_orange_1));
				} else {

					viewHolder.ll_gunnum
							.setBackgroundResource(R.drawable.shape_corner_gray);
					viewHolder.tv_gunnum.setTextColor(getResources().getColor(
							R.color.front_gray_1));
				}

			} else {
				// The selected extra cell swaps the label for an empty, focused EditText and
				// forces the soft keyboard open.
				if (position == currentSelect) {
					viewHolder.ll_gunnum
							.setBackgroundResource(R.drawable.jine);
					viewHolder.tv_gunnum.setVisibility(android.view.View.GONE);
					viewHolder.et_gunnum.setVisibility(android.view.View.VISIBLE);
					viewHolder.et_gunnum.setText("");
					viewHolder.et_gunnum.requestFocus();
					imm.showSoftInput(viewHolder.et_gunnum, InputMethodManager.SHOW_FORCED);
					// getView runs again on every notifyDataSetChanged, so the previous watcher is
					// removed before a new one is added; otherwise watchers would pile up on the
					// recycled EditText.
					if (viewHolder.gunNumWatcher != null) {
						viewHolder.et_gunnum.removeTextChangedListener(viewHolder.gunNumWatcher);
					}
					viewHolder.gunNumWatcher = new TextWatcher() {
								@Override
								public void onTextChanged(CharSequence s,
										int start, int before, int count) {

								}

								@Override
								public void beforeTextChanged(CharSequence s,
										int start, int count, int after) {

								}

								@Override
								public void afterTextChanged(Editable s) {
									// Trimmed text is parsed into etGunNum, and clearing the field
									// sets it back to -1, which checkSubmit treats as no number
									// entered.
									String content = s.toString().trim();
									if (TextUtils.isEmpty(content)) {
										etGunNum = -1;
									} else {
										etGunNum = Integer.valueOf(content);
									}
								}
							};
					viewHolder.et_gunnum.addTextChangedListener(viewHolder.gunNumWatcher);
				} else {
					// When the extra cell is not selected, it shows the plain "其他" label in gray.
					viewHolder.ll_gunnum
							.setBackgroundResource(R.drawable.shape_corner_gray);
					viewHolder.tv_gunnum.setVisibility(android.view.View.VISIBLE);
					viewHolder.tv_gunnum.setTextColor(getResources().getColor(
							R.color.front_gray_1));
					viewHolder.et_gunnum.setVisibility(android.view.View.GONE);
					viewHolder.tv_gunnum.setText("其他");
				}
			}
			return convertView;
		}

	}

	/**
	 * Holds a cell's views; gunNumWatcher is kept so getView can detach it later.
	 */
	class ViewHolder {
		public LinearLayout ll_gunnum;
		public TextView tv_gunnum;
		public EditText et_gunnum;
		public TextWatcher gunNumWatcher;
	}

	public void getData(boolean showProgress) {
		// If the location client is already running, a fix is already pending, so the method only
		// ends the pull refresh. Otherwise it shows an optional progress dialog and either
		// requests location permission or starts the client directly.
		if (AppUtils.isNetworkAvaiable(mContext)) {
			if (!mLocationClient.isStarted()) {
				if (showProgress) {
					dialog = ProgressHUD.show(getActivity(), "", true,
							true, null);
				}
				if (!AppUtils
						.isAllPermissionGranted(
								mContext,
								new String[] {
										Manifest.permission.ACCESS_FINE_LOCATION,
										Manifest.permission.ACCESS_COARSE_LOCATION })) {
					// The request code MainActivity.ADDOILLOCATIONPERMISSION is the one matched in
					// onRequestPermissionsResult below.
					ActivityCompat
							.requestPermissions(
									getActivity(),
									new String[] {
											Manifest.permission.ACCESS_FINE_LOCATION,
											Manifest.permission.ACCESS_COARSE_LOCATION },
									MainActivity.ADDOILLOCATIONPERMISSION);
				} else {
					mLocationClient.start();
				}
			} else {
				sv_data.onRefreshComplete();
			}
		} else {
			showToast("网路不可用，请检查网络");
			// Offline, the pull refresh is ended 300 ms later through a Handler on the current
			// thread's looper.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					sv_data.onRefreshComplete();
				}
			}, 300);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
		case MainActivity.ADDOILLOCATIONPERMISSION:
			// If everything is granted, the pending location request goes ahead; if anything is
			// denied, the progress dialog and pull refresh are cleared, because no location
			// callback will come.
			if (AppUtils.isAllPermissionGranted(mContext, permissions)) {
				mLocationClient.start();
			} else {
				AppUtils.dismissDialog(dialog);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						sv_data.onRefreshComplete();
					}
				}, 300);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Replaces the station with the one under the same "nearbyoilstationinfo" extra key used for
	 * the fragment arguments.
	 */
	public void updateData(Intent data) {
		nearbyOilStationInfo = (NearbyOilStationInfo) data
				.getSerializableExtra("nearbyoilstationinfo");
		tv_station_name.setText(nearbyOilStationInfo.stationname);
	}

	/**
	 * Clearing the station makes checkSubmit refuse the next submit until a station is set again.
	 */
	public void getNearbyStationFail() {
		nearbyOilStationInfo = null;
		tv_station_name.setText("");
	}

	@Override
	protected void setLocationListener() {
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// The client is stopped after every fix, because getData starts a new lookup only
				// when the client is not running.
				mLocationClient.stop();
				if (location != null) {
					// Only GPS and network fixes go on to the request; any other type, or a null
					// fix, ends with a failure toast and clears the dialog and the refresh.
					if (location.getLocType() == BDLocation.TypeGpsLocation) {
						getStationData(location);
					} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
						getStationData(location);
					} else {
						showToast("定位失败");
						AppUtils.dismissDialog(dialog);
						sv_data.onRefreshComplete();
					}
				} else {
					showToast("定位失败");
					AppUtils.dismissDialog(dialog);
					sv_data.onRefreshComplete();
				}
			}
		});
	}

	public void getStationData(BDLocation location) {
		switch (operateType) {
		case 1:
			// Coordinates are passed as decimal strings made by string concatenation, longitude
			// first.
			getNearbyOilStation(location.getLongitude() + "", location.getLatitude() + "");
			break;
		case 2:
			getNearbyOilStation2(location.getLongitude() + "", location.getLatitude() + "");
			break;
		default:
			break;
		}
	}

	public void getNearbyOilStation(String lng, String lat) {
		// The request always uses the same fixed arguments apart from the coordinates. On success,
		// the first entry of the returned list becomes the station. An empty list, a false result
		// or an unparsable response all clear the station. The dialog and the pull refresh are
		// closed before any branch.
		HttpRequestHelper.getNearbyOilStation("0", "", "", "", lng, lat, "1",
				"5", new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						sv_data.onRefreshComplete();
						AppUtils.dismissDialog(dialog);
						Map<String, Object> result = HttpParseData
								.parseNearbyOilStation(responseInfo);
						if (result != null) {
							ResultMessage resultMsg = (ResultMessage) result
									.get("resultmsg");
							if (resultMsg.result) {
								List<NearbyOilStationInfo> list = (List<NearbyOilStationInfo>) result
										.get("list_station");
								if (list.size() == 0) {
									showToast("无附近加油站");
									getNearbyStationFail();
								} else {
									nearbyOilStationInfo = list.get(0);
									tv_station_name
											.setText(nearbyOilStationInfo.stationname);
								}
							} else {
								showToast(resultMsg.msg);
								getNearbyStationFail();
							}
						} else {
							showToast("附近加油站刷新失败，请重试");
							getNearbyStationFail();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						sv_data.onRefreshComplete();
						AppUtils.dismissDialog(dialog);
						showToast("附近加油站刷新失败，请重试");
						getNearbyStationFail();
					}

				});
	}

	/**
	 * This is the submit path. It repeats the same request, but it does not touch the pull refresh
	 * and it keeps the current station on network or parse errors.
	 */
	public void getNearbyOilStation2(String lng, String lat) {
		HttpRequestHelper.getNearbyOilStation("0", "", "", "", lng, lat, "1",
				"5", new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AppUtils.dismissDialog(dialog);
						Map<String, Object> result = HttpParseData
								.parseNearbyOilStation(responseInfo);
						if (result != null) {
							ResultMessage resultMsg = (ResultMessage) result
									.get("resultmsg");
							if (resultMsg.result) {
								List<NearbyOilStationInfo> list = (List<NearbyOilStationInfo>) result
										.get("list_station");
								// If no stations come back, the chosen station is cleared and the
								// user is told it is no longer nearby.
								if (list.size() == 0) {
									nearbyOilStationInfo = null;
									tv_station_name.setText("");
									AlertUtils
											.showConfirmDialog(
													getActivity(),
													"你选择的加油站已不在附近，请重新选择或刷新",
													false,
													new IDialogClickListener() {

														@Override
														public void onConfirm() {

														}

														@Override
														public void onCancel() {

														}
													});
								} else {
									// checkSubmit ensured a station was set before this request
									// started. Any entry with the same stationcode replaces it
									// (the last match wins), so the distance checked below comes
									// from this response.
									int equalPositon = -1;
									for (int i = 0; i < list.size(); i++) {
										if (nearbyOilStationInfo.stationcode
												.equals(list.get(i).stationcode)) {
											nearbyOilStationInfo = list.get(i);
											equalPositon = i;
										}
									}
									if (equalPositon == -1) {
										nearbyOilStationInfo = null;
										tv_station_name.setText("");
										AlertUtils
												.showConfirmDialog(
														getActivity(),
														"你选择的加油站已不在附近，请重新选择或刷新",
														false,
														new IDialogClickListener() {

															@Override
															public void onConfirm() {

															}

															@Override
															public void onCancel() {

															}
														});
										return;
									}
									// Example: a distance of 1200.0 shows the warning and stops
									// here, but keeps the station; 800.0 goes on to the submit.
									if (nearbyOilStationInfo.distance > 1000.0) {
										AlertUtils
												.showConfirmDialog(
														getActivity(),
														"距离加油站超过1公里，请进入加油站支付！",
														false,
														new IDialogClickListener() {

															@Override
															public void onConfirm() {

															}

															@Override
															public void onCancel() {

															}
														});
										return;
									}
									String gunnum;
									// A fixed cell sends its label, so currentSelect 2 sends "3".
									// The extra cell sends the typed value, so typing 12 sends
									// "12".
									if (currentSelect < list_gunNum.size()) {
										gunnum = list_gunNum.get(currentSelect);
									} else {
										gunnum = etGunNum + "";
									}
									// The refreshed station and the gun number go to the next
									// screen as extras.
									Intent intent = new Intent(mContext,
											Activity_SelectAddOilInfo_2.class);
									intent.putExtra("nearbyoilstationinfo",
											nearbyOilStationInfo);
									intent.putExtra("gunnum", gunnum);
									startActivity(intent);
								}
							} else {
								showToast(resultMsg.msg);
							}
						} else {
							showToast("距离刷新失败，请重试");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						AppUtils.dismissDialog(dialog);
						showToast("距离刷新失败，请重试");
					}

				});
	}

}
