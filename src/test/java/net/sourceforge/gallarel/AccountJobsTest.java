/*
 * Drives the app's account screens end to end against a live server object: each test builds one
 * screen with Robolectric, types into its fields, clicks its buttons and then checks the next
 * started intent, a toast, a dialog or saved user data. The static helpers start, type, click,
 * confirm, messageDialog, drawn and login are shared by every test and by each other; login itself
 * is start, two types and a click. Screens never chain on their own here, so a test starts each
 * following screen itself from the intent the previous one produced and hands results back with
 * receiveResult. SMS and picture codes are read back from the server, so no test needs fixed
 * codes.
 */
package net.sourceforge.gallarel;

import static net.sourceforge.gallarel.TestHost.next;
import static net.sourceforge.gallarel.TestHost.assertNext;
import static net.sourceforge.gallarel.TestHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

import net.sourceforge.gallarel.activity.Activity_AliAccountBindAppAccount;
import net.sourceforge.gallarel.activity.Activity_Area3;
import net.sourceforge.gallarel.activity.Activity_ChangePwdByNo;
import net.sourceforge.gallarel.activity.Activity_ChangePwdByOriginalPwd;
import net.sourceforge.gallarel.activity.Activity_ForgetPassWord;
import net.sourceforge.gallarel.activity.Activity_ForgetPassWord_New;
import net.sourceforge.gallarel.activity.Activity_Login;
import net.sourceforge.gallarel.activity.Activity_ModifyPhoneNum;
import net.sourceforge.gallarel.activity.Activity_ModifyPhoneNumResult;
import net.sourceforge.gallarel.activity.Activity_QuChongPhoneNum;
import net.sourceforge.gallarel.activity.Activity_ResetPwd;
import net.sourceforge.gallarel.activity.Activity_ResetPwdSuccess;
import net.sourceforge.gallarel.activity.Activity_SelectChangePwdWay;
import net.sourceforge.gallarel.activity.Activity_Register;
import net.sourceforge.gallarel.activity.Activity_Register_new1;
import net.sourceforge.gallarel.activity.Activity_Register_setPwd;
import net.sourceforge.gallarel.activity.Fast_Login;
import net.sourceforge.gallarel.activity.Fast_Login_New;
import net.sourceforge.gallarel.activity.MainActivity;
import net.sourceforge.gallarel.tools.DeviceIdUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.server.StandInServer;

/** The account jobs (log in, SMS log-in, Alipay, register, passwords, phone checks) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Set fresh in setUp from TestHost.appReady and queried by tests for the SMS and picture codes
	 * it issued.
	 */
	private StandInServer server;

	/**
	 * MyApplication holds static login state and shared preferences, so this clears the login
	 * type, turns password remembering off and marks the user logged out before each test; without
	 * this, the remembered-password check in the first test could pass on a value left by another
	 * test.
	 */
	@Before
	public void setUp() throws Exception {
		server = TestHost.appReady();
		MyApplication.spm.setValue("user_logintype", "", String.class);
		MyApplication.spm.setValue("user_rempwd", "0", String.class);
		MyApplication.loginSuccess = false;
	}

	/**
	 * Clears the login type again after each test, so a logged-in state does not leak into the
	 * next test class.
	 */
	@After
	public void logOut() {
		MyApplication.spm.setValue("user_logintype", "", String.class);
	}

	/**
	 * Sets the intent's class to the wanted screen, so an intent taken from getNextStartedActivity
	 * or a fresh one both work; setup takes the activity through create, start and resume before
	 * the settle.
	 */
	static <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
		T a = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
		// Calls TestHost.settle before the screen is returned, so the first check sees the screen
		// after this step, not mid-start.
		TestHost.settle(100);
		return a;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * The settle after the click lets the handler's work run before the test looks at the result.
	 */
	static void click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		TestHost.settle(50);
	}

	/** Presses the confirm button of the dialog the screen shows (after the network reply). */
	static void confirm() throws Exception {
		// Network replies arrive later, so this polls until the newest alert dialog exists and is
		// showing; it fails if none ever shows.
		TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The positive button is the confirm button; clicking it runs the app's listener, which in
		// the login tests starts the next screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHost.settle(50);
	}

	/** The app's own message dialog (layout_message_dialog*) once it shows. */
	static Dialog messageDialog() throws Exception {
		// Waits on ShadowDialog rather than ShadowAlertDialog because the app's own message dialog
		// is a plain Dialog; the bt_confirm check keeps a loading dialog that is showing first
		// from being taken for it.
		TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** What the picture code the screen drew reads (the user sees it on the image). */
	static String drawn(Activity a, String field) throws Exception {
		// Reads the named private field of the screen's own class by reflection; getDeclaredField
		// does not search superclasses, so the field must be declared on that exact class.
		Field f = a.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return (String) f.get(a);
	}

	/**
	 * Opens a fresh login screen, fills account and password and presses log in; callers then read
	 * the outcome from next, a toast or a dialog.
	 */
	static Activity_Login login(String account, String password) throws Exception {
		Activity_Login a = start(Activity_Login.class, new Intent());
		type(a, R.id.et_name, account);
		type(a, R.id.et_pwd, password);
		click(a, R.id.tv_login);
		return a;
	}

	/** Taps the row of the area list that shows name, once the server's list has arrived. */
	private static void pick(Activity_Area3 area, String name) throws Exception {
		// The list fills only after the server answers, so the row lookup runs inside waitFor.
		ListView list = (ListView) area.findViewById(R.id.lv_area);
		// A one-element array because the lambda cannot assign a local; -1 means not found yet,
		// and with duplicate names the last matching row wins.
		int[] row = new int[] { -1 };
		TestHost.waitFor(() -> {
			for (int i = 0; i < list.getCount(); i++) if (name.equals(list.getItemAtPosition(i))) row[0] = i;
			return row[0] >= 0;
		});
		// The list's item-click listener is triggered with no view; the province tap loads cities,
		// and the city tap sets the result.
		list.performItemClick(null, row[0], 0);
		TestHost.settle(50);
	}

	@Test
	public void passwordLoginRemembersThePasswordAndOpensMain() throws Exception {
		Activity_Login a = start(Activity_Login.class, new Intent());
		// The default area shown before any pick.
		assertEquals("北京市  东城区", ((TextView) a.findViewById(R.id.et_area)).getText().toString());
		click(a, R.id.rl_area);
		Intent areaIntent = shadowOf(a).getNextStartedActivity();
		Activity_Area3 area = start(Activity_Area3.class, areaIntent);
		// First pick a province, then one of its cities; the area screen then reports result code
		// 2001 with the choice.
		pick(area, "广东");
		pick(area, "广州");
		assertEquals(2001, shadowOf(area).getResultCode());
		// Hands the area screen's result back to the login screen as the system would, which
		// rewrites the area field.
		shadowOf(a).receiveResult(areaIntent, 2001, shadowOf(area).getResultIntent());
		assertEquals("广东  广州", ((TextView) a.findViewById(R.id.et_area)).getText().toString());
		// Turns on password remembering, so the later fresh login screen must come up with the
		// password filled in.
		click(a, R.id.tv_rempwd);
		type(a, R.id.et_name, "13800000000");
		type(a, R.id.et_pwd, "a123456");
		click(a, R.id.tv_login);

		assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(MyApplication.loginSuccess);
		// The stored user info comes from the server's log-in reply for this account.
		assertEquals("U20240001", MyApplication.spm.getUserInfo().uniqueid);
		Activity_Login again = start(Activity_Login.class, new Intent());
		assertEquals("a123456", ((EditText) again.findViewById(R.id.et_pwd)).getText().toString());
	}

	@Test
	public void aProvinceTappedAgainAfterItsCityLoadWasCancelledListsItsCities() throws Exception {
		Activity_Login a = start(Activity_Login.class, new Intent());
		click(a, R.id.rl_area);
		Activity_Area3 area = start(Activity_Area3.class, shadowOf(a).getNextStartedActivity());
		ListView list = (ListView) area.findViewById(R.id.lv_area);
		TestHost.waitFor(() -> list.getCount() > 0);
		// Steps through the already loaded rows until the province row is found; it assumes the
		// row is present.
		int guangdong = 0;
		while (!"广东".equals(list.getItemAtPosition(guangdong))) guangdong++;
		list.performItemClick(null, guangdong, 0);
		ShadowDialog.getLatestDialog().cancel(); // the loading dialog, before the cities arrive
		list.performItemClick(null, guangdong, 0);
		pick(area, "广州");
		assertEquals(2001, shadowOf(area).getResultCode());
		assertEquals("广州", shadowOf(area).getResultIntent().getStringExtra("city"));
	}

	@Test
	public void anEmptyPasswordIsNotSentAndFiveWrongOnesLockTheAccount() throws Exception {
		// With no password typed, a toast appears at once and nothing is sent.
		Activity_Login a = start(Activity_Login.class, new Intent());
		type(a, R.id.et_name, "13600000005");
		click(a, R.id.tv_login);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_pwd, "wrong1");
		// Four wrong tries count down the tries left: i = 1 expects 4 left, i = 4 expects 1 left.
		for (int i = 1; i < 5; i++) {
			click(a, R.id.tv_login);
			waitForToast("账号或密码错误，还可尝试" + (5 - i) + "次");
		}
		// The fifth wrong try shows the message dialog instead of a toast; it is dismissed here.
		click(a, R.id.tv_login);
		messageDialog().dismiss();
		// Even the right password now gets the locked message, and confirming it opens the new
		// forgotten-password screen without logging in.
		type(a, R.id.et_pwd, "e123456");
		click(a, R.id.tv_login);
		Dialog locked = messageDialog();
		assertEquals("很抱歉,您输入密码连续错误5次,请修改密码后登录",
				((TextView) locked.findViewById(R.id.tv_message)).getText().toString());
		locked.findViewById(R.id.bt_confirm).performClick();
		assertNext(Activity_ForgetPassWord_New.class, shadowOf(a).getNextStartedActivity());
		assertFalse(MyApplication.loginSuccess);
	}

	@Test
	public void forcedResetAfter308SetsTheNewPassword() throws Exception {
		// This account's log-in reply brings up a dialog whose confirm opens the reset screen; the
		// user stays logged out.
		Activity_Login login = login("13900000000", "b123456");
		confirm();
		Intent resetIntent = shadowOf(login).getNextStartedActivity();
		assertNext(Activity_ResetPwd.class, resetIntent);
		assertFalse(MyApplication.loginSuccess);

		Activity_ResetPwd reset = start(Activity_ResetPwd.class, resetIntent);
		// The first picture code is drawn by the screen itself, so it is read from the screen's
		// field rather than from the server.
		type(reset, R.id.et_picturecode_1, drawn(reset, "pictureCode_value_1"));
		click(reset, R.id.tv_getcode);
		TestHost.waitFor(() -> server.lastSmsCode("13900000000") != null);
		// A wrong SMS code is tried first to check the rejection toast, then the code the server
		// sent.
		type(reset, R.id.et_code, "000000");
		click(reset, R.id.tv_submit1);
		waitForToast("短信验证码错误");
		type(reset, R.id.et_code, server.lastSmsCode("13900000000"));
		click(reset, R.id.tv_submit1);
		// A right SMS code reveals the second step, with its own new picture code field.
		TestHost.waitFor(() -> reset.findViewById(R.id.view_step_two).isShown());
		type(reset, R.id.et_newpwd, "b654321");
		type(reset, R.id.et_newpwdagain, "b654321");
		type(reset, R.id.et_picturecode_2, drawn(reset, "pictureCode_value_2"));
		click(reset, R.id.tv_submit2);
		Intent done = next(reset);
		assertNext(Activity_ResetPwdSuccess.class, done);
		Activity_ResetPwdSuccess success = start(Activity_ResetPwdSuccess.class, done);
		// The success screen reports result 2002; passing it back to the reset screen finishes it,
		// and passing it to the login screen empties the password field for the new password.
		click(success, R.id.tv_submit);
		assertEquals(2002, shadowOf(success).getResultCode());
		shadowOf(reset).receiveResult(done, 2002, null);
		assertTrue(reset.isFinishing());
		shadowOf(login).receiveResult(resetIntent, 2002, null);
		assertEquals("", ((TextView) login.findViewById(R.id.et_pwd)).getText().toString());

		type(login, R.id.et_pwd, "b654321");
		click(login, R.id.tv_login);
		assertNext(MainActivity.class, next(login));
	}

	@Test
	public void cardPhoneCheckAfter309ThenLogsIn() throws Exception {
		// This account's reply leads, after the dialog, to a phone check of the card's reserved
		// number.
		Activity_Login login = login("13600000003", "c123456");
		confirm();
		Intent checkIntent = shadowOf(login).getNextStartedActivity();
		assertNext(Activity_ModifyPhoneNum.class, checkIntent);

		Activity_ModifyPhoneNum check = start(Activity_ModifyPhoneNum.class, checkIntent);
		// The screen shows the account's phone masked, while the SMS goes to the card's reserved
		// number, so the code is read for that other number.
		assertEquals("136****0003", ((TextView) check.findViewById(R.id.tv_phonenum)).getText().toString());
		type(check, R.id.et_picturecode_1, drawn(check, "pictureCode_value"));
		click(check, R.id.tv_getcode);
		waitForToast("验证码已发送至加油卡预留手机号137****0003");
		type(check, R.id.et_code, server.lastSmsCode("13700000003"));
		click(check, R.id.tv_submit);
		// The result screen gets ischecksuccess true; result 2003 back at the login screen then
		// opens main and logs in.
		Intent result = next(check);
		assertNext(Activity_ModifyPhoneNumResult.class, result);
		assertTrue(result.getBooleanExtra("ischecksuccess", false));

		shadowOf(login).receiveResult(checkIntent, 2003, null);
		assertNext(MainActivity.class, shadowOf(login).getNextStartedActivity());
		assertTrue(MyApplication.loginSuccess);
	}

	@Test
	public void duplicatePhoneAfter310IsConfirmedBySmsThenLogsIn() throws Exception {
		// Here no dialog comes first: the log-in reply itself starts the duplicate-phone screen.
		Activity_Login login = login("13600000004", "d123456");
		Intent confirmIntent = next(login);
		assertNext(Activity_QuChongPhoneNum.class, confirmIntent);

		Activity_QuChongPhoneNum confirm = start(Activity_QuChongPhoneNum.class, confirmIntent);
		// A new phone is entered and confirmed by SMS; the screen finishes with 2003, and the last
		// line shows the new phone now logs in with the old password.
		type(confirm, R.id.et_phonenum, "13600000044");
		click(confirm, R.id.tv_getcode);
		TestHost.waitFor(() -> server.lastSmsCode("13600000044") != null);
		type(confirm, R.id.et_code, server.lastSmsCode("13600000044"));
		click(confirm, R.id.tv_submit);
		TestHost.waitFor(confirm::isFinishing);
		assertEquals(2003, shadowOf(confirm).getResultCode());

		shadowOf(login).receiveResult(confirmIntent, 2003, null);
		assertNext(MainActivity.class, shadowOf(login).getNextStartedActivity());
		assertNext(MainActivity.class, next(login("13600000044", "d123456")));
	}

	/** Phone, the server's picture code (typed in lower case if so asked), then the SMS code it sends, and on. */
	private void passPictureAndSmsCodes(Activity a, String phone, boolean lowerCase) throws Exception {
		// Shared by the SMS log-in, register and forgotten-password screens, which use the same
		// field and button ids.
		type(a, R.id.et_phonenum, phone);
		String captcha = serverCaptcha(a, R.id.im_getimg);
		// Passing true checks that the server accepts the picture code in lower case.
		type(a, R.id.et_code_graph, lowerCase ? captcha.toLowerCase() : captcha);
		click(a, R.id.tv_getcode);
		waitForToast("验证码已发送");
		type(a, R.id.et_code, server.lastSmsCode(phone));
		click(a, R.id.tv_register);
	}

	/** Waits for the server's picture code to show on the screen; returns the text it shows. */
	private String serverCaptcha(Activity a, int imageId) throws Exception {
		// The screen first shows a local image; only a bitmap 120 pixels wide counts as the
		// server's picture having arrived.
		ImageView image = (ImageView) a.findViewById(imageId);
		TestHost.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 120);
		// The server keys picture codes by the device id the app sends, so the same id is used to
		// read it back.
		return server.captchaCode(DeviceIdUtil.getDeviceId(a));
	}

	@Test
	public void smsLoginWithTheServersPictureCodeOpensMain() throws Exception {
		Activity_Login login = start(Activity_Login.class, new Intent());
		click(login, R.id.phoneNum_loglin);
		Fast_Login_New a = start(Fast_Login_New.class, shadowOf(login).getNextStartedActivity());
		click(a, R.id.cb_agreement);
		passPictureAndSmsCodes(a, "13800000000", true);
		assertNext(MainActivity.class, next(a));
		// An SMS log-in stores login type "1", a password log-in leaves it as the test set it.
		assertEquals("1", MyApplication.spm.getValue("user_logintype", String.class));
		assertEquals("U20240001", MyApplication.spm.getUserInfo().uniqueid);
	}

	@Test
	public void smsLoginRejectsAWrongPictureCodeAndSendsAnUnknownPhoneToRegister() throws Exception {
		// The extra from = 1 is given when the screen is started without the login screen in front
		// of it.
		Fast_Login_New a = start(Fast_Login_New.class, new Intent().putExtra("from", 1));
		String code = serverCaptcha(a, R.id.im_getimg);
		type(a, R.id.et_phonenum, "13512345678");
		// Picks a code that always differs from the real one: if the real code is AAAA, BBBB is
		// typed, otherwise AAAA.
		type(a, R.id.et_code_graph, code.equals("AAAA") ? "BBBB" : "AAAA");
		click(a, R.id.tv_getcode);
		waitForToast("图片验证码错误");
		type(a, R.id.et_code_graph, code);
		click(a, R.id.tv_getcode);
		// A phone with no account gets a dialog offering to register, and no SMS is sent to it.
		messageDialog().findViewById(R.id.bt_confirm).performClick();
		Intent registerIntent = shadowOf(a).getNextStartedActivity();
		assertNext(Activity_Register.class, registerIntent);
		assertEquals(null, server.lastSmsCode("13512345678"));

		Activity_Register register = start(Activity_Register.class, registerIntent);
		type(register, R.id.et_phonenum, "13512345678");
		click(register, R.id.tv_getcode);
		waitForToast("验证码已发送");
		type(register, R.id.et_code, server.lastSmsCode("13512345678"));
		click(register, R.id.tv_register);
		// The register screen passes the phone on to the set-password screen.
		Intent setPwd = next(register);
		assertNext(Activity_Register_setPwd.class, setPwd);
		assertEquals("13512345678", setPwd.getStringExtra("phone"));
	}

	@Test
	public void olderSmsLoginLogsInOnceWithACode() throws Exception {
		// The older SMS log-in screen has no picture code.
		Fast_Login a = start(Fast_Login.class, new Intent().putExtra("from", 1));
		type(a, R.id.et_phonenum, "13600000006");
		click(a, R.id.tv_getcode);
		waitForToast("验证码已发送");
		String sms = server.lastSmsCode("13600000006");
		type(a, R.id.et_code, sms);
		click(a, R.id.cb_agreement);
		click(a, R.id.tv_register);
		assertNext(MainActivity.class, next(a));

		Fast_Login again = start(Fast_Login.class, new Intent().putExtra("from", 1));
		type(again, R.id.et_phonenum, "13600000006");
		click(again, R.id.tv_getcode);
		waitForToast("验证码已发送");
		// Types a code that is not the newest one: the first code if the second send changed it,
		// else a made-up one, so a used code cannot log in again.
		type(again, R.id.et_code, sms.equals(server.lastSmsCode("13600000006")) ? "000000" : sms);
		click(again, R.id.cb_agreement);
		click(again, R.id.tv_register);
		waitForToast("短信验证码错误");
	}

	@Test
	public void registerWithPictureAndSmsCodeThenTheNewAccountLogsIn() throws Exception {
		Activity_Login login = start(Activity_Login.class, new Intent());
		click(login, R.id.tv_register);
		Activity_Register_new1 a = start(Activity_Register_new1.class, shadowOf(login).getNextStartedActivity());
		passPictureAndSmsCodes(a, "13588880001", false);
		Intent setPwdIntent = next(a);
		assertNext(Activity_Register_setPwd.class, setPwdIntent);

		Activity_Register_setPwd setPwd = start(Activity_Register_setPwd.class, setPwdIntent);
		type(setPwd, R.id.et_pwd, "n123456");
		// Mismatched passwords are stopped with a toast before anything is sent.
		type(setPwd, R.id.et_pwdagain, "n123457");
		click(setPwd, R.id.tv_register);
		waitForToast("两次输入的密码不一致");
		type(setPwd, R.id.et_pwdagain, "n123456");
		click(setPwd, R.id.tv_register);
		assertNext(MainActivity.class, next(setPwd));
		// Only main is started after setting the password, no further screen.
		assertNull(shadowOf(setPwd).getNextStartedActivity());
		assertEquals("13588880001", MyApplication.spm.getUserInfo().phone);

		// The new account then logs in with the password just set.
		assertNext(MainActivity.class, next(login("13588880001", "n123456")));
	}

	@Test
	public void registeringARegisteredPhoneOffersLogIn() throws Exception {
		// A phone that already has an account gets a dialog whose confirm opens the login screen.
		Activity_Register_new1 a = start(Activity_Register_new1.class, new Intent().putExtra("from", 1));
		type(a, R.id.et_phonenum, "13800000000");
		type(a, R.id.et_code_graph, serverCaptcha(a, R.id.im_getimg));
		click(a, R.id.tv_getcode);
		Dialog registered = messageDialog();
		assertEquals("该手机号已注册，请直接登录", ((TextView) registered.findViewById(R.id.tv_message)).getText().toString());
		registered.findViewById(R.id.bt_confirm).performClick();
		assertNext(Activity_Login.class, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void forgottenPasswordIsSetAfterPictureAndSmsCodes() throws Exception {
		Activity_Login login = start(Activity_Login.class, new Intent());
		click(login, R.id.tv_forgetpwd);
		Activity_ForgetPassWord_New a = start(Activity_ForgetPassWord_New.class, shadowOf(login).getNextStartedActivity());
		passPictureAndSmsCodes(a, "13600000007", false);
		Intent changeIntent = next(a);
		assertNext(Activity_ChangePwdByNo.class, changeIntent);

		Activity_ChangePwdByNo change = start(Activity_ChangePwdByNo.class, changeIntent);
		type(change, R.id.et_pwd, "g654321");
		// Mismatched passwords raise the toast at once, so the latest toast is read without
		// waiting.
		type(change, R.id.et_pwdagain, "g654312");
		click(change, R.id.tv_register);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(change, R.id.et_pwdagain, "g654321");
		click(change, R.id.tv_register);
		assertNext(Activity_Login.class, next(change));

		// The old password is now wrong and counts as the first of five tries.
		login("13600000007", "g123456");
		waitForToast("账号或密码错误，还可尝试4次");
		assertNext(MainActivity.class, next(login("13600000007", "g654321")));
	}

	@Test
	public void changePasswordWhileLoggedInByTheOldPasswordOrByPhone() throws Exception {
		assertNext(MainActivity.class, next(login("13600000006", "f123456")));
		// The change-password screen is reached by an action string plus the app's package; the
		// package manager must resolve it to that screen.
		Intent module = new Intent("100013").setPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(Activity_SelectChangePwdWay.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(module, 0).activityInfo.name);
		Activity_SelectChangePwdWay way = start(Activity_SelectChangePwdWay.class, module);

		// Changing by the old password rejects a wrong old one, then succeeds, finishes the screen
		// and lets the new password log in.
		click(way, R.id.rl_changebyorignpwd);
		Activity_ChangePwdByOriginalPwd change = start(Activity_ChangePwdByOriginalPwd.class, next(way));
		type(change, R.id.et_originalpwd, "f000000");
		type(change, R.id.et_pwd, "f654321");
		type(change, R.id.et_pwdagain, "f654321");
		click(change, R.id.tv_submit);
		waitForToast("原密码错误");
		type(change, R.id.et_originalpwd, "f123456");
		click(change, R.id.tv_submit);
		waitForToast("修改成功");
		assertTrue(change.isFinishing());
		assertNext(MainActivity.class, next(login("13600000006", "f654321")));

		// The same selection screen also opens changing by phone, which after the SMS code carries
		// this account's user id to the set-password screen.
		click(way, R.id.rl_changebyphone);
		Activity_ForgetPassWord byPhone = start(Activity_ForgetPassWord.class, next(way));
		type(byPhone, R.id.et_phonenum, "13600000006");
		click(byPhone, R.id.tv_getcode);
		waitForToast("验证码已发送");
		type(byPhone, R.id.et_code, server.lastSmsCode("13600000006"));
		click(byPhone, R.id.tv_register);
		Intent setNew = next(byPhone);
		assertNext(Activity_ChangePwdByNo.class, setNew);
		assertEquals("100011", setNew.getStringExtra("userId"));
	}

	@Test
	public void alipayLoginIsNotAuthorisedAndTheBindScreenLogsInWithTheAppAccount() throws Exception {
		Activity_Login login = start(Activity_Login.class, new Intent());
		// Tapping the iv_aliauthor icon shows an authorisation-failed toast and starts no screen.
		click(login, R.id.iv_aliauthor);
		waitForToast("授权失败");
		assertEquals(null, shadowOf(login).getNextStartedActivity());

		// The bind screen is started directly with the extras it reads; binding with the right app
		// password logs in as login type "3".
		Activity_AliAccountBindAppAccount bind = start(Activity_AliAccountBindAppAccount.class, new Intent()
				.putExtra("aliopenid", "2088000000000001").putExtra("province", "北京市").putExtra("city", "东城区"));
		type(bind, R.id.et_name, "13800000000");
		type(bind, R.id.et_pwd, "a000000");
		click(bind, R.id.tv_bind);
		waitForToast("账号或密码错误");
		type(bind, R.id.et_pwd, "a123456");
		click(bind, R.id.tv_bind);
		assertNext(MainActivity.class, next(bind));
		assertEquals("3", MyApplication.spm.getValue("user_logintype", String.class));
		assertEquals("U20240001", MyApplication.spm.getUserInfo().uniqueid);
	}
}
