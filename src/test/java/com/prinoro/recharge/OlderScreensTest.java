/*
 * Robolectric tests that drive the app's screens against the local HTTP server from
 * OlderHost.server() and wait for asynchronous replies with waitFor conditions. freshStart resets
 * the static login flag, the record and station caches and the map position before each test,
 * because these outlive any single activity. Robolectric records started activities without
 * launching them, so the tests build each following screen from the intent the previous one
 * started and hand results back with receiveResult. The helpers rows, texts, stationMap and
 * overlays turn list contents, view trees and map layers into values the assertions compare.
 */
package com.prinoro.recharge;

import static net.sourceforge.gallarel.TestHost.next;
import static net.sourceforge.gallarel.TestHost.settle;
import static net.sourceforge.gallarel.TestHost.text;
import static net.sourceforge.gallarel.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.drarivo.charge.institute.R;
import com.prinoro.recharge.application.LocationOverlayDemo2;
import com.prinoro.recharge.domain.UserInfo;
import com.prinoro.recharge.logic.utils.DataCache;
import com.prinoro.recharge.ui.main.MainActivity;
import com.prinoro.recharge.ui.map.DrivingRouteActivity;
import com.prinoro.recharge.ui.map.OilStationDetailActivity;
import com.prinoro.recharge.ui.map.OilStationDetailOtherActivity;
import com.prinoro.recharge.ui.map.OilStationGoActivity;
import com.prinoro.recharge.logic.utils.DataUtils;
import com.prinoro.recharge.ui.map.MapStationSoapTest;
import com.prinoro.recharge.ui.recharge.ChargeDetailActivity;
import com.prinoro.recharge.ui.recharge.RechargeActivity;
import com.prinoro.recharge.ui.search.AccountChargeSearchActivity;
import com.prinoro.recharge.ui.search.ChargeSearchActivity;
import com.prinoro.recharge.ui.search.DiscountActivity;
import com.prinoro.recharge.ui.search.DiscountDetailActivity;
import com.prinoro.recharge.ui.search.SearchResultActivity;
import com.prinoro.recharge.ui.search.SearchResultListActivity;
import com.prinoro.recharge.ui.video.VideoActivity;

import java.time.YearMonth;
import java.time.ZoneId;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The older version's 信息查询 result screens and log-out, the station map, the screens nothing starts, and SOAP. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
	@Before
	public void freshStart() {
		// server() starts the server only on its first call, so every test in the run shares one
		// server.
		OlderHost.server();
		UserInfo.getInstance().isLogin = false;
		DataCache.recordResults.clear();
		DataCache.mapStations.clear();
		LocationOverlayDemo2.myPosition = null;
	}

	/** Rows shown by the screen's list, once the stand-in's answer is in. */
	private static ListView rows(Activity a, int listId) throws InterruptedException {
		ListView list = (ListView) a.findViewById(listId);
		// Both checks are needed: the adapter may still be missing, and an adapter can exist
		// before any rows arrive.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** Texts of a view and its children. */
	private static List<String> texts(View v) {
		List<String> out = new java.util.ArrayList<String>();
		// Depth-first, parent before children: a row holding a TextView and a layout with two
		// TextViews yields three strings in layout order; buttons and edit fields count too, being
		// TextView subclasses.
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	@Test
	public void aCompanyReachesTransactionsPointsAndStatisticsThenLogsOut() throws Exception {
		ChargeSearchActivity search = OlderHost.logIn("huayun", "654321");
		// tv_balance is only checked for existence, since it is null until the logged-in layout is
		// shown.
		waitFor(() -> UserInfo.getInstance().isLogin && search.findViewById(R.id.tv_balance) != null);
		RadioGroup tabs = (RadioGroup) search.findViewById(R.id.rg_group_types);
		// tab, its search button, the trade type chosen (points: 累计)
		int[][] screens = { { R.id.rb_account_charge, R.id.iv_account_charge, 0 }, { R.id.rb_integral_total, R.id.iv_search_integral, 1 },
				{ R.id.rb_charge_statictis, R.id.iv_search_integral, 0 }, { R.id.rb_integral_charge_statictis, R.id.iv_search_integral, 0 } };
		for (int[] s : screens) {
			tabs.check(s[0]);
			// Each tab brings its own search button, so wait for it before setting the trade type.
			waitFor(() -> search.findViewById(s[1]) != null);
			((Spinner) search.findViewById(R.id.sp_charge_type)).setSelection(s[2]);
			// Lets the spinner's posted item-selection callback run before the search reads the
			// trade type.
			settle(100);
			search.findViewById(s[1]).performClick();
			// The result screen is built from the intent the search started; its class is taken
			// from that intent because the tabs open different screens.
			Intent intent = shadowOf(search).getNextStartedActivity();
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> result = Robolectric.buildActivity(type, intent).setup();
			// Renders the first record's row straight from the adapter and checks it carries the
			// card number; the message names the screen on failure.
			String row = texts(rows(result.get(), R.id.lv_records).getAdapter().getView(0, null, null)).toString();
			assertTrue(type.getSimpleName() + row, row.contains("100011330000010"));
			result.pause().stop().destroy(); // back to the form
		}

		// While logged in, bt_right is the log-out button; confirming the dialog brings the form
		// back and hides the button again.
		search.findViewById(R.id.bt_right).performClick();
		AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
		logout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !UserInfo.getInstance().isLogin);
		assertEquals(View.VISIBLE, search.findViewById(R.id.ll_info_search).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.bt_right).getVisibility());
	}

	/** The 油站查询 tab, opened from the home screen's tile, once the first fix has loaded the stations. */
	private static LocationOverlayDemo2 stationMap() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home screen is the tab activity currently held by MainActivity's
		// LocalActivityManager; after the tile click the same manager holds the map.
		Activity home = main.getLocalActivityManager().getCurrentActivity();
		((GridView) home.findViewById(R.id.gv_left_menu)).getChildAt(1).findViewById(R.id.iv_icon_nevigation).performClick();
		LocationOverlayDemo2 map = (LocationOverlayDemo2) main.getLocalActivityManager().getCurrentActivity();
		waitFor(() -> map.mGeoList.size() > 0);
		return map;
	}

	private static List<Overlay> overlays(Activity map) {
		// At rest the map holds two overlays, the location layer and the station markers; a
		// driving route adds a third.
		return ((MapView) map.findViewById(R.id.bmapView)).getOverlays();
	}

	@Test
	public void aStationsPopUpShowsPricesAndDiscountAndLeadsToDetailServicesAndRoute() throws Exception {
		LocationOverlayDemo2 map = stationMap();
		assertEquals(2, map.mGeoList.size()); // within the first 5 km
		// The station markers are the first ItemizedOverlay; this same object is checked later to
		// confirm it survives the pop-up and route changes.
		ItemizedOverlay<?> markers = (ItemizedOverlay<?>) overlays(map).stream().filter(o -> o instanceof ItemizedOverlay).findFirst().get();
		ReflectionHelpers.callInstanceMethod(markers, "onTap", ClassParameter.from(int.class, 0)); // the map's tap on the nearest
		assertEquals("中石化北京东单加油站", text(map, R.id.tv_text));
		assertEquals("周三加油满 200 元减 10 元", text(map, R.id.tv_cheap));
		List<String> prices = texts(map.findViewById(R.id.ll_list));
		// A header row, then one row per fuel grade with its self-service and retail price,
		// flattened in order by texts.
		assertEquals("[燃油标号, 自助价, 零售价, 92#, 7.58元/升, 7.68元/升, 95#, 8.07元/升, 8.17元/升, 0#柴油, 7.30元/升, 7.40元/升]", prices.toString());
		map.findViewById(R.id.bt_station_back).performClick(); // closes the pop-up: the location and the markers stay
		// Closing the pop-up removes no overlay, and the markers are still the same instance.
		assertEquals(2, overlays(map).size());
		assertTrue(overlays(map).contains(markers));

		map.findViewById(R.id.bt_station_list).performClick();
		ListView steps = rows(next(map, DrivingRouteActivity.class), R.id.lv_drive_route);
		// The route list ends with the station's own name.
		assertEquals("东单加油站", steps.getAdapter().getItem(steps.getAdapter().getCount() - 1));

		map.findViewById(R.id.tv_detail).performClick();
		OilStationDetailActivity detail = next(map, OilStationDetailActivity.class);
		assertEquals("电话：010-65120001", text(detail, R.id.tv_station_tel));
		GridView services = (GridView) detail.findViewById(R.id.gv_services);
		assertEquals(5, services.getAdapter().getCount()); // four services and 更多服务
		// Item 4 is the fifth tile, 更多服务, which opens the full service list of six entries.
		shadowOf(services).performItemClick(4);
		OilStationDetailOtherActivity other = next(detail, OilStationDetailOtherActivity.class);
		assertEquals("便利店、轮胎充气", text(other, R.id.tv_other_service));
		assertEquals(6, ((GridView) other.findViewById(R.id.gv_services)).getAdapter().getCount());

		detail.findViewById(R.id.tv_go_location).performClick();
		OilStationGoActivity go = next(detail, OilStationGoActivity.class);
		// The route summary arrives asynchronously; its text starts with 全程约 only once computed.
		waitFor(() -> text(go, R.id.tv_route).startsWith("全程约"));
		assertTrue(text(go, R.id.tv_route), text(go, R.id.tv_route).startsWith("全程约1.4公里")); // from the device's position
		assertTrue(text(go, R.id.tv_route), text(go, R.id.tv_route).contains("1: 从起点向东北方向行驶"));

		detail.findViewById(R.id.ll_station).performClick(); // the station's point back to the map: a driving route to it
		// Results are not passed between separately built activities, so the detail's result is
		// delivered to the map by hand; the map then adds a route overlay.
		shadowOf(map).receiveResult(detail.getIntent(), Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		waitFor(() -> overlays(map).size() == 3);
		map.findViewById(R.id.bt_station_list).performClick();
		steps = rows(next(map, DrivingRouteActivity.class), R.id.lv_drive_route);
		// The second step of the new route carries the driving distance from the start.
		assertEquals("从起点向东北方向行驶1.5公里", steps.getAdapter().getItem(1));
		map.findViewById(R.id.bt_station_back).performClick(); // the route goes
		assertEquals(2, overlays(map).size());
		assertTrue(overlays(map).contains(markers));
	}

	@Test
	public void aStationThatDoesNotSayWhetherItIsSelfServiceShowsItsRetailPricesInThePopUpAndTheDetail() throws Exception {
		LocationOverlayDemo2 map = stationMap();
		ItemizedOverlay<?> markers = (ItemizedOverlay<?>) overlays(map).stream().filter(o -> o instanceof ItemizedOverlay).findFirst().get();
		// Marker 1 is a station that gives no self-service flag: pop-up and detail both drop the
		// 自助价 column, leaving two columns per row.
		ReflectionHelpers.callInstanceMethod(markers, "onTap", ClassParameter.from(int.class, 1));
		assertEquals("中石化北京朝阳门加油站", text(map, R.id.tv_text));
		assertEquals("[燃油标号, 零售价, 92#, 7.68元/升, 95#, 8.17元/升]", texts(map.findViewById(R.id.ll_list)).toString());
		map.findViewById(R.id.tv_detail).performClick();
		OilStationDetailActivity detail = next(map, OilStationDetailActivity.class);
		assertEquals("[燃油标号, 零售价, 92#, 7.68元/升, 95#, 8.17元/升]", texts(detail.findViewById(R.id.ll_list)).toString());
	}

	@Test
	public void aFirstLocationCallbackWithoutALocationLeavesTheNextFixToLoadTheStations() throws Exception {
		ActivityController<LocationOverlayDemo2> screen = Robolectric.buildActivity(LocationOverlayDemo2.class);
		screen.get().myListener.onReceiveLocation(null); // the location service answers before it has a fix
		// Setting up after the empty callback shows the stations still load on a later location;
		// 39915000 is latitude 39.915 in the millionths of a degree getLatitudeE6 returns.
		LocationOverlayDemo2 map = screen.setup().get();
		waitFor(() -> map.mGeoList.size() == 2);
		assertEquals(39915000, LocationOverlayDemo2.myPosition.getLatitudeE6());
	}

	@Test
	public void theRadiusChoiceReloadsTheStationsWithinItAndTheListShowsThemNearestFirst() throws Exception {
		LocationOverlayDemo2 map = stationMap();
		assertEquals(2, map.mGeoList.size());
		int[] radios = { R.id.rb_5, R.id.rb_10, R.id.rb_20 };
		int[] within = { 3, 4, 6 }; // 10, 20 and 200 km
		// Each pass opens the radius chooser, picks the next radio and waits for the station
		// count; n copies the count because the lambda needs an effectively final value.
		for (int i = 0; i < radios.length; i++) {
			map.findViewById(R.id.bt_choose_distance).performClick();
			map.findViewById(radios[i]).performClick();
			int n = within[i];
			waitFor(() -> map.mGeoList.size() == n);
		}
		assertEquals("200 km", text(map, R.id.bt_choose_distance));

		// Switches to list mode: fl_content_view then holds one ListView with all six stations.
		map.findViewById(R.id.iv_map_right_tolist).performClick();
		ViewGroup content = (ViewGroup) map.findViewById(R.id.fl_content_view);
		waitFor(() -> content.getChildCount() == 1);
		android.widget.ListAdapter list = ((ListView) content.getChildAt(0)).getAdapter();
		assertEquals(6, list.getCount());
		// subList(0, 2) keeps a row's name and distance; rows run nearest first, from 1 km up to
		// 113 km.
		assertEquals("[中石化北京东单加油站, 1km]", texts(list.getView(0, null, content)).subList(0, 2).toString());
		assertEquals("[中石化天津河西加油站, 113km]", texts(list.getView(5, null, content)).subList(0, 2).toString());
	}

	@Test
	public void discountsRechargeASingleResultAndAVideoOpenAsTheirCodeAllows() throws Exception {
		DiscountActivity discounts = Robolectric.buildActivity(DiscountActivity.class).setup().get();
		ListView list = rows(discounts, R.id.lv_discounts);
		RadioGroup groups = (RadioGroup) discounts.findViewById(R.id.rg_group_types);
		// Two activity groups; clicking the second filters the list to a single discount.
		assertEquals(2, groups.getChildCount());
		groups.getChildAt(1).performClick(); // 积分活动
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		DiscountDetailActivity detail = next(discounts, DiscountDetailActivity.class);
		waitFor(() -> text(detail, R.id.tv_newspaper_subject).equals("积分兑换洗车"));

		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		// An empty form is rejected with a toast before any screen is started.
		recharge.findViewById(R.id.bt_confirm).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) recharge.findViewById(R.id.et_phonenumber_charge)).setText("13800000000");
		((EditText) recharge.findViewById(R.id.et_oil_card)).setText("1000113200000001");
		((EditText) recharge.findViewById(R.id.et_password_charge)).setText("123456");
		recharge.findViewById(R.id.bt_confirm).performClick();
		ChargeDetailActivity bank = next(recharge, ChargeDetailActivity.class);
		// Charging without a bank is rejected; once a bank is chosen, confirming the dialog
		// finishes the bank screen.
		bank.findViewById(R.id.bt_charge).performClick();
		assertEquals("请选择银行进行充值", ShadowToast.getTextOfLatestToast());
		bank.findViewById(R.id.iv_zsyh).performClick();
		bank.findViewById(R.id.bt_charge).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_comfirm).performClick();
		assertTrue(bank.isFinishing());

		// a record that the app's own query put in the cache, shown on its own
		String month = YearMonth.now(ZoneId.of("Asia/Shanghai")).toString();
		DataUtils.ReceiverTrasactionSearch(0, month + "|" + month, "", "1", UserInfo.COMPANY_TYPE_CHONGZHI, "", UserInfo.KEY,
				UserInfo.COMPANY, month, month);
		// Read straight after the call, so ReceiverTrasactionSearch must have filled
		// DataCache.recordResults by the time it returns; the single-result screen gets this
		// record through DataCache.resultEntry.
		DataCache.resultEntry = DataCache.recordResults.get(0).get(0);
		Activity single = Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("seachType", "transactinRecord"))
				.setup().get();
		assertEquals("10000.00", text(single, R.id.amount));
		assertEquals("1000113300000102", text(single, R.id.cardAsn));

		String url = "http://127.0.0.1:" + OlderHost.server().port() + "/video/station.mp4";
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("VIDEO_URL", url)).setup().get();
		assertEquals(url, shadowOf((VideoView) video.findViewById(R.id.vv_video_news)).getVideoURIString());
		VideoActivity local = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("VIDEO_URL", "/sdcard/station.mp4")).setup().get();
		assertEquals("file:///sdcard/station.mp4", shadowOf((VideoView) local.findViewById(R.id.vv_video_news)).getVideoURIString());
	}

	@Test
	public void theSoapRecordSearchListsTheRechargesAndTheSoapStationTestPrintsThePoints() throws Exception {
		AccountChargeSearchActivity search = Robolectric.buildActivity(AccountChargeSearchActivity.class).setup().get();
		// Searching with the form untouched lists three recharge records.
		search.findViewById(R.id.iv_account_charge_search).performClick();
		ListActivity records = next(search, SearchResultListActivity.class);
		assertEquals(3, records.getListAdapter().getCount());
		List<String> first = texts(records.getListAdapter().getView(0, null, null));
		assertTrue(first.toString(), first.containsAll(java.util.Arrays.asList("R20240001", "1000113100000001", "500.00", "银行卡", "张三")));

		java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		java.io.PrintStream out = System.out;
		// System.out is swapped for an auto-flushing UTF-8 buffer so the printed SOAP answer can
		// be polled; the finally block restores it even when the wait fails.
		System.setOut(new java.io.PrintStream(printed, true, "UTF-8"));
		try {
			Robolectric.buildActivity(MapStationSoapTest.class).setup();
			waitFor(() -> printed.toString().contains("</Points>")); // the answer comes on the screen's own thread
		} finally {
			System.setOut(out);
		}
		// Decoded as UTF-8 so the Chinese station names compare; the answer must hold the expected
		// point and no station named 北京.
		String answer = printed.toString("UTF-8");
		assertTrue(answer, answer.contains("<Point><Longitude>113.760</Longitude><Latitude>23.030</Latitude><StationName>东莞南城加油站</StationName></Point>"));
		assertFalse(answer, answer.contains("北京"));
	}
}
