/*
 * Robolectric tests of start-up, the home tab with its location, weather and driving-restriction
 * lines, the city choice, notices, the update dialog, and log-in with record paging, all answered
 * by the local HTTP server from OlderHost.server(). freshStart places the device at fixed GPS and
 * network coordinates, clears both preference files and resets the static user and record cache,
 * so every test begins logged out with no saved choices. Screens that start others are followed by
 * building the next activity from the started intent, and results are handed back with
 * receiveResult.
 */
package com.prinoro.recharge;

import static net.sourceforge.gallarel.TestHost.next;
import static net.sourceforge.gallarel.TestHost.settle;
import static net.sourceforge.gallarel.TestHost.text;
import static net.sourceforge.gallarel.TestHost.waitFor;
import static net.sourceforge.gallarel.TestHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.drarivo.charge.institute.R;
import com.prinoro.recharge.dbhelper.DatabaseHelper;
import com.prinoro.recharge.domain.UserInfo;
import com.prinoro.recharge.logic.main.MainProcess;
import com.prinoro.recharge.logic.utils.DataCache;
import com.prinoro.recharge.ui.about.AboutActivity;
import com.prinoro.recharge.ui.city.ChoisCity_Activity;
import com.prinoro.recharge.ui.initialize.SplashActivity;
import com.prinoro.recharge.ui.main.MainActivity;
import com.prinoro.recharge.ui.nevigation.NevigationActivity;
import com.prinoro.recharge.ui.news.ImportantNoticeNewsActivity;
import com.prinoro.recharge.ui.news.NewsDetailActivity;
import com.prinoro.recharge.ui.search.AccountChargeSearchResultActivity;
import com.prinoro.recharge.ui.search.ChargeSearchActivity;
import com.prinoro.recharge.ui.search.RecordIntegralSearchResultActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OlderVersionTest {
	@Before
	public void freshStart() {
		OlderHost.server();
		OlderHost.locateAt("39.915,116.404");
		Context app = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the cleared preferences are in place before any
		// activity reads them.
		app.getSharedPreferences("prinoro_location", Context.MODE_PRIVATE).edit().clear().commit();
		app.getSharedPreferences("prinoro_recharge", Context.MODE_PRIVATE).edit().clear().commit();
		UserInfo.getInstance().isLogin = false;
		UserInfo.getInstance().userType = null;
		DataCache.recordResults.clear();
	}

	/** Waits until the screen has the text view and it shows text starting with prefix. */
	private static void waitForText(Activity a, int id, String prefix) throws InterruptedException {
		// The view is checked for null first, because some views only exist after a reply changes
		// the layout.
		waitFor(() -> a.findViewById(id) != null && text(a, id).startsWith(prefix));
	}

	@Test
	public void startReachesTheTabsWhereHomeShowsTheLocatedCityAndItsTilesSwitchTabs() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = next(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The splash finishes itself and must leave a non-empty database file at
		// DatabaseHelper.PATH.
		assertTrue(splash.isFinishing());
		assertTrue(new File(DatabaseHelper.PATH).length() > 0);

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// At start, the tab activity currently held by MainActivity is the home screen.
		NevigationActivity home = (NevigationActivity) main.getLocalActivityManager().getCurrentActivity();
		// City, temperature and weather are asserted right after the restriction line appears,
		// with no wait of their own.
		waitForText(home, R.id.tv_limit, "今日");
		assertEquals("当前定位城市：北京", text(home, R.id.tv_location_city));
		assertEquals("28℃~16℃", text(home, R.id.tv_temp));
		assertEquals("晴", text(home, R.id.tv_weather));

		GridView tiles = (GridView) home.findViewById(R.id.gv_left_menu);
		// Tile 2 switches to tab 3, the notices, and tile 3 to the about screen; the left menu
		// button returns to tab 0. tabHost is static on MainActivity.
		tiles.getChildAt(2).findViewById(R.id.iv_icon_nevigation).performClick();
		assertEquals(3, MainActivity.tabHost.getCurrentTab());
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof ImportantNoticeNewsActivity);
		tiles.getChildAt(3).findViewById(R.id.iv_icon_nevigation).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof AboutActivity);
		main.findViewById(R.id.bt_menu_left).performClick();
		assertEquals(0, MainActivity.tabHost.getCurrentTab());
	}

	@Test
	public void closingTheTabScreenEndsHomesLocationUpdates() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// A location listener is registered while the tab screen runs, and none is left after
		// destroy.
		assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		main.pause().stop().destroy();
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void aFirstStartWithoutAFixKeepsTheAppRunning() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Both last-known locations are cleared, so home starts with no position at all.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		java.util.List<Throwable> died = new java.util.concurrent.CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions on any thread are collected instead of ending the run; the old handler is
		// restored in finally, and comparing with "[]" prints what was collected on failure.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> died.add(e));
		try {
			Robolectric.buildActivity(NevigationActivity.class).setup();
			settle(1000); // the retries to locate
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertEquals("[]", died.toString());
	}

	/** Picks a city in the city choice started from home and hands the result back. */
	private static void choose(NevigationActivity home, String search, int row) throws Exception {
		home.findViewById(R.id.chois_city).performClick();
		// The city choice is started for a result, so its intent comes from
		// getNextStartedActivityForResult.
		Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
		ChoisCity_Activity cities = Robolectric.buildActivity(ChoisCity_Activity.class, intent).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.lvShow);
		// More than 100 rows means the full city list has loaded; the optional search text then
		// filters it, and row indexes the filtered list.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 100);
		if (search != null) ((EditText) cities.findViewById(R.id.searchcity)).setText(search);
		shadowOf(list).performItemClick(row);
		assertTrue(cities.isFinishing());
		// Results are not routed between separately built activities, so the chosen city goes back
		// to home by hand.
		shadowOf(home).receiveResult(intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
	}

	@Test
	public void choosingACityChangesTheWeatherAndTheRestrictionLines() throws Exception {
		// This test starts at home without the splash screen, so the database is opened once
		// through DatabaseHelper first.
		new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().close();
		NevigationActivity home = Robolectric.buildActivity(NevigationActivity.class).setup().get();
		waitForText(home, R.id.tv_limit, "今日");

		// Searching 杭 and taking the first row picks 杭州; the temperature is awaited before the
		// restriction line is awaited again.
		choose(home, "杭", 0);
		waitForText(home, R.id.tv_temp, "25℃~18℃");
		waitForText(home, R.id.tv_limit, "今日");
		assertEquals("当前选择城市：杭州", text(home, R.id.tv_location_city));

		choose(home, null, 1); // the hot cities 北京, 上海, 天津 head the list
		// 上海 has no restriction, so the line reads 目前无限行规定！ instead of starting with 今日.
		waitForText(home, R.id.tv_limit, "目前无限行规定！");
		assertEquals("当前选择城市：上海", text(home, R.id.tv_location_city));
		assertEquals("24℃~19℃", text(home, R.id.tv_temp));
		assertEquals("小雨", text(home, R.id.tv_weather));
	}

	@Test
	public void aNoticeFromTheListOpensInDetail() throws Exception {
		ImportantNoticeNewsActivity notices = Robolectric.buildActivity(ImportantNoticeNewsActivity.class).setup().get();
		ListView list = (ListView) notices.findViewById(R.id.lv_notice);
		waitFor(() -> list.getAdapter().getCount() == 3); // 动态信息 only, not 业务介绍
		// The first notice's detail is built from the started intent; it loads its title
		// asynchronously and shows its content in a WebView.
		shadowOf(list).performItemClick(0);

		Intent intent = shadowOf(notices).getNextStartedActivity();
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		waitForText(detail, R.id.tv_title_intranet_detail, "加油卡系统升级公告");
		assertEquals("公告详情", text(detail, R.id.tv_title_text));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.wv_detailcontent).getVisibility());
	}

	private static AlertDialog updateDialog(String forced) throws Exception {
		// Changes the shared server's first update entry; the finally block puts forced back to
		// "0" for the tests that follow.
		OlderHost.server().updates.get(0).getAsJsonObject().addProperty("forced", forced);
		try {
			Activity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
			// The update check is run directly through MainProcess on an about screen, and the
			// dialog appears once the server's answer is in.
			new MainProcess(a).startCheckUpdate();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			return ShadowAlertDialog.getLatestAlertDialog();
		} finally {
			OlderHost.server().updates.get(0).getAsJsonObject().addProperty("forced", "0");
		}
	}

	@Test
	public void aForcedUpdateCanOnlyBeTakenOrLeadsOut() throws Exception {
		AlertDialog forced = updateDialog("1");
		assertFalse(shadowOf(forced).isCancelable());
		assertEquals("退出", forced.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// Clears the latest dialog so the second updateDialog waits for a new one instead of
		// returning this one.
		ShadowAlertDialog.reset();

		AlertDialog optional = updateDialog("0");
		assertTrue(shadowOf(optional).isCancelable());
		assertEquals("以后再说", optional.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void aPersonalUserLogsInAndSeesTheFirstCardsBalance() throws Exception {
		ChargeSearchActivity search = OlderHost.logIn("zhangsan", "123456");
		// A personal user sees the first card's balance and points, while the info-search form and
		// the statistics tab stay hidden.
		waitForText(search, R.id.tv_cardBalance, "320.50元");
		assertEquals("120分", text(search, R.id.tv_cardLoyaltyBalance));
		assertEquals(View.GONE, search.findViewById(R.id.ll_info_search).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.rb_charge_statictis).getVisibility());
	}

	@Test
	public void aWrongPasswordKeepsTheLoginForm() throws Exception {
		ChargeSearchActivity search = OlderHost.logIn("zhangsan", "000000");
		// The rejection comes as a toast; the form stays and the login flag stays false.
		waitForToast("用户名或密码错误");
		assertEquals(View.VISIBLE, search.findViewById(R.id.ll_info_search).getVisibility());
		assertFalse(UserInfo.getInstance().isLogin);
	}

	@Test
	public void aCompanySeesItsAccountAndStatisticsAndPagesThroughRecords() throws Exception {
		ChargeSearchActivity search = OlderHost.logIn("huayun", "654321");
		waitForText(search, R.id.tv_balance, "58200.00");
		assertEquals(View.VISIBLE, search.findViewById(R.id.rb_charge_statictis).getVisibility());

		// last month's consumption of the company's cards: 20 a page
		java.time.YearMonth last = java.time.YearMonth.now(java.time.ZoneId.of("Asia/Shanghai")).minusMonths(1);
		Intent intent = new Intent().putExtra("chargeTime", last + "|" + last).putExtra("chargeType", UserInfo.INTEGRAL_TYPE_XIAOFEI)
				.putExtra("cardAsn", "").putExtra("accountType", "1").putExtra("ac_type", "0");
		ActivityController<RecordIntegralSearchResultActivity> screen = Robolectric.buildActivity(RecordIntegralSearchResultActivity.class, intent).setup();
		RecordIntegralSearchResultActivity records = screen.get();
		ListView list = (ListView) records.findViewById(R.id.lv_records);
		waitFor(() -> list.getAdapter().getCount() == 20);
		screen.pause().stop().restart().resume(); // the home key, then back to the records
		// MAX_RECORD is the total record count; above 40 guarantees at least three pages.
		int total = DataCache.MAX_RECORD;
		assertTrue(total > 40);
		records.findViewById(R.id.bt_precious_page).performClick();
		assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
		// page counts the pages already shown. With total 45: page 1 clicks next and waits for 20
		// rows, page 2 for min(20, 5) = 5, and page 3 ends the loop because 60 is not below 45;
		// one more click then gives the last-page toast.
		for (int page = 1; page * 20 < total; page++) {
			records.findViewById(R.id.bt_next_page).performClick();
			int shown = Math.min(20, total - page * 20);
			waitFor(() -> list.getAdapter().getCount() == shown);
		}
		records.findViewById(R.id.bt_next_page).performClick();
		assertEquals("已经到达最后一页", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCompanyLoggingInAfterAPersonalUserLogsOutGetsItsOwnRecordsAndTheStatistics() throws Exception {
		ChargeSearchActivity search = OlderHost.logIn("zhangsan", "123456");
		waitForText(search, R.id.tv_cardBalance, "320.50元"); // the first card chosen
		search.findViewById(R.id.rb_integral_total).performClick(); // 积分记录: log-out goes back to the first tab
		search.findViewById(R.id.bt_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !UserInfo.getInstance().isLogin);
		settle(1000); // the next user takes a moment to type
		// The same screen is reused, so the company's log-in must replace the personal user's
		// state; a company gets both statistics tabs.
		OlderHost.logIn(search, "huayun", "654321");
		waitFor(() -> search.findViewById(R.id.tv_balance) != null);
		assertEquals(View.VISIBLE, search.findViewById(R.id.rb_charge_statictis).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.rb_integral_charge_statictis).getVisibility());

		// 分配汇总 of the last two months: one for each of the company's three cards
		java.time.YearMonth now = java.time.YearMonth.now(java.time.ZoneId.of("Asia/Shanghai"));
		Intent intent = new Intent().putExtra("chargeTime", now.minusMonths(1) + "|" + now).putExtra("chargeType", UserInfo.COMPANY_TYPE_FENPEI)
				.putExtra("driverCardNum", "");
		ListView list = (ListView) Robolectric.buildActivity(AccountChargeSearchResultActivity.class, intent).setup().get().findViewById(R.id.lv_records);
		waitFor(() -> list.getAdapter().getCount() == 3);
	}
}
