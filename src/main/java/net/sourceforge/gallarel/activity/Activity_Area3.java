/*
 * Two-step province and city picker that fetches both lists from the server, filtered by the
 * "type" extra, and shows them in one ListView. The field currentData holds the step, 1 for
 * provinces and 2 for cities, and routes row clicks and hint taps. Picking a city returns the
 * province and city names under result code 2001 and closes the screen. A failed or rejected load
 * hides the list and shows the hint, which reloads the list for the current step.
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

import net.sourceforge.gallarel.bean.OpenCityBean_2;
import net.sourceforge.gallarel.bean.OpenProvincebean_2;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

public class Activity_Area3 extends BaseActivity implements View.OnClickListener {
	private AreaAdapter adapter_area;

	private ImageView iv_left;
	private ListView lv_area;

	private TextView tv_currentarea, tv_hint, tv_title;
	/**
	 * Names of the rows shown, in the same order as the bean list they were built from, so a row
	 * position indexes that bean list.
	 */
	private List<String> list_area;
	private List<OpenProvincebean_2> list_province;
	private List<OpenCityBean_2> list_city;
	private String provinceName = "";
	private String cityName = "";
	/**
	 * Province and city codes are strings here, taken from provincecode and citycode.
	 */
	private String pid;
	private String cid;
	private int currentData = 1;
	/**
	 * Sent with both the province and the city request; getStringExtra returns null when the extra
	 * is absent, which replaces this empty default.
	 */
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area3);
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
		type = getIntent().getStringExtra("type");
		list_area = new ArrayList<String>();
		adapter_area = new AreaAdapter();
		lv_area.setAdapter(adapter_area);

		lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Step 1 rows are provinces and step 2 rows are cities; the step only becomes 2
				// inside the city callbacks.
				switch (currentData) {
				case 1:
					provinceName = adapter_area.getItem(position);
					// The position matches list_province because list_area was filled from it in
					// index order.
					pid = list_province.get(position).provincecode;
					tv_currentarea.setText(provinceName + " " + cityName);
					// The step becomes 2 when the city request completes, so a hint tap after a
					// failed city load retries the cities.
					getCityData();
					break;
				case 2:
					cityName = list_city.get(position).cityname;
					cid = list_city.get(position).citycode;
					tv_currentarea.setText(provinceName + " " + cityName);

					// Only the names go back to the caller; the codes stay in the fields.
					Intent intent = new Intent();
					intent.putExtra("province", provinceName);
					intent.putExtra("city", cityName);
					setResult(2001, intent);
					finish();
					break;
				default:
					break;
				}
			}
		});
		// Issued after the adapter and listener are set, so the response always has a list to
		// fill.
		getProvinceData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_hint:
			// A hint tap reloads whichever list the current step needs.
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
	 * Loads provinces for the given type behind a cancelable HUD. A true result refills the names
	 * from provincename. A null parse, a false result or a network error show the hint instead.
	 */
	public void getProvinceData() {
		final ProgressHUD hud = ProgressHUD.show(mContext, "", true, true,
				null);
		HttpRequestHelper.postOpenProvince_2("0", "", "", "", type,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Dismissed before any branching so the HUD closes on every outcome.
						AppUtils.dismissDialog(hud);
						Map<String, Object> result = HttpParseData
								.parseOpenProvince_2(arg0);
						if (result != null) {
							ResultMessage resultMsg = (ResultMessage) result
									.get("resultmsg");
							if (resultMsg.result) {
								lv_area.setVisibility(View.VISIBLE);
								tv_hint.setVisibility(View.GONE);
								list_province = (List<OpenProvincebean_2>) result
										.get("openprovincelist");

								// Cleared first so a retry does not append to stale rows.
								list_area.clear();
								for (int i = 0; i < list_province.size(); i++) {
									list_area.add(list_province.get(i).provincename);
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
	 * Loads cities for the province code chosen last and the same type.
	 */
	public void getCityData() {
		final ProgressHUD hud = ProgressHUD.show(mContext, "", true, true,
				null);
		HttpRequestHelper.postOpenCity_2("0", "", "", "", pid + "", type,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						AppUtils.dismissDialog(hud);
						// Advancing the step here means later row clicks read list_city.
						currentData = 2;
						Map<String, Object> result = HttpParseData
								.parseOpenCity_2(arg0);
						if (result != null) {
							ResultMessage resultMsg = (ResultMessage) result
									.get("resultmsg");
							if (resultMsg.result) {
								lv_area.setVisibility(View.VISIBLE);
								tv_hint.setVisibility(View.GONE);
								list_city = (List<OpenCityBean_2>) result
										.get("opencitylist");
								list_area.clear();
								for (int i = 0; i < list_city.size(); i++) {
									list_area.add(list_city.get(i).cityname);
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
						// The step also becomes 2 on a network failure, so a hint tap retries the
						// cities and not the provinces.
						currentData = 2;
						lv_area.setVisibility(View.GONE);
						tv_hint.setVisibility(View.VISIBLE);
					}
				});

	}

	/**
	 * Backed by list_area, so each refill above ends with notifyDataSetChanged.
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
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// The row layout is inflated once per new view, and its TextView is cached in the tag
			// for recycled rows.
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
