/*
 * Tests the app's start under Robolectric: each test launches MainActivity through the manifest's
 * launch intent, then polls with TestHost.waitFor until the wanted texts or dialogs appear, read
 * through StartApp.visibleTexts. The shared preferences in MyApplication.spm carry state between
 * the app and the tests. setUp logs the user out and saves a 北京 location before each test, and
 * logIn saves a user the way the login screen does. Tests that change state kept past their own
 * run, such as the saved city or the server's version offer, put it back in a finally block so the
 * tests after them start the same way.
 */
package net.sourceforge.gallarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import com.drarivo.charge.institute.R;
import com.jauker.widget.BadgeView;

import net.sourceforge.gallarel.activity.Activity_Login;
import net.sourceforge.gallarel.activity.Activity_WebClient;
import net.sourceforge.gallarel.activity.MainActivity;
import net.sourceforge.gallarel.bean.UserInfo;
import net.sourceforge.gallarel.tools.SPManager;
import net.sourceforge.gallarel.tools.Spkey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's start: MainActivity and its three tabs, the update check, the account check, module clicks. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	/**
	 * Application context from Robolectric, used for the package manager and the connectivity
	 * service.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Assigned in setUp, so logIn and the tests must not touch it before setUp has run.
	 */
	private SPManager spm;

	@Before
	public void setUp() throws Exception {
		// MyApplication.spm is read only after TestHost.appReady returns.
		TestHost.appReady();
		spm = MyApplication.spm;
		// Every test starts logged out, and the tests that need a user call logIn again.
		logIn(null);
		// These four location keys give the saved city that the title bar shows. theSavedCityStays
		// overrides them with 上海.
		spm.setValue("locate_city", "北京", String.class);
		spm.setValue("locate_province", "北京", String.class);
		spm.setValue("locate_citycode", "110000", String.class);
		spm.setValue("locate_provincecode", "110000", String.class);
	}

	/** Saves the user as Activity_Login.loginSuccess does; null logs out. */
	private void logIn(String userJson) {
		// A null argument is parsed from "{}", so an empty UserInfo overwrites any earlier user,
		// and user_logintype "" marks the session as logged out.
		UserInfo user = MyApplication.gson.fromJson(userJson == null ? "{}" : userJson, UserInfo.class);
		spm.saveUserInfo(user);
		spm.setValue("user_logintype", userJson == null ? "" : "1", String.class);
	}

	private MainActivity launch() {
		// Asserting the launcher component first means a manifest change fails here, before any
		// screen checks run.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	private static String texts(MainActivity main) {
		return StartApp.visibleTexts(main);
	}

	@Test
	public void startShowsTheThreeTabsFromTheServer() throws Exception {
		// The realname and phone in this user are checked later on the 我的 tab, with the phone
		// shown masked as 138****0000.
		logIn("{\"userid\":\"100001\",\"uniqueid\":\"U20240001\",\"phone\":\"13800000000\",\"realname\":\"张测试\",\"logintype\":\"1\"}");
		MainActivity main = launch();
		TabHost tabs = main.findViewById(R.id.tabhost);

		// 首页: title bar with the city, the module grid, today's prices, coupon and message badges
		TestHost.waitFor(() -> texts(main).contains("7.62") && texts(main).contains("我的加油卡"));
		String home = texts(main);
		// visibleTexts walks views in layout order, so startsWith checks that the title bar with
		// setUp's city is the first text on screen.
		assertTrue(home, home.startsWith("北京\n好客e站\n"));
		assertTrue(home, home.contains("油卡充值\n加油记录\n") && home.contains("92#汽油\n7.62\n95#汽油\n8.11\n"));
		AdapterView<?> grid = main.findViewById(R.id.gv1008);
		// badge inspects the siblings of each view it is given: the letter icon and the third
		// module cell.
		TestHost.waitFor(() -> badge(main.findViewById(R.id.imageInnerLetter)) && badge(grid.getChildAt(2).findViewById(R.id.badgeView_layout)));

		// 加油: the station nearest to the device and a grid of guns to choose from
		tabs.getTabWidget().getChildTabViewAt(1).performClick();
		TestHost.waitFor(() -> texts(main).contains("北京东单加油站"));
		AdapterView<?> guns = main.findViewById(R.id.gv_gunnum);
		assertEquals(20, guns.getCount());
		assertTrue(texts(main), texts(main).contains("19#\n其他\n提交"));
		// Position 2 selects the third gun. After a short settle, its number must show in the
		// selected orange colour.
		guns.performItemClick(guns.getChildAt(2), 2, 0);
		TestHost.settle(100);
		TextView third = guns.getChildAt(2).findViewById(R.id.tv_gunnum);
		assertEquals(main.getResources().getColor(R.color.front_orange_1), third.getCurrentTextColor());

		// 我的: the user's header and the server's list
		tabs.getTabWidget().getChildTabViewAt(2).performClick();
		TestHost.waitFor(() -> texts(main).contains("电子加油卡"));
		assertTrue(texts(main), texts(main).contains("张测试\n138****0000\n"));
	}

	/** The device's position arrives before the open-city list: the saved open city (上海) stays, not 北京. */
	@Test
	public void theSavedCityStaysWhenTheLocationComesBeforeTheCityList() throws Exception {
		spm.setValue("locate_city", "上海", String.class);
		spm.setValue("locate_province", "上海", String.class);
		spm.setValue("locate_citycode", "310000", String.class);
		spm.setValue("locate_provincecode", "310000", String.class);
		// Emptying the kept home data means the prices shown must come from this launch's server
		// replies.
		spm.setValue(Spkey.SP_HOMEDATA, "", String.class);
		try {
			MainActivity main = launch();
			TestHost.waitFor(() -> texts(main).contains("我的加油卡"));
			// The extra half second lets a late switch of city show up before the assertions run.
			TestHost.settle(500);
			assertTrue(texts(main), texts(main).startsWith("上海\n") && texts(main).contains("92#汽油\n7.58\n"));
			assertEquals("上海", spm.getValue("locate_city", String.class));
		} finally {
			// setUp is run again to write the 北京 keys back.
			setUp(); // the saved city is kept on disk: the tests after this one start from 北京 again
		}
	}

	/** Offline with nothing kept, 我的 shows its reload hint; a tap on it once the network is back shows the server's list. */
	@Test
	public void mineReloadsFromItsHintOnceOnline() throws Exception {
		logIn("{\"userid\":\"100001\",\"uniqueid\":\"U20240001\",\"phone\":\"13800000000\",\"logintype\":\"1\"}");
		spm.setValue(Spkey.SP_HOMEDATA, "", String.class);
		spm.setValue(Spkey.SP_MINEDATA, "", String.class);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored, and a null active network makes
		// the app see itself as offline.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = launch();
		((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
		TestHost.waitFor(() -> texts(main).contains("加载失败，点击重试"));
		shadowOf(cm).setActiveNetworkInfo(online);
		// The tap on the hint happens only after the network is restored, so the reload can reach
		// the server.
		main.findViewById(R.id.tv_minehint).performClick();
		TestHost.waitFor(() -> texts(main).contains("电子加油卡"));
		assertFalse(texts(main).contains("加载失败，点击重试"));
	}

	/** The badge laid over the view shows a count. */
	private static boolean badge(View target) {
		// The target's parent must be a ViewGroup. The first visible BadgeView among its children
		// decides: "3" or "12" pass, while "0", "" or "05" fail.
		ViewGroup frame = (ViewGroup) target.getParent();
		for (int i = 0; i < frame.getChildCount(); i++) {
			View v = frame.getChildAt(i);
			if (v instanceof BadgeView && v.getVisibility() == View.VISIBLE) {
				return ((TextView) v).getText().toString().matches("[1-9][0-9]*");
			}
		}
		return false;
	}

	@Test
	public void aForcedUpdateCannotBeRefused() throws Exception {
		// The server now offers 9.9 with flag 1. The finally block restores "1.0" and 0 so later
		// launches get the usual offer.
		TestHost.server().offerVersion("9.9", 1);
		try {
			launch();
			TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("发现新版本 9.9", shadowOf(offer).getTitle().toString());
			// A null custom view means the dialog has no 不再提示 checkbox.
			assertNull("no 不再提示 box on a forced update", shadowOf(offer).getView());
			// Refusing the forced update must open a second, still-showing dialog instead of
			// letting the app carry on.
			offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			TestHost.settle(100);
			AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(again != offer && again.isShowing());
			assertEquals("更新后才能使用，是否更新？", shadowOf(again).getMessage().toString());
		} finally {
			TestHost.server().offerVersion("1.0", 0);
		}
	}

	@Test
	public void anAccountFlaggedByTheServerIsLoggedOut() throws Exception {
		// User 100002 is the account the server flags, so the launch must end on the login screen
		// with the saved login type cleared.
		logIn("{\"userid\":\"100002\",\"uniqueid\":\"U20240002\",\"phone\":\"13900000000\",\"logintype\":\"1\"}");
		MainActivity main = launch();
		TestHost.waitFor(main::isFinishing);
		assertEquals(Activity_Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", spm.getValue("user_logintype", String.class));
	}

	@Test
	public void moduleClicksFollowTheModuleFlags() throws Exception {
		MainActivity main = launch();
		TestHost.waitFor(() -> texts(main).contains("我的加油卡"));
		AdapterView<?> grid = main.findViewById(R.id.gv1008);

		// performItemClick with a null view still calls the grid's listener. Positions follow the
		// module order the server returns.
		grid.performItemClick(null, 0, 0); // 油卡充值: not open
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		grid.performItemClick(null, 1, 0); // 加油记录: needs a login, nobody is logged in
		assertEquals(Activity_Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Native modules start an implicit intent, and screenFor resolves it to the activity class
		// that answers it.
		grid.performItemClick(null, 5, 0); // 油站导航: native, the screen answering its code
		assertEquals("net.sourceforge.gallarel.activity.Activity_StationNavigation", screenFor(main));

		grid.performItemClick(null, 3, 0); // 办卡指南: H5 page in the app's web screen
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(Activity_WebClient.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("path"), web.getStringExtra("path").endsWith("/html/cardGuide/index.html"));
		assertTrue(web.getBooleanExtra("showtitle", false));

		// Logging in after launch changes only the saved preferences. The click that follows reads
		// them without relaunching the activity.
		logIn("{\"userid\":\"100001\",\"uniqueid\":\"U20240001\",\"phone\":\"13800000000\",\"logintype\":\"1\"}");
		grid.performItemClick(null, 1, 0); // 加油记录 once logged in
		assertEquals("net.sourceforge.gallarel.activity.Activity_AddOilRecord", screenFor(main));
		assertFalse(main.isFinishing());
	}

	/** The activity that answers the next started (implicit) intent. */
	private String screenFor(MainActivity main) {
		// The intent must be limited to the app's own package, so resolveActivity picks one of the
		// app's own activities.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(app.getPackageName(), intent.getPackage());
		return app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
	}
}
