/*
 * Covers the inbox, its unread badge, the coupon pop-up after login, and how the in-app web page
 * routes the links it holds; each test first turns animations off and logs in through Web.logIn.
 * The network is switched off and on through the shadow of ConnectivityManager. Page HTML is
 * fetched with Web.fetch, and links found in it by their text with Web.link are fed to the
 * WebView's WebViewClient as if tapped. Started intents are read from activity shadows and the
 * screens built by hand from them.
 */
package net.sourceforge.gallarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.drarivo.charge.institute.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldeno.share.ShareDialog;

import net.sourceforge.gallarel.activity.Activity_InnerLetter;
import net.sourceforge.gallarel.activity.Activity_Login;
import net.sourceforge.gallarel.activity.Activity_MineFuleCardList;
import net.sourceforge.gallarel.activity.Activity_PersonInfo;
import net.sourceforge.gallarel.activity.Activity_StationNavigation;
import net.sourceforge.gallarel.activity.Activity_WebClient;
import net.sourceforge.gallarel.activity.MainActivity;
import net.sourceforge.gallarel.bean.InnerLetterBean;
import net.sourceforge.gallarel.httputils.Urls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

	@Before
	public void logIn() throws Exception {
		TestHost.animationsOff();
		Web.logIn();
	}

	private static int badge() {
		// A hidden badge counts as zero; a visible one must hold a number or parseInt throws.
		return MyApplication.innerBadgeView.getVisibility() == View.VISIBLE
				? Integer.parseInt(MyApplication.innerBadgeView.getText().toString()) : 0;
	}

	/** The message list of the tab whose view is given, once its first page is shown. */
	private static ListView letters(Supplier<View> tab) throws Exception {
		// The list's count includes two extra items besides the messages, as the 10 + 2 checks
		// show, so a count above 2 means at least one message row is shown.
		TestHost.waitFor(() -> tab.get() != null && ((PullToRefreshListView) tab.get().findViewById(R.id.inner_litter_list))
				.getRefreshableView().getAdapter().getCount() > 2);
		return ((PullToRefreshListView) tab.get().findViewById(R.id.inner_litter_list)).getRefreshableView();
	}

	/** The user drags the list up past its end and lets go: the next page is asked for. */
	private static void pullUp(PullToRefreshListView view) throws Exception {
		ListView list = view.getRefreshableView();
		// Selecting the second-to-last item moves the list to its end, and the measure and layout
		// at its current size apply that selection before the drag starts.
		list.setSelection(list.getCount() - 2);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		long t = SystemClock.uptimeMillis();
		// The drag starts 10 pixels above the bottom and moves up 200 dp, converted to pixels by
		// the screen density, in two 50 ms steps before the release.
		float y = view.getHeight() - 10, dy = 200 * view.getResources().getDisplayMetrics().density;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y - dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, y - dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, y - dy, 0));
	}

	/** A list's first page holds 10 of the 12 messages; pulling up loads the rest, and then nothing more. */
	@Test
	public void messagesLoadPageByPageUntilTotal() throws Exception {
		Activity_InnerLetter inbox = Robolectric.buildActivity(Activity_InnerLetter.class).setup().get();
		ListView list = letters(() -> inbox.getWindow().getDecorView());
		PullToRefreshListView view = inbox.findViewById(R.id.inner_litter_list);
		// 10 messages on the first page plus the two extra items; no toast yet, since the list is
		// not complete.
		assertEquals(10 + 2, list.getCount());
		assertNull(ShadowToast.getTextOfLatestToast());

		pullUp(view);
		// All 12 messages plus the two extra items; reaching the total raises the "已全部加载" toast.
		TestHost.waitFor(() -> list.getCount() == 12 + 2);
		assertEquals("已全部加载", ShadowToast.getTextOfLatestToast());
		// Position 0 is an extra item, so messages sit at 1 to 12 and position 12 holds the last
		// one.
		assertEquals("您获得一张加油满100减5元优惠券（第10期）", ((InnerLetterBean.ImageBean) list.getItemAtPosition(12)).getSketch());

		// Clears earlier toasts so the waited-for toast below must be a new one.
		ShadowToast.reset();
		pullUp(view);
		TestHost.waitForToast("已全部加载");
		assertEquals(12 + 2, list.getCount());
	}

	/**
	 * Offline, the inbox shows the reload hint, which loads the messages once a tap finds the network back; a
	 * refresh of the system messages that finds it gone again leaves no row behind.
	 */
	@Test
	public void inboxReloadsFromItsHintAndAFailedRefreshLeavesNoRows() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored; a null active network stands for offline.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity_InnerLetter inbox = Robolectric.buildActivity(Activity_InnerLetter.class).setup().get();
		TestHost.waitFor(() -> inbox.findViewById(R.id.hindtext_show) != null
				&& TestHost.text(inbox, R.id.hindtext_show).equals("加载失败，点击重新加载"));
		shadowOf(cm).setActiveNetworkInfo(online);
		inbox.findViewById(R.id.hindtext_show).performClick();
		assertEquals(10 + 2, letters(() -> inbox.getWindow().getDecorView()).getCount());

		inbox.findViewById(R.id.system_inner_letter).performClick();
		// The system messages tab is the second child of fl_container once its item has been
		// clicked.
		Supplier<View> system = () -> ((ViewGroup) inbox.findViewById(R.id.fl_container)).getChildAt(1);
		ListView list = letters(system);
		shadowOf(cm).setActiveNetworkInfo(null);
		((PullToRefreshListView) system.get().findViewById(R.id.inner_litter_list)).setRefreshing();
		TestHost.waitForToast("网络不可用，请检查网络");
		// A count of 2 means only the two extra items remain after the failed refresh.
		assertEquals(2, list.getCount());
	}

	/** 首页's inbox → the user's messages → a message opens its page, which marks it read: the badge falls. */
	@Test
	public void readMessageFromHomeInboxLowersBadge() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestHost.waitFor(() -> main.findViewById(R.id.imageInnerLetter) != null && MyApplication.innerBadgeView != null
				&& MyApplication.innerBadgeView.getVisibility() == View.VISIBLE);
		// The unread count before reading becomes the baseline for the drop of exactly one.
		int unread = badge();
		main.findViewById(R.id.imageInnerLetter).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		Activity_InnerLetter inbox = Robolectric.buildActivity(Activity_InnerLetter.class, open).setup().get();
		ListView list = letters(() -> inbox.getWindow().getDecorView());
		InnerLetterBean.ImageBean first = (InnerLetterBean.ImageBean) list.getItemAtPosition(1);
		assertEquals("您获得一张加油满200减10元优惠券", first.getSketch());
		// The first message, at position 1, starts out unread.
		assertEquals("0", first.getIsread());

		// Clicking the message records a start of Activity_WebClient whose path carries the
		// message id and its read flag.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent page = shadowOf(inbox).getNextStartedActivity();
		assertEquals(Activity_WebClient.class.getName(), page.getComponent().getClassName());
		Activity_WebClient web = Robolectric.buildActivity(Activity_WebClient.class, page).setup().get();
		String url = loaded(web);
		assertEquals(Urls.Host + "/h5/coupon/toTicketList?sysid=&id=M0001&isread=0", url);
		assertTrue(Web.fetch(url).contains("加油满200减10元 未使用"));
		web.findViewById(R.id.ll_left).performClick();

		// The badge drops only after both the page and the inbox have been left.
		inbox.findViewById(R.id.ll_left).performClick();
		TestHost.waitFor(() -> badge() == unread - 1);
	}

	private static String loaded(Activity_WebClient web) {
		return shadowOf((WebView) web.findViewById(R.id.wv_addoilcardrecharge)).getLastLoadedUrl();
	}

	/** An intent that Android hands to the running MainActivity (onNewIntent) instead of starting another. */
	private static Intent toRunningMain(Intent i) {
		// Both flags must be set; masking with them and comparing against the pair catches an
		// intent carrying only one.
		int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
		assertEquals(flags, i.getFlags() & flags);
		return i;
	}

	/** The next screen the activity started of the given class (others it started before are skipped). */
	private static Intent started(Activity activity, Class<?> screen) {
		// Each call takes the next recorded intent off the queue, so intents for other screens are
		// used up and skipped; if none matches, the test fails.
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
				return i;
			}
		}
		throw new AssertionError("not started: " + screen.getName());
	}

	/** A log-in that finds unused coupons no earlier log-in announced (601) shows the pop-up, which opens the user's coupon page; the next log-in doesn't. */
	@Test
	public void couponPopUpAfterLoginOpensCouponPage() throws Exception {
		// The first login answers 601, which the next screen receives as coustatecode.
		Intent afterLogin = TestHost.next(AccountJobsTest.login("13611111111", "c123456"));
		assertEquals(601, afterLogin.getIntExtra("coustatecode", -1));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, afterLogin).setup().get();
		// Of all the dialogs shown, the one holding iv_see is the coupon pop-up.
		ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.iv_see) != null).findFirst().get()
				.findViewById(R.id.iv_see).performClick();
		Activity_WebClient web = Robolectric.buildActivity(Activity_WebClient.class, started(main, Activity_WebClient.class))
				.setup().get();
		assertEquals(Urls.Host + "/h5/coupon/toTicketList?uniqueid=U20240003", loaded(web));
		assertTrue(Web.fetch(loaded(web)).contains("加油满150减8元 未使用"));
		// A second login answers 0, so no pop-up follows.
		assertEquals(0, TestHost.next(AccountJobsTest.login("13611111111", "c123456")).getIntExtra("coustatecode", -1));
	}

	/** Each app:// link a page holds takes the app where MyWebView sends it; other links load in place. */
	@Test
	public void pageLinksRouteToTheirScreens() throws Exception {
		String coupons = Urls.Host + "/h5/coupon/toTicketList?uniqueid=U20240001";
		Activity_WebClient web = Robolectric.buildActivity(Activity_WebClient.class,
				new Intent(RuntimeEnvironment.getApplication(), Activity_WebClient.class).putExtra("path", coupons)).setup().get();
		WebView view = web.findViewById(R.id.wv_addoilcardrecharge);
		WebViewClient client = shadowOf(view).getWebViewClient();
		String page = Web.fetch(coupons);
		// Each pair holds a link's text on the coupon page and the screen its app link must open.
		Object[][] routes = {{"去加油", Activity_StationNavigation.class}, {"我的加油卡", Activity_MineFuleCardList.class},
				{"个人中心", Activity_PersonInfo.class}, {"返回首页", MainActivity.class}, {"使用规则", Activity_WebClient.class}};
		for (Object[] r : routes) {
			// true means the client took the link over instead of loading it in the WebView.
			assertTrue(client.shouldOverrideUrlLoading(view, Web.link(page, (String) r[0])));
			Intent i = started(web, (Class<?>) r[1]);
			// Home goes back to the running MainActivity with operate "openhomepager" instead of a
			// new one.
			if (r[1] == MainActivity.class) assertEquals("openhomepager", toRunningMain(i).getStringExtra("operate"));
			if (r[1] == Activity_WebClient.class) assertEquals(Urls.Host + "/h5/coupon/rule", i.getStringExtra("path"));
		}
		// The share link opens no screen; it ends in a ShareDialog once its content is ready.
		client.shouldOverrideUrlLoading(view, Web.link(page, "分享"));
		TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);

		String shop = Web.link(page, "购买加油券");
		client.shouldOverrideUrlLoading(view, shop);
		// A plain link is loaded in place, so the WebView's last URL is the link itself.
		assertEquals(shop, loaded(web));
		String order = Web.link(Web.fetch(shop), "加油券礼包（满200减10元×3张） ¥25.00");
		client.shouldOverrideUrlLoading(view, order);
		page = Web.fetch(order);
		client.shouldOverrideUrlLoading(view, Web.link(page, "支付宝支付"));
		// With PayTask left at its unpaid value, the Alipay link ends in the cancelled-payment
		// toast.
		TestHost.waitForToast("取消支付");
		client.shouldOverrideUrlLoading(view, Web.link(page, "微信支付"));
		// WeChat pay starts the entry activity named after the app's package.
		assertEquals(web.getPackageName() + ".wxapi.WXPayEntryActivity",
				shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		client.shouldOverrideUrlLoading(view, Web.link(page, "继续购物"));
		assertEquals(Urls.Host + "/h5/shop/api", loaded(web));
		// The order placed above is listed as unpaid on the shop page.
		assertTrue(Web.fetch(loaded(web)).contains("加油券礼包（满200减10元×3张） 未支付"));

		// The shop page for an unknown user offers a login link, which sends the app to
		// MainActivity to log out.
		client.shouldOverrideUrlLoading(view, Web.link(Web.fetch(Urls.Host + "/h5/shop/api?uniqueid=nobody"), "登录"));
		Intent logout = toRunningMain(started(web, MainActivity.class));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Delivered to a running MainActivity as a new intent, the logout finishes it, starts the
		// login screen and clears the login type.
		main.newIntent(logout);
		assertTrue(main.get().isFinishing());
		started(main.get(), Activity_Login.class);
		assertEquals("", MyApplication.spm.getValue("user_logintype", String.class));
		// The rule page's back link finishes the web screen.
		client.shouldOverrideUrlLoading(view, Web.link(Web.fetch(Urls.Host + "/h5/coupon/rule"), "返回"));
		assertTrue(web.isFinishing());
		ShadowDialog.reset(); // forget the dialogs shown so far
		client.shouldOverrideUrlLoading(view, Web.link(Web.fetch(coupons), "分享")); // its image arrives after the screen is left
		TestHost.settle(3000);
		// The share started after the screen was left must not open its dialog during the 3000 ms
		// settle.
		assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);
	}
}
