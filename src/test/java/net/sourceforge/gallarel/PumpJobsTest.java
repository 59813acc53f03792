/*
 * Runs the refuelling and payment flows end to end in Robolectric: choosing a station and gun,
 * picking a pump transaction, paying by Alipay or WeChat, scanning QR codes with the camera, and
 * browsing paid and unpaid refuel records. Each test starts logged in as the seeded user with the
 * server's public key saved. The @After method logs out, drops the key and sets IWXAPI.payErrCode
 * back to -2, so no test's state reaches the next. Trades and orders are created and inspected
 * directly through server.pumps, while screens are built from the intents their predecessors
 * started. Helpers find views by visible text, click through lists, and build camera preview
 * frames that hold a real QR code.
 */
package net.sourceforge.gallarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.drarivo.charge.institute.R;
import com.drarivo.charge.institute.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import net.sourceforge.gallarel.activity.Activity_AddOilRecord;
import net.sourceforge.gallarel.activity.Activity_AddOilRecordDetail;
import net.sourceforge.gallarel.activity.Activity_Capture;
import net.sourceforge.gallarel.activity.Activity_NearbyOilStationList;
import net.sourceforge.gallarel.activity.Activity_OrderPay_2;
import net.sourceforge.gallarel.activity.Activity_PaySuccess;
import net.sourceforge.gallarel.activity.Activity_SelectAddOilInfo_2;
import net.sourceforge.gallarel.activity.Activity_SetOilGunNum;
import net.sourceforge.gallarel.activity.Activity_WebClient;
import net.sourceforge.gallarel.activity.MainActivity;
import net.sourceforge.gallarel.bean.AddOilRecordBean;
import net.sourceforge.gallarel.bean.NearbyOilStationInfo;
import net.sourceforge.gallarel.bean.ScanOrderBean;
import net.sourceforge.gallarel.bean.UserInfo;
import net.sourceforge.gallarel.httputils.Urls;
import net.sourceforge.gallarel.qrscan.CameraManager;
import net.sourceforge.gallarel.tools.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import standin.server.StandInServer;

/** Refuel and pay at the pump, scan a QR code to pay, refuel records, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PumpJobsTest {
	/**
	 * The server returned by TestHost.appReady; tests create trades, look up orders and confirm
	 * payments on it through pumps.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		TestHost.animationsOff();
		server = TestHost.appReady();
		// logged in as the seeded user, as Activity_Login.loginSuccess leaves it
		UserInfo user = new UserInfo();
		user.userid = "100001";
		user.uniqueid = "U20240001";
		user.loginname = user.phone = "13800000000";
		user.realname = "张测试";
		user.logintype = "1";
		MyApplication.spm.saveUserInfo(user);
		MyApplication.spm.setValue("user_id", user.userid, String.class);
		MyApplication.spm.setValue("user_logintype", "1", String.class);
		// The server's public key is saved to settings for the requests the screens make.
		AppUtils.saveServerPublicKey(MyApplication.spm, server.serverPublicKey());
	}

	@After
	public void weChatUnpaidAgainAndLoggedOut() {
		// payErrCode is static, so a test that sets it to 0 would otherwise change the WeChat
		// answer seen by the next test.
		IWXAPI.payErrCode = -2;
		// logged out as MainActivity.operateAfterLogout leaves it, and no server key yet, as at the start
		MyApplication.spm.deleteKey("user_id");
		MyApplication.spm.setValue("user_logintype", "", String.class);
		AppUtils.saveServerPublicKey(MyApplication.spm, "");
	}

	/** 加油 tab → change station → gun → its transaction → order with invoice title → Alipay (unpaid) → cancel deletes the order. */
	@Test
	public void refuelAtThePumpAndCancelTheUnpaidOrder() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabHost) main.findViewById(R.id.tabhost)).setCurrentTabByTag(MainActivity.TAB_ADDOILPATY);
		// A short settle lets the tab's fragment attach before it is looked up by tag.
		TestHost.settle(50);
		Fragment tab = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_ADDOILPATY);
		TextView station = (TextView) tab.getView().findViewById(R.id.tv_station_name);
		// The first station shown comes from the server, so its name is polled.
		TestHost.waitFor(() -> "北京东单加油站".equals(station.getText().toString()));

		tab.getView().findViewById(R.id.tv_change).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		Activity_NearbyOilStationList list = start(pick, Activity_NearbyOilStationList.class);
		TestHost.waitFor(() -> visible(list).contains("北京王府井加油站"));
		click(list, "北京王府井加油站");
		// The list's result code and intent are fed back to MainActivity, whose tab then shows the
		// chosen station.
		shadowOf(main).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("北京王府井加油站", station.getText().toString());

		AdapterView<?> guns = (AdapterView<?>) tab.getView().findViewById(R.id.gv_gunnum);
		guns.performItemClick(guns.getChildAt(0), 0, 0); // gun 1
		tab.getView().findViewById(R.id.bt_submit).performClick();
		Activity_SelectAddOilInfo_2 trades = start(TestHost.next(main), Activity_SelectAddOilInfo_2.class);
		TestHost.waitFor(() -> visible(trades).contains("35.00升"));
		assertTrue(visible(trades).contains("266.70元")); // 35 L of 92# at 7.62
		trades.findViewById(R.id.bt_submit).performClick();

		ActivityController<Activity_OrderPay_2> pay = Robolectric.buildActivity(Activity_OrderPay_2.class,
				shadowOf(trades).getNextStartedActivity()).setup();
		Activity_OrderPay_2 order = pay.get();
		assertTrue(visible(order).contains("92#汽油"));
		// iv_switch turns on the invoice title field before it is filled in.
		order.findViewById(R.id.iv_switch).performClick();
		((EditText) order.findViewById(R.id.et_fapiao)).setText("北京某某公司");
		click(order, "支付宝支付");
		order.findViewById(R.id.bt_submit).performClick();
		// With Alipay left unpaid the screen shows its own dialog reading 支付被取消, and by then the
		// order already exists on the server.
		TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& dialogText(ShadowDialog.getLatestDialog()).contains("支付被取消"));
		JsonObject made = server.pumps.orderOfTrade("T0002-1-01");
		// 02 is the Alipay code, the same one qrOf uses for payway.
		assertEquals("02", made.get("payMode").getAsString());

		// bt_confirm cancels the order and the server deletes it; the deletion happens
		// asynchronously, so it is polled.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
		TestHost.waitFor(() -> server.pumps.orderOfTrade("T0002-1-01") == null);
	}

	/** Station detail → 加油 at a station 2 km away: payment is refused before any transaction is fetched. */
	@Test
	public void aStationFartherThanOneKilometreCannotBePaidFromTheApp() throws Exception {
		NearbyOilStationInfo far = new NearbyOilStationInfo();
		far.stationcode = "BJ0003";
		far.stationname = "北京西单加油站";
		// The intent carries only the station's code and name; its distance is refused before any
		// transaction list is asked for.
		Activity_SetOilGunNum screen = start(new Intent().putExtra("nearbyoilstationinfo", far), Activity_SetOilGunNum.class);
		screen.findViewById(R.id.bt_submit).performClick();
		TestHost.waitFor(() -> "距离加油站超过1公里，请进入加油站支付！".equals(dialogMessage()));
		// No trade screen has been started, since the refusal ends in the alert only.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	/** A gun with no transaction, a station without mobile payment (306), a gun without it (307). */
	@Test
	public void theTradeListTellsAnEmptyGunAndPaymentNotOpened() throws Exception {
		Activity_SelectAddOilInfo_2 empty = trades("BJ0001", "北京东单加油站", "2");
		// Gun 2 at BJ0001 has no open transaction, so the screen shows only a toast and an empty
		// list.
		TestHost.waitForToast("无支付订单");
		assertEquals(0, ((AdapterView<?>) empty.findViewById(R.id.lv_oilinfo)).getCount());

		// Each entry holds a station code, a gun and the expected alert: the first is refused for
		// the whole station, the second for a single gun.
		for (String[] closed : new String[][] { { "BJ0004", "1", "该加油站暂未开通手机支付，请到收银台付款" },
				{ "BJ0002", "2", "2号油枪暂未开通手机支付，请到收银台付款" } }) {
			Activity_SelectAddOilInfo_2 screen = trades(closed[0], "", closed[1]);
			TestHost.waitFor(() -> closed[2].equals(dialogMessage()));
			// Confirming the alert finishes the trade screen, and the short settle lets the finish
			// take effect.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			TestHost.settle(20);
			assertTrue(screen.isFinishing());
		}
	}

	/** WeChat says paid but the server has no payment: unpaid list; once the provider has notified: 支付成功. */
	@Test
	public void onlyAPaymentTheServerConfirmedCountsAsPaid() throws Exception {
		IWXAPI.payErrCode = 0; // test only: the WeChat stand-in reports the payment done
		JsonObject unconfirmed = server.pumps.newTrade("BJ0001", "4", "21.00");
		// Without confirm the server never records the payment, so despite WeChat's success the
		// app sends the user to the unpaid records.
		ActivityController<Activity_OrderPay_2> first = payByWeChat(unconfirmed, false);
		// The order number is looked up on the server so the unpaid list can be checked for it.
		String orderno = server.pumps.orderOfTrade(unconfirmed.get("tradeno").getAsString()).get("orderno").getAsString();
		Activity_AddOilRecord unpaid = start(shadowOf(first.get()).getNextStartedActivity(), Activity_AddOilRecord.class);
		TestHost.waitFor(() -> visible(unpaid).contains("订单号:" + orderno));
		first.pause().stop().destroy(); // done with; it would hear the next WeChat answer too

		JsonObject confirmed = server.pumps.newTrade("BJ0001", "4", "22.00");
		Activity_OrderPay_2 second = payByWeChat(confirmed, true).get();
		Activity_PaySuccess done = start(shadowOf(second).getNextStartedActivity(), Activity_PaySuccess.class);
		// The success screen shows the total price the server gave the trade.
		assertTrue(visible(done).contains("金额：" + confirmed.get("totalprice").getAsString() + "元"));
		// The server keeps the confirmed order in state 01.
		assertEquals("01", server.pumps.orderOfTrade(confirmed.get("tradeno").getAsString()).get("state").getAsString());
	}

	/** The chosen transaction is paid meanwhile: after a refresh no choice is left to send to payment. */
	@Test
	public void aRefreshDropsTheChosenTransaction() throws Exception {
		IWXAPI.payErrCode = 0; // test only: the WeChat stand-in reports the payment done
		server.pumps.newTrade("BJ0001", "4", "26.00");
		server.pumps.newTrade("BJ0001", "4", "27.00");
		// Three trades on gun 4; the third is the one chosen.
		JsonObject chosen = server.pumps.newTrade("BJ0001", "4", "28.00");
		Activity_SelectAddOilInfo_2 trades = trades("BJ0001", "北京东单加油站", "4");
		scrollTo(trades, R.id.lv_oilinfo, "28.00升");
		click(trades, "28.00升");
		// payByWeChat pays the chosen trade through its own trade screen, so the screen opened
		// here still shows it as chosen.
		TestHost.assertNext(Activity_PaySuccess.class, shadowOf(payByWeChat(chosen, true).get()).getNextStartedActivity());
		PullToRefreshScrollView pull = (PullToRefreshScrollView) trades.findViewById(R.id.sv_data);
		// The refresh reloads the list without the paid trade, and the selection must go with it.
		pull.setRefreshing();
		TestHost.waitFor(() -> !pull.isRefreshing());
		trades.findViewById(R.id.bt_submit).performClick();
		// With nothing chosen the submit only shows a toast, and no payment screen opens.
		assertEquals("请选择订单", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(trades).getNextStartedActivity());
	}

	/** Pays the trade by WeChat; the provider notifies the server first when confirm. */
	private ActivityController<Activity_OrderPay_2> payByWeChat(JsonObject trade, boolean confirm) throws Exception {
		// Each call opens a new trade screen for BJ0001 gun 4 and finds the trade by its volume
		// text, for example 22.00升.
		Activity_SelectAddOilInfo_2 trades = trades("BJ0001", "北京东单加油站", "4");
		scrollTo(trades, R.id.lv_oilinfo, trade.get("totall").getAsString() + "升");
		click(trades, trade.get("totall").getAsString() + "升");
		trades.findViewById(R.id.bt_submit).performClick();
		ActivityController<Activity_OrderPay_2> pay = Robolectric.buildActivity(Activity_OrderPay_2.class,
				shadowOf(trades).getNextStartedActivity()).setup();
		click(pay.get(), "微信支付");
		pay.get().findViewById(R.id.bt_submit).performClick();
		// The started intent is handed to WXPayEntryActivity below, as when WeChat returns to the
		// app.
		Intent weChat = TestHost.next(pay.get());
		String tradeno = trade.get("tradeno").getAsString();
		// Confirming first makes the server record the payment before the app asks about it.
		if (confirm) {
			server.pumps.confirmPayment(server.pumps.orderOfTrade(tradeno).get("orderno").getAsString(), "wx-payer");
		}
		// Pausing puts the pay screen behind WeChat's answer screen, and it is resumed once the
		// answer has been delivered.
		pay.pause();
		// Creating the entry activity is enough to deliver WeChat's answer with the current
		// IWXAPI.payErrCode.
		Robolectric.buildActivity(WXPayEntryActivity.class, weChat).create();
		TestHost.settle(20);
		pay.resume();
		// peek rather than get, so the caller can still take the next screen's intent.
		TestHost.waitFor(() -> shadowOf(pay.get()).peekNextStartedActivity() != null);
		// The controller is returned so that callers can destroy the screen when they are done
		// with it.
		return pay;
	}

	private Activity_SelectAddOilInfo_2 trades(String code, String name, String gun) {
		// The station's code and name plus the gun number are all that this test sends the trade
		// screen in its intent.
		NearbyOilStationInfo st = new NearbyOilStationInfo();
		st.stationcode = code;
		st.stationname = name;
		return start(new Intent().putExtra("nearbyoilstationinfo", st).putExtra("gunnum", gun), Activity_SelectAddOilInfo_2.class);
	}

	/**
	 * The camera sees a frame without a code, then the QR code of a pump order: the order is made, Alipay (unpaid) → scan
	 * again; WeChat's answer (cancelled) arrives while its screen covers the scanner, which scans again on return.
	 */
	@Test
	public void scanAnOrderQrCodeToPayIt() throws Exception {
		// A gun 3 trade at BJ0001, to be paid by Alipay (02).
		ScanOrderBean qr = qrOf(server.pumps.newTrade("BJ0001", "3", "18.00"), "02");
		ActivityController<Activity_Capture> controller = Robolectric.buildActivity(Activity_Capture.class).setup();
		Activity_Capture scan = controller.get();
		Camera camera = cameraOf(scan);
		// A frame without a code must be ignored while the scanner keeps previewing.
		shadowOf(camera).invokePreviewCallback(frame(camera, null));
		shadowOf(camera).invokePreviewCallback(frame(camera, new Gson().toJson(qr)));
		// The order is made on the server from the QR content asynchronously, so it is polled.
		TestHost.waitFor(() -> server.pumps.orderOfTrade(qr.orderid) != null);
		assertEquals("02", server.pumps.orderOfTrade(qr.orderid).get("payMode").getAsString());
		// Unpaid Alipay leaves the scanner open with the hint hidden and the preview running,
		// ready for another code.
		TestHost.waitFor(() -> scan.findViewById(R.id.tv_hint).getVisibility() == View.GONE);
		assertTrue(shadowOf(camera).isPreviewing());
		assertNull(shadowOf(scan).getNextStartedActivity());

		// A second trade, to be paid by WeChat (01).
		byte[] byWeChat = frame(camera, new Gson().toJson(qrOf(server.pumps.newTrade("BJ0001", "3", "19.00"), "01")));
		TestHost.waitFor(() -> { // the camera keeps showing the code until the scanner takes it
			shadowOf(camera).invokePreviewCallback(byWeChat);
			return shadowOf(scan).peekNextStartedActivity() != null;
		});
		// The scanner is paused while WeChat's answer screen covers it.
		controller.pause();
		Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(scan).getNextStartedActivity()).create();
		// payErrCode is not set to 0 in this test, so WeChat's answer is the cancel that this
		// toast reports.
		TestHost.waitForToast("取消支付");
		controller.resume();
		// cameraOf raises surfaceCreated again and reads the camera afresh, and that camera must
		// be previewing after the return.
		assertTrue(shadowOf(cameraOf(scan)).isPreviewing());
		assertEquals(View.GONE, scan.findViewById(R.id.tv_hint).getVisibility());
	}

	/** The QR code a pump shows for its open transaction, to be paid by payway (01 WeChat, 02 Alipay). */
	private static ScanOrderBean qrOf(JsonObject trade, String payway) {
		// Station and gun are fixed to BJ0001 gun 3, so only trades made there fit; the other
		// fields are copied from the server's trade.
		ScanOrderBean qr = new ScanOrderBean();
		qr.stationname = "北京东单加油站";
		qr.stationno = "BJ0001";
		qr.orderid = trade.get("tradeno").getAsString();
		qr.gunid = "3";
		qr.oilname = trade.get("oilname").getAsString();
		qr.price = trade.get("price").getAsString();
		qr.totall = trade.get("totall").getAsString();
		qr.totalprice = trade.get("totalprice").getAsString();
		qr.createtime = trade.get("createtime").getAsString();
		qr.paylayout = 3;
		qr.payway = payway;
		return qr;
	}

	/** A QR code that is neither an order nor a link is refused and scanning goes on; a link opens in the web screen, with the user's phone only on the app's own pages. */
	@Test
	public void aQrCodeWithALinkOpensItAndAnyOtherTextIsRefused() throws Exception {
		ActivityController<Activity_Capture> elsewhere = Robolectric.buildActivity(Activity_Capture.class).setup();
		Camera camera0 = cameraOf(elsewhere.get());
		// A link to another site is passed on unchanged in the path extra.
		shadowOf(camera0).invokePreviewCallback(frame(camera0, "http://www.example.org/act?id=7"));
		assertEquals("http://www.example.org/act?id=7", TestHost.next(elsewhere.get()).getStringExtra("path"));
		// Destroyed before the second scanner opens, since both read their camera from the same
		// CameraManager.get().
		elsewhere.pause().stop().destroy();

		Activity_Capture scan = Robolectric.buildActivity(Activity_Capture.class).setup().get();
		Camera camera = cameraOf(scan);
		// Plain text that is neither order JSON nor a link.
		shadowOf(camera).invokePreviewCallback(frame(camera, "油枪3"));
		TestHost.waitFor(() -> "无效二维码，请重新扫描".equals(dialogMessage()));
		// Confirming the alert lets scanning go on with the same camera.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		shadowOf(camera).invokePreviewCallback(frame(camera, Urls.Host + "/h5/act?id=7"));
		Intent web = TestHost.next(scan);
		assertEquals(Activity_WebClient.class.getName(), web.getComponent().getClassName());
		// A link on Urls.Host gains the user's phone as distUserid and distobjtype=1, and the
		// scanner finishes after opening it.
		assertEquals(Urls.Host + "/h5/act?id=7&distUserid=13800000000&distobjtype=1", web.getStringExtra("path"));
		assertTrue(scan.isFinishing());
	}

	/** Module 100019 → paid records a page at a time → a record's detail. */
	@Test
	public void refuelRecordsPageByPageAndARecordsDetail() throws Exception {
		// Modules open screens by action, so the manifest must map this action to the records
		// screen.
		Intent module = new Intent("100019");
		assertEquals(Activity_AddOilRecord.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(module, 0).activityInfo.name);
		Activity_AddOilRecord records = start(module, Activity_AddOilRecord.class);
		PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.lv_addoilrecord);
		ListView rows = list.getRefreshableView();
		// The first page holds 10 records.
		TestHost.waitFor(() -> rows.getAdapter().getCount() - 2 == 10); // less the pull labels

		// Selecting the last record puts the list at its end, where pulling up loads the next
		// page.
		rows.setSelection(rows.getAdapter().getCount() - 2); // the last record
		TestHost.settle(50);
		long t = SystemClock.uptimeMillis();
		// A drag at x=100 from y=400 up to y=200, all events with the same timestamps, makes a
		// pull-up at the list's end.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 400 }, { MotionEvent.ACTION_MOVE, 380 },
				{ MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_UP, 200 } }) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
		}
		TestHost.waitFor(() -> rows.getAdapter().getCount() - 2 > 10);
		// The second page is the last, so the toast says that everything has loaded.
		assertEquals("已全部加载", ShadowToast.getTextOfLatestToast());

		// A record from the second page, scrolled into view before it is tapped.
		scrollTo(records, R.id.lv_addoilrecord, "2024-03-03 08:12:00");
		click(records, "2024-03-03 08:12:00");
		Activity_AddOilRecordDetail detail = start(shadowOf(records).getNextStartedActivity(), Activity_AddOilRecordDetail.class);
		assertTrue(visible(detail).contains("北京东单加油站\n"));
		// The detail fields appear in this order; 228.6 is 30.00 L × 7.62.
		assertTrue(visible(detail).contains("30.00升\n微信支付\n2024-03-03 08:12:00\n228.6\n"));
	}

	/** A pull-down while offline leaves no old record to tap; back online, a pull-down lists them again. */
	@Test
	public void aRefreshWhileOfflineLeavesNoStaleRecordToTap() throws Exception {
		Activity_AddOilRecord records = start(new Intent("100019"), Activity_AddOilRecord.class);
		PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.lv_addoilrecord);
		ListView rows = list.getRefreshableView();
		TestHost.waitFor(() -> rows.getAdapter().getCount() - 2 == 10); // less the pull labels
		// From y=200 down to y=400: a pull-down at the top of the list.
		int[][] pullDown = { { MotionEvent.ACTION_DOWN, 200 }, { MotionEvent.ACTION_MOVE, 220 },
				{ MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } };
		ConnectivityManager cm = (ConnectivityManager) records.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the app reports that no network is available instead of making
		// the request.
		shadowOf(cm).setActiveNetworkInfo(null);
		long t = SystemClock.uptimeMillis();
		for (int[] e : pullDown) list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
		TestHost.waitForToast("网络不可用，请检查网络");
		assertEquals(0, rows.getAdapter().getCount() - 2); // no old row whose tap would read the emptied list

		shadowOf(cm).setActiveNetworkInfo(online);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the offline pull ends
		for (int[] e : pullDown) list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
		TestHost.waitFor(() -> rows.getAdapter().getCount() - 2 == 10);
		// Position 1 is the first record after the header row.
		String newest = ((AddOilRecordBean) rows.getAdapter().getItem(1)).createtime;
		// Tapping opens that record's detail, which shows the row maps to the freshly loaded data.
		click(records, newest);
		Activity_AddOilRecordDetail detail = start(shadowOf(records).getNextStartedActivity(), Activity_AddOilRecordDetail.class);
		assertTrue(visible(detail).contains(newest));
	}

	/** 未支付 → 查询: not paid yet → the cashier hint; after the provider's notification → the detail. */
	@Test
	public void tappingAnUnpaidRecordChecksItsStateOnTheServer() throws Exception {
		// show=00 opens the records screen on its unpaid list.
		Activity_AddOilRecord records = start(new Intent().putExtra("show", "00"), Activity_AddOilRecord.class);
		// rowOf climbs from the found text to the whole row so that the row's buttons can be
		// reached.
		View row = rowOf(scrollTo(records, R.id.lv_addoilrecord, "2024-05-09 20:15:00"));
		// tv_payway holds 订单号: followed by the order number, and the prefix is cut off.
		String orderno = ((TextView) row.findViewById(R.id.tv_payway)).getText().toString().substring("订单号:".length());
		row.findViewById(R.id.btn_search).performClick();
		// Not paid yet: the server's state check ends in an alert that points to the cashier, and
		// no screen starts.
		TestHost.waitFor(() -> dialogMessage() != null && dialogMessage().contains("若已扣款成功,请到收银台进行处理"));
		assertNull(shadowOf(records).getNextStartedActivity());

		// The server records the provider's notification for this order.
		assertTrue(server.pumps.confirmPayment(orderno, "ali-payer"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		row.findViewById(R.id.btn_search).performClick();
		// Once paid, the same button opens the record's detail.
		Activity_AddOilRecordDetail detail = start(TestHost.next(records), Activity_AddOilRecordDetail.class);
		assertTrue(visible(detail).contains(orderno));
	}

	// ---------------------------------------------------------------- helpers

	/** The device's part: the preview surface comes up, so the screen opens the camera (Robolectric's). */
	private static Camera cameraOf(Activity_Capture scan) throws Exception {
		// Firing surfaceCreated on every registered callback makes the screen open the camera, as
		// a real surface coming up would.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scan.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
		// The camera is a field of the CameraManager instance, read through reflection.
		Field f = CameraManager.class.getDeclaredField("camera");
		f.setAccessible(true);
		return (Camera) f.get(CameraManager.get());
	}

	/** An NV21 preview frame of the camera's size: white, with the QR code of the text (if any) in the middle. */
	private static byte[] frame(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 holds a full-size luma plane followed by interleaved chroma at a quarter of that
		// size: width × height × 3 / 2 bytes, which is 460800 for 640x480.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		// Luma 255 is white, and chroma 128 adds no colour.
		Arrays.fill(nv21, (byte) 255);
		Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
		if (text != null) {
			Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			// A 400x400 QR matrix; UTF-8 keeps the bytes of non-ASCII text such as the station
			// names in order JSON.
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400, hints);
			// The code is centred, so a 640x480 preview gives left 120 and top 40; the preview
			// must be at least 400 pixels in each direction.
			int left = (size.width - 400) / 2, top = (size.height - 400) / 2;
			for (int y = 0; y < 400; y++) {
				for (int x = 0; x < 400; x++) {
					// Only dark modules are written, as luma 0 at (top + y) × width + left + x,
					// and light ones stay white.
					if (code.get(x, y)) nv21[(top + y) * size.width + left + x] = 0;
				}
			}
		}
		return nv21;
	}

	/** Waits for the list (or pull-to-refresh list) to hold the text, and scrolls it into view. */
	private static View scrollTo(Activity a, int listId, String text) throws Exception {
		View v = a.findViewById(listId);
		AdapterView<?> list = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (AdapterView<?>) v;
		// Retries for up to 10 seconds, since the list may still be loading.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
			for (int i = 0; i < list.getCount(); i++) {
				// Selecting each position in turn gets its row laid out, so find can see it among
				// the list's children.
				list.setSelection(i);
				TestHost.settle(20);
				View found = find(list, text);
				if (found != null) return found;
			}
			TestHost.settle(50);
		}
		throw new AssertionError("no row shows " + text);
	}

	private static View rowOf(View v) {
		while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
		return v;
	}


	private static <T extends Activity> T start(Intent intent, Class<T> type) {
		// An intent that names a component must name this type, while action-only intents pass.
		assertTrue(intent.getComponent() == null || type.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String visible(Activity a) {
		return StartApp.visibleTexts(a);
	}

	/** The message of the alert dialog on screen, or null. */
	private static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Gives null when no alert exists or it is no longer showing; String.valueOf turns a null
		// message into "null".
		return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getMessage());
	}

	private static String dialogText(Dialog d) {
		StringBuilder sb = new StringBuilder();
		// Collects every TextView in the dialog's window, one per line, including hidden ones.
		texts(d.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	/** Clicks the clickable view around the visible text (a list row: through its list). */
	private static void click(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		if (v == null) throw new AssertionError("no view shows " + text);
		// Walks up from the text to the nearest ancestor with a click listener; reaching a list
		// row first clicks it through its list instead.
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p.hasOnClickListeners()) {
				p.performClick();
				return;
			}
			if (p.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p.getParent();
				int pos = list.getPositionForView(p);
				// The item id comes from the adapter, so listeners that use the id get the real
				// one.
				list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
				return;
			}
		}
		throw new AssertionError(text + " is not clickable");
	}

	private static View find(View v, String text) {
		// Views that are not VISIBLE are skipped together with all their children.
		if (v.getVisibility() != View.VISIBLE) return null;
		// Substring match, where the first match in depth-first child order wins.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}

	private static void texts(View v, StringBuilder sb) {
		// There is no visibility check here, unlike in find.
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
		}
	}
}
