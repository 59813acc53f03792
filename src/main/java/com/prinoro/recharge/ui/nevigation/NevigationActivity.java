/*
 * Serves as the home screen: it shows today's date and weekday, a grid of icons that switch tabs
 * in MainActivity, and the weather and driving-limit text for one city. When onResume finds no
 * coordinates and no weather yet, initGPSlocation loads the saved city and coordinates and
 * registers for GPS or network updates. It then either starts CityTask to reverse-look-up the
 * city, or fetches weather for the saved city and retries itself. CityTask reconciles the located
 * city with the user's chosen city kept in preferences, sometimes through a dialog, and starts
 * WeatherTask, which fills the weather views and chains LimitNumTask. The tasks share the city,
 * strLatLon and weatherInfo fields and update views in onPostExecute.
 */
package com.prinoro.recharge.ui.nevigation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.prinoro.recharge.application.Constants;
import com.prinoro.recharge.application.SharedPreferencesUtil;
import com.prinoro.recharge.dbhelper.DatabaseHelper;
import com.prinoro.recharge.domain.LimitNumInfo;
import com.prinoro.recharge.domain.WeatherInfo;
import com.prinoro.recharge.logic.utils.CityUtils;
import com.prinoro.recharge.logic.utils.DataUtils;
import com.prinoro.recharge.ui.BaseActivity;
import com.prinoro.recharge.ui.city.ChoisCity_Activity;
import com.prinoro.recharge.ui.main.MainActivity;
import com.drarivo.charge.institute.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * @class describe 引导页面
 */
public class NevigationActivity extends BaseActivity {

	private Button chois_cityBtn;// 选择城市按钮

	/**
	 * Positions from the adapter index both this array and titles, so it must hold at least as
	 * many entries as titles; only the first titles.length icons are ever shown.
	 */
	private static final int[] icons = { R.drawable.bt_search_selector,
			R.drawable.bt_map_selector, R.drawable.bt_account_charge_selector,
			R.drawable.bt_about_selector, R.drawable.bt_card_remain_selector,
			R.drawable.bt_jifen_record_selector };
	private static final String[] titles = { "信息查询", "油站查询", "重要公告","联系我们" };

	private TextView tv_date;
	private TextView tv_weekday;// 周
	private TextView tv_temp;// 温度
	private TextView tv_weather;// 天气
	private TextView tv_limit;// 限行
	private TextView tv_location_city;
	/**
	 * Located or saved city name; it is sent to the city picker as the "cityName" extra and used
	 * for CityTask and WeatherTask lookups.
	 */
	private String city = "";

	private CityUtils cityUtils;

	/**
	 * While this holds a value, onResume skips locating and initGPSlocation goes straight to the
	 * reverse lookup.
	 */
	private String strLatLon = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_nevigation);
		initView();
		cityUtils = new CityUtils();
	}

	/**
	 * @describe 加载VIEW
	 */
	private void initView() {

		chois_cityBtn = (Button) findViewById(R.id.chois_city);
		// 添加监听
		chois_cityBtn.setOnClickListener(new View.OnClickListener() {//跳转到选择城市界面
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(NevigationActivity.this,
						ChoisCity_Activity.class);
				intent.putExtra("cityName", city);
				// The request code is 0, but onActivityResult switches only on the result code.
				startActivityForResult(intent, 0);

			}
		});

		GridView gv_left_menu = (GridView) findViewById(R.id.gv_left_menu);
		NevigationAdaper adapter = new NevigationAdaper();
		gv_left_menu.setAdapter(adapter);

		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_weekday = (TextView) findViewById(R.id.tv_weekday);
		tv_temp = (TextView) findViewById(R.id.tv_temp);
		tv_weather = (TextView) findViewById(R.id.tv_weather);
		tv_limit = (TextView) findViewById(R.id.tv_limit);

		tv_location_city = (TextView) findViewById(R.id.tv_location_city);

		// get current date time with Calendar()
		Calendar calendar = new GregorianCalendar();
		// Calendar months are zero-based, so index 2 is shown as "3"; day and month are not
		// zero-padded.
		String date = calendar.get(Calendar.YEAR) + "-"
				+ (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH);
		String weekday = getWeekDay(calendar) + "";
		tv_date.setText(date);
		tv_weekday.setText(weekday);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK does anything: it shows placeholders, fetches weather for the picked
		// city's code and stores the pick under choiscity, which CityTask later compares with the
		// located city.
		switch (resultCode) {
		case RESULT_OK:
			Bundle bundle = data.getExtras();
			String str = bundle.getString("cityName");
			tv_temp.setText("获取中...");
			tv_weather.setText("获取中...");
			tv_limit.setText("获取中...");
			tv_location_city.setText("当前选择城市：" + str);
			// 根据选择的城市获取天气
			new WeatherTask().execute(cityUtils.getCityCode(str));
			SharedPreferencesUtil.getInstance(this).setValues(
					Constants.choiscity, str);
			break;
		case RESULT_CANCELED:

			break;
		case 3:
			break;
		}
	}

	/**
	 * Grid adapter whose cells show icons[position] and titles[position]; it also acts as the
	 * click listener for every icon.
	 */
	class NevigationAdaper extends BaseAdapter implements
			View.OnClickListener {

		@Override
		public int getCount() {

			return titles.length;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = getLayoutInflater().inflate(
						R.layout.item_gv_nevigation, null);
			}
			ImageView iv_icon_nevigation = (ImageView) view
					.findViewById(R.id.iv_icon_nevigation);
			// Because recycled views keep their old tag, the position is written on every bind so
			// onClick reads the current cell.
			iv_icon_nevigation.setTag(position);
			iv_icon_nevigation.setOnClickListener(this);
			iv_icon_nevigation.setImageResource(icons[position]);

			TextView tv_text_nevigation = (TextView) view
					.findViewById(R.id.tv_text_nevigation);
			tv_text_nevigation.setText(titles[position]);
			return view;
		}

		@Override
		public void onClick(View v) {
			if (v instanceof ImageView) {
				// 获取引导页面图片布局的标签
				Integer i = (Integer) v.getTag();
				// 跳到主页面
				MainActivity.tabHost.setCurrentTab(i + 1);
				// Grid position maps to tab position+1 and a horizontal scroll of position*100;
				// for example, position 2 selects tab 3 and scrolls to x=200.
				MainActivity.horizontalScrollView.scrollTo((i * 100), 0);

			}

		}
	}

	/**
	 * locationManager is set only once initGPSlocation has run, so listener removal is skipped
	 * when locating never started.
	 */
	@Override
	protected void onDestroy() {
		// 销毁定位服务
		if (locationManager != null)
			locationManager.removeUpdates(locationListener);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Reports every key as unhandled without calling the superclass, so the base Activity key
		// handling is bypassed here.
		return false;
	}

	LocationManager locationManager;

	SQLiteDatabase db = null;
	DatabaseHelper database = null;

	@Override
	protected void onResume() {

		super.onResume();
		// Locating starts only when no coordinates are held and no weather result has arrived;
		// once either exists, returning to this screen does nothing.
		if ("".equals(strLatLon) && weatherInfo == null)
			initGPSlocation();

	}

	private LocationClient mLocClient;

	/**
	 * Maps DAY_OF_WEEK to a Chinese weekday name; a null calendar or an unmatched value falls back
	 * to Monday.
	 */
	private String getWeekDay(Calendar c) {
		if (c == null) {
			return "星期一";
		}
		if (Calendar.MONDAY == c.get(Calendar.DAY_OF_WEEK)) {
			return "星期一";
		} else if (Calendar.TUESDAY == c.get(Calendar.DAY_OF_WEEK)) {
			return "星期二";
		} else if (Calendar.WEDNESDAY == c.get(Calendar.DAY_OF_WEEK)) {
			return "星期三";
		} else if (Calendar.THURSDAY == c.get(Calendar.DAY_OF_WEEK)) {
			return "星期四";
		} else if (Calendar.FRIDAY == c.get(Calendar.DAY_OF_WEEK)) {
			return "星期五";
		} else if (Calendar.SATURDAY == c.get(Calendar.DAY_OF_WEEK)) {
			return "星期六";
		} else if (Calendar.SUNDAY == c.get(Calendar.DAY_OF_WEEK)) {
			return "星期日";
		}

		return "星期一";
	}

	/**
	 * Set by WeatherTask on any non-null result, even one with an empty cityId; once set, onResume
	 * stops relocating.
	 */
	WeatherInfo weatherInfo = null;
	/**
	 * Counts initGPSlocation calls; the posted retry runs only while it is below 3.
	 */
	int count = 0;

	/**
	 * Loads saved state, registers for location updates, then either reverse-looks-up the
	 * coordinates or fetches weather for the saved city and queues a retry.
	 */
	private void initGPSlocation() {
		
		city = SharedPreferencesUtil.getInstance(this).getValues(
				Constants.city);
		// The stored coordinates are read first, so a reverse lookup can run from them even when
		// no provider has a last-known fix; a fresh fix below overrides them.
		strLatLon = SharedPreferencesUtil.getInstance(this).getValues(
				Constants.latlon);
		// 获取经纬度，然后反向转换成城市名称
		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);

		// GPS is preferred when enabled, otherwise the network provider; updates go to
		// locationListener every 1000 ms with no minimum distance.
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					1000, 0f, locationListener);

			Location location = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location != null) {
				double lat = location.getLatitude();
				double lng = location.getLongitude();

				System.out.println("+++++++++++" + lng + "-----------" + lat);
				// Stored as "lat,lng"; for example, latitude 30.5 and longitude 114.3 give
				// "30.5,114.3", the string CityTask passes to DataUtils.getCityInfo.
				strLatLon = lat + "," + lng;

			}

		} else {
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 1000, 0f,
					locationListener);

			Location location = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location != null) {
				double lat = location.getLatitude();
				double lng = location.getLongitude();

				System.out.println("+++++++++++" + lng + "-----------" + lat);
				strLatLon = lat + "," + lng;

			}
		}

		if (!"".equals(strLatLon))
			new CityTask().execute(strLatLon);
		else {
			// 重新获取位置信息
			if (city != null) {
				// Only a null city is skipped; an empty saved city still starts a weather task
				// with whatever code CityUtils returns for it.
				new WeatherTask().execute(cityUtils.getCityCode(city));
			}
			try {
				// The retry is queued on the UI thread and runs after count++ below. Trace: call 1
				// leaves count at 1, call 2 at 2, call 3 at 3, and the third retry sees 3<3 fail,
				// so at most three calls happen while no coordinates appear.
				tv_date.post(new Runnable() {
					@Override
					public void run() {
						if (count < 3)
							initGPSlocation();
					}
				});
			} catch (Exception e) {
			}
		}
		count++;
	}

	// 定位监听
	LocationListener locationListener = new LocationListener() {
		// Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		// Provider被enable时触发此函数，比如GPS被打开
		@Override
		public void onProviderEnabled(String provider) {

		}

		// Provider被disable时触发此函数，比如GPS被关闭
		@Override
		public void onProviderDisabled(String provider) {

		}

		// 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
		@Override
		public void onLocationChanged(Location location) {
			// This is where coordinates arrive when no last-known fix existed, so later retries or
			// resumes can take the reverse-lookup branch.
			if (location != null) {

				double lng = location.getLongitude();// 经度
				double lat = location.getLatitude();

				System.out.println("+++++++++++" + lng + "-----------" + lat);

				// Only updates the coordinates. No lookup starts here; the value is used by
				// the next initGPSlocation call.
				strLatLon = lat + "," + lng;

			}
		}

	};

	/********************************* GPS逆向转地址 *********************************/

	/**
	 * @class describe 根据经纬度獲取城市名稱
	 */
	private class CityTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			// params[0] is the "lat,lng" string built in initGPSlocation or onLocationChanged.
			return DataUtils.getCityInfo(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty lookup leaves city unchanged, starts no weather task and saves
			// nothing.
			if (result == null || "".equals(result))
				return;

			// Every "市" is stripped when one appears after the first character; for example, "武汉市"
			// becomes "武汉".
			if (result.indexOf("市") > 0)
				city = result.replace("市", "");
			else
				city = result;

			// 獲取當前選擇城市
			final String str = SharedPreferencesUtil.getInstance(NevigationActivity.this)
					.getValues(Constants.choiscity);

			// With no chosen city stored, the located city is shown and used for weather.
			if ("".equals(str)) {

				tv_location_city.setText("当前定位城市：" + city);

				new WeatherTask().execute(cityUtils.getCityCode(city));

			} else {

				if (city.equals(str)) {
					tv_location_city.setText("当前定位城市：" + city);

					// 跟定位城市查詢
					new WeatherTask().execute(cityUtils.getCityCode(city));

				} else {
					// The dialog appears only when the located name does not contain the chosen
					// name; if it does, weather for the chosen city is fetched without asking.
					tv_location_city.setText("当前选择城市：" + str);

					// 弹出对话框，是否切换城市
					if (city.indexOf(str) < 0) {
						new AlertDialog.Builder(NevigationActivity.this)
								.setTitle("提示")
								.setMessage("系统定位您在" + city + ",是否切换？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												tv_location_city
														.setText("当前定位城市："
																+ city);
												// 跟定位城市查詢
												new WeatherTask()
														.execute(cityUtils
																.getCityCode(city));
												// Clearing choiscity makes later lookups follow the
												// located city instead of the earlier pick.
												SharedPreferencesUtil
														.getInstance(
																NevigationActivity.this)
														.setValues(
																Constants.choiscity,
																"");

											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {

												tv_location_city
														.setText("当前选择城市："
																+ str);
												// 根据选择城市查询
												new WeatherTask()
														.execute(cityUtils
																.getCityCode(str));
											}
										}).show();
					} else {
						new WeatherTask().execute(cityUtils.getCityCode(str));
					}
				}
			}

			// Saved in every branch, so the next initGPSlocation starts from this city and these
			// coordinates.
			SharedPreferencesUtil.getInstance(NevigationActivity.this)
					.setValues(Constants.city, city);

			SharedPreferencesUtil.getInstance(NevigationActivity.this)
					.setValues(Constants.latlon, strLatLon);
 

		}
	}

	/**************************************** Weather **************************************/
	/**
	 * @class describe 根据城市代碼獲取天氣信息
	 */
	private class WeatherTask extends AsyncTask<String, Void, WeatherInfo> {

		@Override
		protected WeatherInfo doInBackground(String... params) {

			// params[0] is the city code returned by CityUtils.getCityCode.
			return DataUtils.receiverWeatherInfo(params[0]);
		}

		@Override
		protected void onPostExecute(WeatherInfo result) {
			super.onPostExecute(result);

			if (result != null) {

				weatherInfo = result;

				// An empty cityId counts as no data: the views keep their text and no limit lookup
				// is chained, though weatherInfo is still set.
				if (!"".equals(result.cityId)) {
					String temp = result.maxTemp + "~" + result.minTemp;
					String weather = result.description;

					tv_temp.setText(temp);
					tv_weather.setText(weather);

					// 根据天气结果中的城市查询限行
					new LimitNumTask().execute(result.city);

				}
			}

		}

	}

	/**
	 * @class describe 获取限行信息
	 */
	private class LimitNumTask extends AsyncTask<String, Void, LimitNumInfo> {

		private String myCity;

		@Override
		protected LimitNumInfo doInBackground(String... params) {
			myCity = params[0];
			return DataUtils.receiverLimitNumInfo(params[0]);
		}

		@Override
		protected void onPostExecute(LimitNumInfo result) {
			super.onPostExecute(result);
			String str;
			if (result != null) {
				// Result "1" marks success and isfind "1" means a rule exists. isLimit "1" shows
				// the restricted plate digits, "0" shows limitNum as text, and any other isLimit
				// value leaves the view unchanged. A null result keeps the placeholder.
				if ("1".equals(result.result)) {
					if ("1".equals(result.isfind)) {
						if ("1".equals(result.isLimit)) {
							str = "今日限行尾号为:" + result.limitNum;
							tv_limit.setText(str);
						} else if ("0".equals(result.isLimit)) {
							str = "今日" + result.limitNum;
							tv_limit.setText(str);
						}
					} else {
						str = "目前无限行规定！";
						tv_limit.setText(str);
					}
				} else {
					str = "网络不稳定，暂无数据...";
					tv_limit.setText(str);
				}
			}
		}
	}

}
