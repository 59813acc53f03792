/*
 * Shows the details of one station passed in as a serialized MapEntry. The details are name,
 * phone, address, hours, nearby places, discount text, a grid of at most four service icons plus a
 * trailing "more" cell, and a price table built row by row in code. All content is filled once in
 * onCreate from that entry, and startLat and startLon are kept for the click handlers. Tapping the
 * last grid cell opens OilStationDetailOtherActivity with the same entry. Tapping the station
 * block returns its coordinates to the caller as the result, and the two action texts open route
 * guidance or dial the station's phone.
 */
package com.prinoro.recharge.ui.map;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.prinoro.recharge.application.Constants;
import com.prinoro.recharge.application.SharedPreferencesUtil;
import com.prinoro.recharge.domain.MapEntry;
import com.prinoro.recharge.domain.OilPrEntry;
import com.prinoro.recharge.domain.ServiceIconsEntry;
import com.prinoro.recharge.logic.utils.JudgeUtils;
import com.prinoro.recharge.ui.BaseActivity;
import com.prinoro.recharge.utils.ServicesIconsAdapter;
import com.prinoro.recharge.utils.TextUtils;
import com.drarivo.charge.institute.R;

import java.util.ArrayList;

public class OilStationDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so one value is shared by every instance and outlives this screen; the right-hand
	 * button's listener sets it to 1 just before finishing, and nothing in this class resets it.
	 */
	public static int PARAMS = 0;
	/**
	 * Receives the generated price header and one row per fuel; it is hidden together with layout2
	 * whenever there are no prices to show.
	 */
	LinearLayout layout;
	LinearLayout layout2;
	private TextView tv_go_location, tv_go_call;
	private LinearLayout ll_tourists, ll_eat, ll_hotel, ll_bank, ll_tollstation;// 旅游
	/**服务设施GridView*/
	private GridView gv_services;
	private ServicesIconsAdapter adapter;
	private TextView tv_introduce;
	private MapEntry entry;
	/**
	 * Route start point, taken from the intent extras or the stored "lat,lon" value, and passed to
	 * OilStationGoActivity as startlat and startlon.
	 */
	private int startLat, startLon;
	/**
	 * Padding in dp applied to all four sides of every price table cell, converted to pixels with
	 * TextUtils.Dp2Px at each use.
	 */
	int padding = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_map_station_info_detail);
		try {
			entry = (MapEntry) getIntent().getSerializableExtra("mapEntry");
			// The stored value is read as "lat,lon" integers, but the intent extras "lat"/"lon"
			// take priority when present. If the stored value does not split into exactly two
			// parts, the start fields come from the extras, or 0 when they are absent.
			String[] tmp = SharedPreferencesUtil.getInstance(this).getValues(Constants.latlon).split(",");
			if (tmp.length == 2) {
				startLat = getIntent().getIntExtra("lat", Integer.parseInt(tmp[0]));
				startLon = getIntent().getIntExtra("lon", Integer.parseInt(tmp[1]));
			} else {
				startLat = getIntent().getIntExtra("lat", 0);
				startLon = getIntent().getIntExtra("lon", 0);
			}
		} catch (Exception e) {
			// Reached when reading or parsing the stored value throws, for example when a part is
			// not an integer and parseInt fails; the stored value is then ignored and absent
			// extras become 0.
			entry = (MapEntry) getIntent().getSerializableExtra("mapEntry");
			startLat = getIntent().getIntExtra("lat", 0);
			startLon = getIntent().getIntExtra("lon", 0);
		}
		// 标题
		TextView tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setText("加油站详情");

		Button bt_left = (Button) findViewById(R.id.bt_left);
		bt_left.setText("返回");
		bt_left.setVisibility(View.VISIBLE);
		bt_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button bt_right = (Button) findViewById(R.id.bt_right);
		bt_right.setText("地图");
		bt_right.setVisibility(View.GONE);

		bt_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PARAMS = 1;
				finish();
			}
		});

		gv_services = (GridView) findViewById(R.id.gv_services);
		tv_go_location = (TextView) findViewById(R.id.tv_go_location);
		tv_go_call = (TextView) findViewById(R.id.tv_go_call);
		tv_go_location.setOnClickListener(this);
		tv_go_call.setOnClickListener(this);
		ArrayList<ServiceIconsEntry> arraylist = new ArrayList<ServiceIconsEntry>();
		ServiceIconsEntry item = new ServiceIconsEntry();
		// Unlike the other flags, the top-up point shows unless the value equals "否" in any case,
		// so a null rechargeStation still adds the icon. The other flags need "true", ignoring
		// case. The order of these checks is the display order and decides which icons survive the
		// cut to four below.
		if (!"否".equalsIgnoreCase(entry.rechargeStation)) {
			item = new ServiceIconsEntry();
			item.icon = R.drawable.icon_money;
			item.name = "充值网点";
			arraylist.add(item);
		}
		if ("true".equalsIgnoreCase(entry.isWC)) {
			item = new ServiceIconsEntry();
			item.icon = R.drawable.icon_washingroom;
			item.name = "厕所";
			arraylist.add(item);
		}
		if ("true".equalsIgnoreCase(entry.isFood)) {
			item = new ServiceIconsEntry();
			item.icon = R.drawable.icon_eat;
			item.name = "餐饮住宿";
			arraylist.add(item);
		}
		if ("true".equalsIgnoreCase(entry.isWeixiuJiJiu)) {
			item = new ServiceIconsEntry();
			item.icon = R.drawable.icon_repair;
			item.name = "维修急救";
			arraylist.add(item);
		}
		if ("true".equalsIgnoreCase(entry.isCaChe)) {
			item = new ServiceIconsEntry();
			item.icon = R.drawable.icon_washingcar;
			item.name = "洗车";
			arraylist.add(item);
		}
		if ("true".equalsIgnoreCase(entry.isFreeWater)) {
			item = new ServiceIconsEntry();
			item.icon = R.drawable.icon_water;
			item.name = "免费加水";
			arraylist.add(item);
		}
		if ("true".equalsIgnoreCase(entry.isFreeBoiledWater)) {
			item = new ServiceIconsEntry();
			item.icon = R.drawable.icon_hotwater;
			item.name = "免费开水";
			arraylist.add(item);
		}
		// TODO 如果服务项的个数加起来大于4个
		try {
			// Keeps only the first four service icons, then always appends the "more" cell.
			// Example: with six flags set, length is 2, so the last two icons added are dropped
			// and the grid shows four icons plus "more". With three flags set, nothing is removed
			// and the grid has four cells.
			int length = arraylist.size() - 4;
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					arraylist.remove(arraylist.size() - 1);
				}
			}
			item = new ServiceIconsEntry();
			item.icon = R.drawable.icon_service;
			item.name = "更多服务";
			arraylist.add(item);
		} catch (Exception e) {
		}
		if (arraylist.size() == 0) {
			gv_services.setVisibility(View.GONE);
		}
		adapter = new ServicesIconsAdapter(this, arraylist);
		gv_services.setAdapter(adapter);
		gv_services.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the final cell reacts. Because the "more" item is appended last, that
				// position is always that item, and the full service list is shown by
				// OilStationDetailOtherActivity.
				if (position == adapter.arraylist.size() - 1) {
					Intent intent = new Intent(OilStationDetailActivity.this,
							OilStationDetailOtherActivity.class);
					intent.putExtra("mapEntry", entry);
					startActivityForResult(intent, 0);
				}
			}
		});

		LinearLayout ll_station = (LinearLayout) findViewById(R.id.ll_station);
		ll_station.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns the station's position to the caller. posx goes under "lon" and posy
				// under "lat", the same mapping used when starting route guidance.
				Intent intent = new Intent();
				intent.putExtra("lon", entry.posx);
				intent.putExtra("lat", entry.posy);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		ll_tourists = (LinearLayout) findViewById(R.id.ll_tourists);
		ll_eat = (LinearLayout) findViewById(R.id.ll_eat);
		ll_hotel = (LinearLayout) findViewById(R.id.ll_hotel);
		ll_bank = (LinearLayout) findViewById(R.id.ll_bank);
		ll_tollstation = (LinearLayout) findViewById(R.id.ll_tollstation);
		TextView tv_station_name = (TextView) this.findViewById(R.id.tv_station_name);
		TextView tv_station_subtitle = (TextView) this.findViewById(R.id.tv_station_subtitle);
		TextView tv_station_tel = (TextView) this.findViewById(R.id.tv_station_tel);
		TextView tv_cheap = (TextView) this.findViewById(R.id.tv_cheap);
		TextView tv_bussy_time = (TextView) this.findViewById(R.id.tv_bussy_time);
		TextView tv_landmark = (TextView) this.findViewById(R.id.tv_landmark);
		TextView tv_tourists = (TextView) this.findViewById(R.id.tv_tourists);
		TextView tv_eat = (TextView) this.findViewById(R.id.tv_eat);
		TextView tv_hotel = (TextView) this.findViewById(R.id.tv_hotel);
		TextView tv_bank = (TextView) this.findViewById(R.id.tv_bank);
		TextView tv_tollstation = (TextView) this.findViewById(R.id.tv_tollstation);

		tv_station_name.setText(JudgeUtils.getString(entry.stationName));
		tv_station_tel.setText("电话：" + JudgeUtils.getString(entry.StationPhone));
		tv_station_subtitle.setText("地址：" + JudgeUtils.getString(entry.address));
		// Hours read as opening time, then "至", then closing time; each part passes through
		// JudgeUtils.getString first.
		tv_bussy_time.setText(JudgeUtils.getString(entry.openingTime) + "至" + JudgeUtils.getString(entry.closingTime));
		tv_landmark.setText(JudgeUtils.getString(entry.landmark));
		// Each nearby-place row (sights, food, lodging, bank, toll station) is hidden as a whole
		// when JudgeUtils.judgeNotNull rejects its text, instead of showing an empty label.
		if (JudgeUtils.judgeNotNull(entry.RoundJingDian)) {
			tv_tourists.setText(JudgeUtils.getString(entry.RoundJingDian));

		} else {
			ll_tourists.setVisibility(View.GONE);
		}

		if (JudgeUtils.judgeNotNull(entry.RoundBBQ)) {
			tv_eat.setText(JudgeUtils.getString(entry.RoundBBQ));
		} else {
			ll_eat.setVisibility(View.GONE);

		}

		if (JudgeUtils.judgeNotNull(entry.RoundStayRoom)) {
			tv_hotel.setText(JudgeUtils.getString(entry.RoundStayRoom));
		} else {
			ll_hotel.setVisibility(View.GONE);

		}

		if (JudgeUtils.judgeNotNull(entry.RoundBank)) {
			tv_bank.setText(JudgeUtils.getString(entry.RoundBank));
		} else {
			ll_bank.setVisibility(View.GONE);

		}

		if (JudgeUtils.judgeNotNull(entry.TollStation)) {
			tv_tollstation.setText(JudgeUtils.getString(entry.TollStation));
		} else {
			ll_tollstation.setVisibility(View.GONE);

		}

		// 优惠
		if (entry.oilStationCodeEntry != null&&entry.oilStationCodeEntry.saleMessage.Contains!=null){
			// The discount text changes only when the station code entry and its Contains text
			// exist. Empty text shows "暂无", while a null Contains leaves whatever text the layout
			// already holds.
			if(entry.oilStationCodeEntry.saleMessage.Contains.length()>0){
				tv_cheap.setText(entry.oilStationCodeEntry.saleMessage.Contains);
			}else{
				tv_cheap.setText("暂无");
			}
		}

		// layout takes the generated table, and layout2 is toggled with it: each of the three
		// no-price branches below hides both.
		layout = (LinearLayout) findViewById(R.id.ll_list);
		layout2 = (LinearLayout) findViewById(R.id.lll_list);
		if (entry.oilStationCodeEntry != null) {
			if (entry.oilStationCodeEntry.oils != null) {

		// Builds a header row, then for each fuel a 1px black divider followed by a data row, all
		// added to layout in order. Example: three fuels add 1 header, 3 dividers and 3 rows, so 7
		// children.
		if (entry.oilStationCodeEntry.oils.size() > 0) {
					// TODO 第一行，标题
					LayoutParams params1 = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					LinearLayout layout_item1 = new LinearLayout(this);
					layout_item1.setLayoutParams(params1);
					layout_item1.setOrientation(LinearLayout.HORIZONTAL);// 设置子View的布局方向
					layout_item1.setGravity(Gravity.CENTER_VERTICAL);
					layout_item1.setFocusable(true);
					layout_item1.setFocusableInTouchMode(true);
					layout_item1.setBackgroundColor(Color.WHITE);
					layout.addView(layout_item1);

					// Weights shared by every cell: the fuel name column takes 1 and each price
					// column 1.2. With both price columns, the name gets 1/3.4 of the row width;
					// with only the retail column, it gets 1/2.2.
					LayoutParams subParams1 = new LinearLayout.LayoutParams(
							0, LayoutParams.WRAP_CONTENT);
					subParams1.weight = 1;
					LayoutParams subParams = new LinearLayout.LayoutParams(
							0, LayoutParams.WRAP_CONTENT);
					subParams.weight = 1.2f;
					// 燃油标号
					TextView textView00 = new TextView(OilStationDetailActivity.this);
					textView00.setLayoutParams(subParams1);
					textView00.setText("燃油标号");
					textView00.setTextColor(Color.BLACK);
					textView00.setTextSize(16);
					textView00.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					textView00.setGravity(Gravity.CENTER);
					textView00.setPadding(TextUtils.Dp2Px(OilStationDetailActivity.this, padding),TextUtils.Dp2Px(OilStationDetailActivity.this, padding), 
							TextUtils.Dp2Px(OilStationDetailActivity.this, padding), TextUtils.Dp2Px(OilStationDetailActivity.this, padding));
					layout_item1.addView(textView00);
					
					// The self-help column requires IsSelfHelp to be exactly "True"
					// (case-sensitive, unlike the flags above); a station without it has none. The
					// header and every row test the same condition, so the columns stay aligned.
					if("True".equals(entry.IsSelfHelp)){
						// 自助价
						TextView textView11 = new TextView(OilStationDetailActivity.this);
						textView11.setLayoutParams(subParams);
						textView11.setText("自助价");
						textView11.setTextColor(Color.BLACK);
						textView11.setTextSize(16);
						textView11.setGravity(Gravity.CENTER);
						textView11.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
						textView11.setPadding(TextUtils.Dp2Px(OilStationDetailActivity.this, padding),TextUtils.Dp2Px(OilStationDetailActivity.this, padding), 
								TextUtils.Dp2Px(OilStationDetailActivity.this, padding), TextUtils.Dp2Px(OilStationDetailActivity.this, padding));
						layout_item1.addView(textView11);
					}
					// TODO 零售价
					TextView textView22 = new TextView(OilStationDetailActivity.this);
					textView22.setLayoutParams(subParams);
					textView22.setText("零售价");
					textView22.setTextColor(Color.BLACK);
					textView22.setTextSize(16);
					textView22.setGravity(Gravity.CENTER);
					textView22.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					textView22.setPadding(TextUtils.Dp2Px(OilStationDetailActivity.this, padding),TextUtils.Dp2Px(OilStationDetailActivity.this, padding), 
							TextUtils.Dp2Px(OilStationDetailActivity.this, padding), TextUtils.Dp2Px(OilStationDetailActivity.this, padding));
					layout_item1.addView(textView22);

					Log.v("--tags", "--tags:" + entry.oilStationCodeEntry.oils.size());
					for (int i = 0; i < entry.oilStationCodeEntry.oils.size(); i++) {

						View v_line = new View(this);
						v_line.setLayoutParams(new LayoutParams(
								LayoutParams.MATCH_PARENT, 1));

						v_line.setBackgroundColor(Color.BLACK);

						layout.addView(v_line);
						
						OilPrEntry itemInfo = entry.oilStationCodeEntry.oils
								.get(i);
						LayoutParams params = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						LinearLayout layout_item = new LinearLayout(
								OilStationDetailActivity.this);
						layout_item.setLayoutParams(params);
						layout_item.setOrientation(LinearLayout.HORIZONTAL);// 设置子View的布局方向
						layout_item.setGravity(Gravity.CENTER_VERTICAL);
						layout_item.setFocusable(true);
						layout_item.setFocusableInTouchMode(true);
						layout_item.setBackgroundColor(Color.WHITE);

						layout.addView(layout_item);

						TextView textView = new TextView(
								OilStationDetailActivity.this);
						textView.setLayoutParams(subParams1);
						// A missing value shows "--", so every row keeps the same number of cells
						// as the header above it.
						if (JudgeUtils.judgeNotNull(itemInfo.name)) {
							textView.setText(itemInfo.name);
						} else {
							textView.setText("--");
						}
						textView.setTextColor(Color.BLACK);
						textView.setTextSize(16);
						textView.setGravity(Gravity.CENTER);
						textView.setSingleLine();
						textView.setPadding(TextUtils.Dp2Px(OilStationDetailActivity.this, padding),TextUtils.Dp2Px(OilStationDetailActivity.this, padding), 
								TextUtils.Dp2Px(OilStationDetailActivity.this, padding), TextUtils.Dp2Px(OilStationDetailActivity.this, padding));
						layout_item.addView(textView);
						
						if("True".equals(entry.IsSelfHelp)){
							TextView textView1 = new TextView(
									OilStationDetailActivity.this);
							textView1.setLayoutParams(subParams);
							// The self-service price is shown as stored, with "元/升" appended, so
							// any formatting must already be in the value.
							if (JudgeUtils.judgeNotNull(itemInfo.ZJJ)) {
								textView1.setText(itemInfo.ZJJ + "元/升");
							} else {
								textView1.setText("--");
							}
							textView1.setTextColor(Color.BLACK);
							textView1.setTextSize(16);
							textView1.setSingleLine();
							textView1.setGravity(Gravity.CENTER);
							textView1.setPadding(TextUtils.Dp2Px(OilStationDetailActivity.this, padding),TextUtils.Dp2Px(OilStationDetailActivity.this, padding), 
									TextUtils.Dp2Px(OilStationDetailActivity.this, padding), TextUtils.Dp2Px(OilStationDetailActivity.this, padding));
							layout_item.addView(textView1);
						}

						// 零售价
						TextView textView2 = new TextView(
								OilStationDetailActivity.this);
						textView2.setLayoutParams(subParams);
						// The retail column is always present, matching the header cell that is
						// added unconditionally.
						if (JudgeUtils.judgeNotNull(itemInfo.LLJ)) {
							textView2.setText(itemInfo.LLJ + "元/升");
						} else {
							textView2.setText("--");
						}
						textView2.setTextColor(Color.BLACK);
						textView2.setTextSize(16);
						textView2.setSingleLine();
						textView2.setGravity(Gravity.CENTER);
						textView2.setPadding(TextUtils.Dp2Px(OilStationDetailActivity.this, padding),TextUtils.Dp2Px(OilStationDetailActivity.this, padding), 
								TextUtils.Dp2Px(OilStationDetailActivity.this, padding), TextUtils.Dp2Px(OilStationDetailActivity.this, padding));
						layout_item.addView(textView2);


					}
				} else {
					// No prices: both containers are hidden, as in the branches where oils or the
					// code entry is null.
					layout.setVisibility(View.GONE);
					layout2.setVisibility(View.GONE);
				}
			} else {
				layout.setVisibility(View.GONE);
				layout2.setVisibility(View.GONE);
			}
		} else {
			layout.setVisibility(View.GONE);
			layout2.setVisibility(View.GONE);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_go_location:
				// Starts route guidance from the stored start point to the station and closes this
				// screen only after the start succeeds. Any exception is swallowed, and the tap
				// then leaves the screen open.
				try {
					Intent intent = new Intent();
					intent.setClass(this, OilStationGoActivity.class);
					intent.putExtra("startlat", startLat);
					intent.putExtra("startlon", startLon);
					intent.putExtra("lon", entry.posx);
					intent.putExtra("lat", entry.posy);
					startActivity(intent);
					finish();
				} catch (Exception e) {
				}
				break;
			case R.id.tv_go_call:
				String mobile = entry.StationPhone;
				// Places the call directly with ACTION_CALL instead of opening the dialer. The raw
				// StationPhone text goes into the tel: URI unchanged.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
				this.startActivity(intent);
				// 用户拨号，权限要求： <uses-permission
				// android:name="android.permission.CALL_PHONE" />
				break;
		}
	}

}
