/*
 * Drives the profile screens and the 我的 tab of MainActivity through Robolectric against the server
 * from TestHost.server(), checking both the views and what ends up in SPManager. Each test first
 * logs in with the real login request, so the stored session matches a normal login. Screens are
 * then built from the intents their predecessors started, and results are handed back with
 * receiveResult. Helpers find list rows by their visible text, and mine() clears dialogs and
 * queued intents so that each tap's own intent or dialog is the one seen. Tests that change the
 * offered version or the host restore them in finally blocks, because that state is shared with
 * later tests.
 */
package net.sourceforge.gallarel;

import static net.sourceforge.gallarel.TestHost.text;
import static net.sourceforge.gallarel.TestHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.drarivo.charge.institute.R;
import com.privevel.mobile.hisports.customedialog.SingleColumnDialog;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import net.sourceforge.gallarel.activity.Activity_Area;
import net.sourceforge.gallarel.activity.Activity_Area2;
import net.sourceforge.gallarel.activity.Activity_ChangePersonInfo;
import net.sourceforge.gallarel.activity.Activity_Login;
import net.sourceforge.gallarel.activity.Activity_PersonInfo;
import net.sourceforge.gallarel.activity.Activity_Setting;
import net.sourceforge.gallarel.activity.Activity_Signin;
import net.sourceforge.gallarel.activity.MainActivity;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.bean.UserInfo;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.tools.SPManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BiFunction;

/** 我的 and the profile: edit, avatar, region, log-out, the utilities and the screens the list opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
	/**
	 * The application's settings store, read in setUp after TestHost.appReady so it is the same
	 * instance the screens use.
	 */
	private SPManager spm;

	@Before
	public void setUp() throws Exception {
		TestHost.appReady();
		spm = MyApplication.spm;
		TestHost.animationsOff();
	}

	@Test
	public void profileIsRefreshedEditedWithTheIdTypeWheelAndShownAgainFromTheServer() throws Exception {
		login("13700000000", "c123456");
		Activity_PersonInfo info = start(Activity_PersonInfo.class, null);
		// A first pull-to-refresh loads the profile from the server before any field is edited.
		refresh(info);

		Activity_ChangePersonInfo edit = next(info, R.id.rl_email, Activity_ChangePersonInfo.class);
		((EditText) edit.findViewById(R.id.et_content)).setText("wang@example.com");
		edit.findViewById(R.id.tv_right).performClick();
		TestHost.waitFor(edit::isFinishing);
		// Result code 10 is what the edit screen sends back after a successful save.
		assertEquals(10, shadowOf(edit).getResultCode());

		edit = next(info, R.id.rl_idtype, Activity_ChangePersonInfo.class);
		TextView typeName = (TextView) edit.findViewById(R.id.tv_idtypename);
		// Index 1 on the wheel is the passport type, as the label check below confirms.
		chooseIdType(edit, 1);
		assertEquals("护照", typeName.getText().toString());
		((EditText) edit.findViewById(R.id.et_idnum)).setText("E12345678");
		edit.findViewById(R.id.tv_right).performClick();
		TestHost.waitFor(edit::isFinishing);

		// Replaces the stored user with one that holds only the unique id, so the values checked
		// below can only come from the server's reply to the refresh, not from local storage.
		UserInfo forgotten = new UserInfo();
		forgotten.uniqueid = "U20240020";
		spm.saveUserInfo(forgotten);
		refresh(info);
		assertEquals("wang@example.com", text(info, R.id.tv_email));
		assertEquals("护照", text(info, R.id.tv_idtypename));
		assertEquals("E12345678", text(info, R.id.tv_idnum));
	}

	@Test
	public void editRejectsAnEmptyNameAWrongIdNumberAndAnEmailTheServerRefuses() throws Exception {
		login("13700000000", "c123456");
		// The from extra picks the field to edit: 1 here is the name, 7 the ID type and number, 3
		// the email.
		Activity_ChangePersonInfo name = start(Activity_ChangePersonInfo.class, new Intent().putExtra("from", 1));
		((EditText) name.findViewById(R.id.et_content)).setText("");
		name.findViewById(R.id.tv_right).performClick();
		// The toast is read straight after the click, so the empty-name check runs locally without
		// a request.
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());

		Activity_ChangePersonInfo id = start(Activity_ChangePersonInfo.class, new Intent().putExtra("from", 7));
		chooseIdType(id, 0);
		((EditText) id.findViewById(R.id.et_idnum)).setText("44010119900101123");
		id.findViewById(R.id.tv_right).performClick();
		assertEquals("请输入正确身份证号", ShadowToast.getTextOfLatestToast());
		assertFalse(id.isFinishing());

		Activity_ChangePersonInfo email = start(Activity_ChangePersonInfo.class, new Intent().putExtra("from", 3));
		((EditText) email.findViewById(R.id.et_content)).setText("wang.example.com");
		email.findViewById(R.id.tv_right).performClick();
		// The email is sent to the server, which refuses it, so the toast is awaited rather than
		// read at once.
		waitForToast("邮箱格式不正确");
		assertFalse(email.isFinishing());
	}

	@Test
	public void avatarFromTheCameraIsUploadedServedBackAndSavedAsTheHeadImage() throws Exception {
		login("13700000000", "c123456");
		Activity_PersonInfo info = start(Activity_PersonInfo.class, null);
		info.findViewById(R.id.rl_changeportrait).performClick();
		// The portrait dialog offers a camera option, and tapping it starts the capture intent.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
		Intent camera = shadowOf(info).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A RESULT_OK from the camera makes the screen ask for a crop next.
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);

		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop intent names its output file, and the test writes a 30x40 JPEG there as the
		// cropped image before returning RESULT_OK.
		File cut = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap photo = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(cut);
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);

		// The upload runs in the background, and the head image becomes a server upload URL only
		// when it completes.
		TestHost.waitFor(() -> spm.getUserInfo().headimage.contains("/upload/"));
		// The bytes served at that URL must equal the cropped file byte for byte.
		assertTrue(Arrays.equals(read(new java.io.FileInputStream(cut)), read(new URL(spm.getUserInfo().headimage).openStream())));
		String uploaded = spm.getUserInfo().headimage;
		// After a refresh from the server the stored head image must not change, which shows the
		// server kept the new URL.
		refresh(info);
		assertEquals(uploaded, spm.getUserInfo().headimage);
	}

	@Test
	public void regionIsSavedFromTheServersListsAndFromTheLocalAreaDb() throws Exception {
		login("13700000000", "c123456");
		Activity_PersonInfo info = start(Activity_PersonInfo.class, null);
		// Activity_Area2 lists provinces and then cities that it takes from the server.
		Activity_Area2 area2 = next(info, R.id.ll_area, Activity_Area2.class);
		ListView list = (ListView) area2.findViewById(R.id.lv_area);
		pick(list, "广东");
		pick(list, "深圳");
		// Choosing the city finishes the screen; the intent that next() only peeked is consumed
		// here to deliver result code 10 to the profile.
		TestHost.waitFor(area2::isFinishing);
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), 10, null);
		assertEquals("广东 深圳", text(info, R.id.tv_area));

		// Activity_Area takes its lists from the local area database and returns no result here,
		// so only a refresh from the server shows the saved region.
		Activity_Area area = start(Activity_Area.class, null);
		list = (ListView) area.findViewById(R.id.lv_area);
		pick(list, "江苏");
		pick(list, "南京");
		TestHost.waitFor(area::isFinishing);
		refresh(info);
		assertEquals("江苏 南京", text(info, R.id.tv_area));
	}

	@Test
	public void logOutFromTheProfileEndsTheSessionAndOpensLogin() throws Exception {
		login("13700000000", "c123456");
		MainActivity main = mine();
		main.findViewById(R.id.rl_myinfo).performClick();
		Intent toInfo = shadowOf(main).getNextStartedActivity();
		// The intent sent by the profile row is kept so the result can be delivered back to
		// MainActivity against it.
		Activity_PersonInfo info = start(Activity_PersonInfo.class, toInfo);
		info.findViewById(R.id.bt_exitlogin).performClick();
		// Confirming the log-out alert ends the session and finishes the screen with result code
		// 2.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestHost.waitFor(info::isFinishing);
		assertEquals(2, shadowOf(info).getResultCode());

		// MainActivity reacts to code 2 by opening login, finishing itself and blanking the login
		// type and user id.
		shadowOf(main).receiveResult(toInfo, 2, null);
		assertEquals(Activity_Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertEquals("", spm.getValue("user_logintype", String.class));
		assertEquals("", spm.getValue("user_id", String.class));
	}

	@Test
	public void settingShowsAndClearsTheCacheAndItsExitDialogLogsOut() throws Exception {
		login("13700000000", "c123456");
		// cacheFile writes 30720 bytes, which the setting screen shows rounded to two places as
		// 0.03MB.
		cacheFile();
		MainActivity main = mine();
		Intent toSetting = mineItem(main, "设置");
		Activity_Setting setting = start(Activity_Setting.class, toSetting);
		TextView size = (TextView) setting.findViewById(R.id.tv_cachesize);
		// The cache size is computed in the background, so the label is polled instead of read
		// once.
		TestHost.waitFor(() -> "0.03MB".equals(size.getText().toString()));
		setting.findViewById(R.id.ll_clearcache).performClick();
		TestHost.waitFor(() -> "0.00MB".equals(size.getText().toString()));

		setting.findViewById(R.id.ll_exitlogin).performClick();
		// The exit prompt here is a custom Dialog, not an AlertDialog, so its confirm view is
		// found by id.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		assertTrue(setting.isFinishing());
		// Whatever code the setting screen finished with is passed to MainActivity, which must
		// then open login.
		shadowOf(main).receiveResult(toSetting, shadowOf(setting).getResultCode(), null);
		assertEquals(Activity_Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", spm.getValue("user_logintype", String.class));
	}

	@Test
	public void mineClearsTheCacheAndCallsTheHotline() throws Exception {
		login("13800000000", "a123456");
		File cached = cacheFile();
		MainActivity main = mine();
		// The 我的 row shows the same 30 KB as 0.03 MB, with a space, unlike the setting screen.
		TestHost.waitFor(() -> rowText(main, "清除缓存").equals("0.03 MB"));
		// Tapping the cache row opens a confirmation alert instead of a screen, so no intent is
		// started.
		assertNull(mineItem(main, "清除缓存"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestHost.waitFor(() -> rowText(main, "清除缓存").equals("0.00 MB"));
		// Confirming removes the cache file itself, not only the displayed size.
		assertFalse(cached.exists());

		assertNull(mineItem(main, "客服热线"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent call = TestHost.next(main);
		// Confirming the hotline alert dials directly with ACTION_CALL instead of opening the
		// dialler.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void mineChecksForAnUpdateAndDownloadsTheOfferedPackage() throws Exception {
		login("13800000000", "a123456");
		MainActivity main = mine();
		// While the server offers the current version, the check ends in a toast and starts no
		// screen.
		assertNull(mineItem(main, "检查更新"));
		waitForToast("当前版本已经是最新版本");

		// Offering 2.0 makes the check raise an update alert; the finally block puts 1.0 back so
		// later tests start without an update offer.
		TestHost.server().offerVersion("2.0", 0);
		try {
			mineItem(main, "检查更新");
			TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("发现新版本 2.0", shadowOf(dialog).getTitle().toString());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Accepting starts the download, which ends in the package verification toast.
			waitForToast("安装包校验失败，请重新下载");
		} finally {
			TestHost.server().offerVersion("1.0", 0);
		}
	}

	@Test
	public void anUpdateTheUserIgnoresIsNotOfferedAgainAtTheNextStart() throws Exception {
		login("13800000000", "a123456");
		// Removing the stored update info clears any earlier ignore choice, so the first start
		// below is sure to offer 3.0.
		spm.deleteKey("version_updateinfo");
		TestHost.server().offerVersion("3.0", 0);
		try {
			// MainActivity checks for an update on start-up, so building it is enough to raise the
			// alert.
			Robolectric.buildActivity(MainActivity.class).setup();
			TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((CheckBox) shadowOf(dialog).getView()).setChecked(true);
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			// After the reset getLatestAlertDialog returns null, so any alert raised by the second
			// start would show up below.
			ShadowAlertDialog.reset();

			Robolectric.buildActivity(MainActivity.class).setup();
			// Waits 1.5 seconds, so an update check from the second start has time to raise its
			// alert.
			TestHost.settle(1500);
			assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			TestHost.server().offerVersion("1.0", 0);
		}
	}

	@Test
	public void signInShowsTheServersStreakAndMilestones() throws Exception {
		login("13800000000", "a123456");
		MainActivity main = mine();
		Activity_Signin signin = start(Activity_Signin.class, mineItem(main, "每日签到"));
		// The streak count, the points and the six milestone views all come from the server's
		// sign-in data, so the streak is polled first.
		TestHost.waitFor(() -> "12".equals(text(signin, R.id.tv_days1)));
		assertEquals("380.0", text(signin, R.id.tv_ntegral));
		assertEquals(6, ((android.view.ViewGroup) signin.findViewById(R.id.ll_atlas)).getChildCount());
	}

	@Test
	public void mineOpensAboutConsultationAndServerChoiceWhichSwitchesTheHost() throws Exception {
		login("13800000000", "a123456");
		MainActivity main = mine();
		// These rows start activities by intent, and target() resolves each one through the
		// manifest rather than reading a component.
		assertEquals("Activity_About", target(mineItem(main, "关于我们")));
		assertEquals("Activity_Consultation", target(mineItem(main, "油站咨询")));
		Intent toHost = mineItem(main, "服务器选择");
		assertEquals("Activity_SelectHost", target(toHost));

		// Urls.Host and Urls.mUrls are static and shared with every later test, so Host is saved
		// here and both are rebuilt in finally.
		String host = net.sourceforge.gallarel.httputils.Urls.Host;
		Activity host2 = start(net.sourceforge.gallarel.activity.Activity_SelectHost.class, toHost);
		try {
			// Choosing rl_ceshi rebuilds the URLs on Host_ceshi, which shows in the prefix of
			// URL_LOGIN.
			host2.findViewById(R.id.rl_ceshi).performClick();
			assertTrue(net.sourceforge.gallarel.httputils.Urls.mUrls.URL_LOGIN
					.startsWith(net.sourceforge.gallarel.httputils.Urls.Host_ceshi));
			// Confirming the choice starts MainActivity.
			host2.findViewById(R.id.tv_sure).performClick();
			assertEquals(MainActivity.class.getName(), shadowOf(host2).getNextStartedActivity().getComponent().getClassName());
		} finally {
			net.sourceforge.gallarel.httputils.Urls.Host = host;
			net.sourceforge.gallarel.httputils.Urls.mUrls = new net.sourceforge.gallarel.httputils.Urls();
		}
	}

	// ---------------------------------------------------------------- helpers

	/** Logs in at the server and keeps the user as Activity_Login.loginSuccess does. */
	private void login(String account, String password) throws Exception {
		// The server key is saved to settings and also passed to the request, so screens opened
		// later find it in settings.
		AppUtils.saveServerPublicKey(spm, TestHost.server().serverPublicKey());
		// A one-element array lets the callback hand the parsed reply out of the anonymous class;
		// the wait below polls it until it is set.
		final Map<String, Object>[] reply = new Map[1];
		// The reply is parsed with the private half of the key pair made at start-up.
		final String privateKey = RSAUtils.getPrivateKey(MyApplication.map_keyPair);
		// Login type "1", a fresh random AES key and the app's public key go with the account;
		// both city arguments are fixed to 北京.
		HttpRequestHelper.postLogin("1", AppUtils.getRandomAesKey(), RSAUtils.getPublicKey(MyApplication.map_keyPair),
				TestHost.server().serverPublicKey(), "1", account, password, "北京", "北京", new RequestCallBack<String>() {
					public void onSuccess(ResponseInfo<String> info) {
						reply[0] = HttpParseData.parseLogin(privateKey, info);
					}

					public void onFailure(HttpException error, String msg) {
						// Any HTTP failure fails the test with its message.
						throw new AssertionError(msg);
					}
				});
		TestHost.waitFor(() -> reply[0] != null);
		// A reply that parses but reports failure stops the test here, before anything is stored.
		assertTrue(((ResultMessage) reply[0].get("resultmsg")).result);
		UserInfo user = (UserInfo) reply[0].get("userinfo");
		// The user id, user info and login type "1" are stored under the same keys that the
		// log-out tests later check are blanked.
		spm.setValue("user_id", user.userid, String.class);
		spm.saveUserInfo(user);
		spm.setValue("user_logintype", "1", String.class);
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// Copies the given intent so that setClass does not alter the caller's intent, which tests
		// reuse with receiveResult; null gives an empty intent.
		Intent i = intent == null ? new Intent() : new Intent(intent);
		// setup() drives the activity through create, start and resume, so it is returned on
		// screen.
		return Robolectric.buildActivity(cls, i.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	/** Clicks a view that starts a screen and starts that screen with the intent sent. */
	private static <T extends Activity> T next(Activity from, int view, Class<T> cls) {
		from.findViewById(view).performClick();
		// peek leaves the intent queued, so a test can still take it with getNextStartedActivity
		// to deliver a result.
		Intent sent = shadowOf(from).peekNextStartedActivity();
		// Fails when the click started a screen of another class.
		assertEquals(cls.getName(), sent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, sent).setup().get();
	}

	private static void refresh(Activity_PersonInfo info) throws InterruptedException {
		PullToRefreshScrollView sv = (PullToRefreshScrollView) info.findViewById(R.id.sv_data);
		// setRefreshing starts the same load as a pull-down; the wait ends once the view reports
		// the refresh done.
		sv.setRefreshing();
		TestHost.waitFor(() -> !sv.isRefreshing());
	}

	/** Opens the ID type wheel (loading the types first) and confirms the item at index. */
	private static void chooseIdType(Activity_ChangePersonInfo edit, int index) throws InterruptedException {
		edit.findViewById(R.id.rl_idtype).performClick();
		// The wheel dialog appears only after the ID types are loaded, so it is polled for by its
		// type and by being shown.
		TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SingleColumnDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog wheel = ShadowDialog.getLatestDialog();
		((net.sourceforge.wheelview.WheelView) wheel.findViewById(R.id.wv_cardnum)).setSeletion(index);
		wheel.findViewById(R.id.tv_sure).performClick();
	}

	/** Waits for the list to show name and taps it. */
	private static void pick(ListView list, String name) throws InterruptedException {
		// The matching index is passed out of the lambda through this one-element array.
		final int[] at = { -1 };
		TestHost.waitFor(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// Rows are built fresh from the adapter on each pass, so they can be read whether
				// or not the list has laid them out.
				View row = list.getAdapter().getView(i, null, list);
				// Rows carry their label in tv_content or in tv_name; tv_content is read when the
				// row has it, otherwise tv_name.
				if (name.equals(((TextView) row.findViewById(row.findViewById(R.id.tv_content) != null ? R.id.tv_content
						: R.id.tv_name)).getText().toString())) {
					at[0] = i;
					return true;
				}
			}
			return false;
		});
		// The click goes through the ListView, so the screen's item listener receives the
		// position.
		list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], 0);
	}

	/** MainActivity on its 我的 tab with the module list loaded. */
	private static MainActivity mine() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
		// The 服务器选择 row is taken as the sign that the module list has loaded; rowText gives "?"
		// until it exists.
		TestHost.waitFor(() -> !rowText(main, "服务器选择").equals("?"));
		// Clears alerts and queued intents left by start-up, so mineItem and the tests see only
		// what their own taps produce.
		ShadowAlertDialog.reset();
		shadowOf(main).clearNextStartedActivities();
		return main;
	}

	/** What found makes of the position and view of the 我的 row with that title, or missing while there is no such row. */
	private static <T> T mineRow(MainActivity main, String title, BiFunction<Integer, View, T> found, T missing) {
		// If the list view is missing, the loop does not run and missing is returned instead of an
		// exception.
		ListView list = (ListView) main.findViewById(R.id.lv_mylistview);
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Rows match on the exact text of tv_content1, not on a substring.
			if (title.equals(((TextView) row.findViewById(R.id.tv_content1)).getText().toString())) {
				return found.apply(i, row);
			}
		}
		return missing;
	}

	/** Taps the 我的 row with that title; the intent it started, or null. */
	private static Intent mineItem(MainActivity main, String title) {
		ListView list = (ListView) main.findViewById(R.id.lv_mylistview);
		// mineRow returns false when no row has the title, and that becomes a test failure below.
		boolean tapped = mineRow(main, title, (i, row) -> {
			list.performItemClick(row, i, 0);
			return true;
		}, false);
		if (!tapped) {
			throw new AssertionError("no row " + title);
		}
		// Gives null when the row opened a dialog or did anything else that starts no activity.
		return shadowOf(main).getNextStartedActivity();
	}

	/** The side text of the 我的 row with that title ("?" while the row is missing). */
	private static String rowText(MainActivity main, String title) {
		// tv_photo holds a row's side text, such as the cache size.
		return mineRow(main, title, (i, row) -> ((TextView) row.findViewById(R.id.tv_photo)).getText().toString(), "?");
	}

	/** The simple name of the activity the intent resolves to in the manifest. */
	private static String target(Intent intent) {
		// Resolves through the manifest, so rows whose intents carry only an action still name
		// their activity.
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		// Keeps the part after the last dot, so net.sourceforge.gallarel.activity.Activity_About
		// gives Activity_About.
		return name.substring(name.lastIndexOf('.') + 1);
	}

	/** 30 KB in the camera's image cache. */
	private static File cacheFile() throws Exception {
		// mkdirs creates the cache directory when needed; the file then gets 30 × 1024 = 30720
		// zero bytes.
		File f = new File(net.sourceforge.gallarel.tools.Constants.ImageCache_Camera, "cached.jpg");
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[30 * 1024]);
		out.close();
		return f;
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Copies in 4 KB chunks until read reports the end of the stream; the stream is closed
		// here too.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
