/*
 * Lets the user pick a province and then a city from lists fetched from the server, showing both
 * in one ListView whose name list is refilled for each step. The field currentData holds the step,
 * 1 for provinces and 2 for cities, and decides what a row click and a tap on the hint do. Picking
 * a city ends in one of two ways, chosen by the "from" extra: either the choice is handed back to
 * the caller under result code 10, or it is submitted as part of the user's profile. On that path,
 * success updates and saves the local user info. A failed or rejected load hides the list and
 * shows the hint, which then works as a retry button.
 */
package net.sourceforge.gallarel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.bean.UserOpenCityBean;
import net.sourceforge.gallarel.bean.UserOpenProvinceBean;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

public class Activity_Area2 extends BaseActivity implements View.OnClickListener {
	private AreaAdapter adapter_area;

	private ImageView iv_left;
	private ListView lv_area;

	private TextView tv_currentarea, tv_hint, tv_title;
	/**
	 * Names shown by the adapter; it is filled in the same order as list_province or list_city, so
	 * a row position indexes straight into whichever bean list was loaded last.
	 */
	private List<String> list_area;
	private List<UserOpenProvinceBean> list_province;
	private List<UserOpenCityBean> list_city;
	private String provinceName = "";
	private String cityName = "";
	/**
	 * Ids of the chosen province and city, sent to the server and stored as decimal strings, e.g.
	 * 12 becomes "12".
	 */
	private long pid;
	private long cid;
	/**
	 * Set to 2 only inside the city request callbacks.
	 */
	private int currentData = 1;
	/**
	 * Stays -1 when the caller passes no "from" extra, so a city click then only updates the
	 * label.
	 */
	private int from = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area2);
		initView();
		initData();
	}

	private void initView() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("选择地区");

		tv_currentarea = (TextView) findViewById(R.id.tv_currentarea);
		lv_area = (ListView) findViewById(R.id.lv_area);

		tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_hint.setOnClickListener(this);
	}

	private void initData() {
		from = getIntent().getIntExtra("from", -1);
		list_area = new ArrayList<String>();
		adapter_area = new AreaAdapter();
		lv_area.setAdapter(adapter_area);

		lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				switch (currentData) {
				case 1:
					provinceName = adapter_area.getItem(position);
					// The position is valid here because list_area was built from list_province in
					// index order.
					pid = list_province.get(position).pid;
					// On the first pick cityName is still empty, so the label reads the province
					// name followed by a space.
					tv_currentarea.setText(provinceName + " " + cityName);
					// The step moves to 2 once the city request completes, so a failed city load
					// retried from the hint fetches cities, not provinces.
					getCityData();
					break;
				case 2:
					cityName = list_city.get(position).cname;
					cid = list_city.get(position).cid;
					tv_currentarea.setText(provinceName + " " + cityName);

					switch (from) {
					case 1:
						Intent intent = new Intent();
						intent.putExtra("province", provinceName);
						intent.putExtra("pid", pid);
						intent.putExtra("city", cityName);
						intent.putExtra("cid", cid);
						// Code 10 together with the names and ids hands the choice back to the
						// calling screen.
						setResult(10, intent);
						break;
					case 2:
						// 用户信息
						submit();
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}
		});
		// Called only after the adapter and click listener are in place, so a fast response
		// already has a list to fill.
		getProvinceData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_hint:
			// The retry follows the current step, so once cities were requested, the hint
			// refetches cities for the stored pid.
			switch (currentData) {
			case 1:
				getProvinceData();
				break;
			case 2:
				getCityData();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Requests the province list behind a cancelable progress HUD. A true result replaces the
	 * shown names with the provinces' pname values. A null parse, a false result or a network
	 * failure each show the hint instead.
	 */
	public void getProvinceData() {
		final ProgressHUD hud = ProgressHUD.show(mContext, "", true, true,
				null);
		HttpRequestHelper.postUserOpenProvince("0", "", "", "",
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The HUD is dismissed first so it closes on every branch below.
						AppUtils.dismissDialog(hud);
						Map<String, Object> result = HttpParseData
								.parseUserOpenProvince(arg0);
						if (result != null) {
							ResultMessage resultMsg = (ResultMessage) result
									.get("resultmsg");
							if (resultMsg.result) {
								lv_area.setVisibility(View.VISIBLE);
								tv_hint.setVisibility(View.GONE);
								list_province = (List<UserOpenProvinceBean>) result
										.get("provincelist");

								// Clearing before the refill keeps entries from an earlier load
								// from staying at the end of the list.
								list_area.clear();
								for (int i = 0; i < list_province.size(); i++) {
									list_area.add(list_province.get(i).pname);
								}
								adapter_area.notifyDataSetChanged();
							} else {
								lv_area.setVisibility(View.GONE);
								tv_hint.setVisibility(View.VISIBLE);
							}
						} else {
							lv_area.setVisibility(View.GONE);
							tv_hint.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						AppUtils.dismissDialog(hud);
						lv_area.setVisibility(View.GONE);
						tv_hint.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * Uses the pid from the last province click. Both callbacks move the step to 2 before anything
	 * else, so later clicks index list_city.
	 */
	public void getCityData() {
		final ProgressHUD hud = ProgressHUD.show(mContext, "", true, true,
				null);
		HttpRequestHelper.postUserOpenCity("0", "", "", "", pid + "",
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						AppUtils.dismissDialog(hud);
						currentData = 2;
						Map<String, Object> result = HttpParseData
								.parseUserOpenCity(arg0);
						if (result != null) {
							ResultMessage resultMsg = (ResultMessage) result
									.get("resultmsg");
							if (resultMsg.result) {
								lv_area.setVisibility(View.VISIBLE);
								tv_hint.setVisibility(View.GONE);
								list_city = (List<UserOpenCityBean>) result
										.get("citylist");
								list_area.clear();
								for (int i = 0; i < list_city.size(); i++) {
									list_area.add(list_city.get(i).cname);
								}
								adapter_area.notifyDataSetChanged();
							} else {
								lv_area.setVisibility(View.GONE);
								tv_hint.setVisibility(View.VISIBLE);
							}
						} else {
							lv_area.setVisibility(View.GONE);
							tv_hint.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						AppUtils.dismissDialog(hud);
						currentData = 2;
						lv_area.setVisibility(View.GONE);
						tv_hint.setVisibility(View.VISIBLE);
					}
				});

	}

	/**
	 * Sends the full profile with the newly chosen pid and cid. The other fields come from the
	 * cached userInfo, so only the area changes on the server. The request carries a fresh random
	 * AES key, the client's RSA public key and the saved server public key.
	 */
	private void submit() {
		final ProgressHUD hud = ProgressHUD
				.show(mContext, "", false, true, null);

		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "1";
		String aeskey = AppUtils.getRandomAesKey();
		final String clientkey = RSAUtils.getPublicKey(map_keyPair);
		// The private key is kept so the response parser can use the key pair whose public half
		// went out with this request.
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);
		String realname = userInfo.realname;
		String headimage = userInfo.headimage;
		String gender = userInfo.gender;
		String email = userInfo.email;
		String address = userInfo.address;
		String usertype = userInfo.usertype;
		// The numeric ids go out as strings, e.g. cid 305 is sent as "305".
		String province = pid + "";
		String city = cid + "";
		String postalcode = userInfo.postalcode;
		String idtype = userInfo.idtype;
		String idnum = userInfo.idnum;
		// Read from the preferences store spm for each submit, not from userInfo.
		String logintype = spm.getValue("user_logintype", String.class);

		HttpRequestHelper.postChangeUserInfo(isencrypt, aeskey, clientkey,
				serverkey, userInfo.uniqueid, logintype, realname, headimage,
				gender, email, address, usertype, province, city, postalcode,
				idtype, idnum, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						AppUtils.dismissDialog(hud);
						toShow("提交失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						AppUtils.dismissDialog(hud);
						Map<String, Object> result = HttpParseData
								.parseChangeUseInfo(clientPrivateKey,
										responseInfo);
						if (result != null) {
							ResultMessage resultMsg = (ResultMessage) result
									.get("resultmsg");
							if (resultMsg.result) {
								toShow("提交成功");
								changeSuccess();
							} else {
								// Only read when the result is false; the parser is expected to
								// put an Integer under "resultcode".
								int resultcode = (Integer) result
										.get("resultcode");
								switch (resultcode) {
								// The server rejected its stored key and sent a new one in "data".
								// Saving it before calling submit again means the repeat call
								// reads the new key through getServerPublicKey and also builds a
								// new AES key.
								case RequestStatusCode.UNVALIDSECRETKEY:
									String serverKey = (String) result
											.get("data");
									AppUtils.saveServerPublicKey(spm, serverKey);
									submit();
									break;
								default:
									toShow(resultMsg.msg);
									break;
								}
							}
						} else {
							toShow("提交失败");
						}
					}
				});
	}

	/**
	 * Runs only after the server accepted the change; it copies both ids and names into userInfo
	 * and saves it through spm. The calling screen then gets result code 10 with no extras.
	 */
	public void changeSuccess() {
		// 提交成功,修改本地资料
		userInfo.province = pid + "";
		userInfo.provincename = provinceName;
		userInfo.city = cid + "";
		userInfo.cityname = cityName;
		spm.saveUserInfo(userInfo);
		setResult(10);
		finish();
	}

	/**
	 * Reads list_area directly, so every refill has to be followed by notifyDataSetChanged.
	 */
	class AreaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list_area.size();
		}

		@Override
		public String getItem(int position) {
			return list_area.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The click listener uses the position, never this id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// New rows are inflated once and keep their TextView in a ViewHolder tag, so recycled
			// rows skip findViewById.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.lv_area2_item, parent, false);
				viewHolder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_content.setText(list_area.get(position));
			return convertView;
		}
	}

	class ViewHolder {
		public TextView tv_content;
	}
}
