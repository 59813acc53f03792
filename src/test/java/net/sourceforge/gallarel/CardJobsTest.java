/*
 * Drives the fuel-card screens end to end under Robolectric. Every test first logs a seeded user
 * in by writing its profile and the server key into shared preferences, then clicks through views,
 * dialogs and the activities each screen starts. Robolectric only records the activities a screen
 * starts, so each next screen is built by hand from the recorded intent, and form results are
 * handed back to the card list with receiveResult. Payment outcomes are switched through static
 * fields on PayTask and IWXAPI, and a finally block puts them back to the unpaid value the other
 * tests rely on. Server replies arrive asynchronously, so the tests poll conditions and toasts
 * through TestHost.
 */
package net.sourceforge.gallarel;

import static net.sourceforge.gallarel.AccountJobsTest.type;
import static net.sourceforge.gallarel.TestHost.text;
import static net.sourceforge.gallarel.TestHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.drarivo.charge.institute.R;
import com.drarivo.charge.institute.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldeno.share.ShareDialog_Success;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import net.sourceforge.gallarel.activity.Activity_AddOilCardBund;
import net.sourceforge.gallarel.activity.Activity_CheckBindCardPhone;
import net.sourceforge.gallarel.activity.Activity_ConsumeQuery;
import net.sourceforge.gallarel.activity.Activity_FuleCardRecharge;
import net.sourceforge.gallarel.activity.Activity_FuleCardRechargeSuccess;
import net.sourceforge.gallarel.activity.Activity_MineFuleCardList;
import net.sourceforge.gallarel.activity.Activity_QueryResult;
import net.sourceforge.gallarel.activity.Activity_RechargeQuery;
import net.sourceforge.gallarel.activity.Activity_WebClient;
import net.sourceforge.gallarel.activity.Activity_carCardQuery;
import net.sourceforge.gallarel.activity.Pay_Success;
import net.sourceforge.gallarel.bean.UserInfo;
import net.sourceforge.gallarel.tools.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

/** The fuel-card jobs (my cards, bind, recharge online and by recharge card, queries, fleet cards) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {
	/**
	 * The card the U20240001 list is expected to show and that the recharge tests top up; rows are
	 * matched against its grouped form rather than this raw string.
	 */
	private static final String CARD1 = "1000113200000001";

	/** Saves the seeded user as Activity_Login.loginSuccess does, with the server key that login's 300 hands over. */
	private static void login(String uniqueid) throws Exception {
		// The server is needed for its public key below, and the key pair wait comes before any
		// key is saved into preferences.
		StandInServer s = TestHost.server();
		TestHost.waitForKeyPair();
		UserInfo user = null;
		// Scans every entry of the bundled users.json and keeps the last one whose info.uniqueid
		// matches; when none matches, user stays null and null is what gets saved.
		for (JsonElement e : JsonParser.parseReader(new InputStreamReader(
				StandInServer.class.getResourceAsStream("data/users.json"), StandardCharsets.UTF_8)).getAsJsonArray()) {
			UserInfo u = new Gson().fromJson(e.getAsJsonObject().get("info"), UserInfo.class);
			if (u.uniqueid.equals(uniqueid)) user = u;
		}
		MyApplication.spm.saveUserInfo(user);
		// Login type "1" is stored next to the profile; MessageJobsTest later checks that logging
		// out clears this same key to an empty string.
		MyApplication.spm.setValue("user_logintype", "1", String.class);
		AppUtils.saveServerPublicKey(MyApplication.spm, s.serverPublicKey());
	}

	private static <T extends Activity> T start(Class<T> c, Intent intent) {
		// Runs the activity through its setup lifecycle and makes it visible, so its views can be
		// clicked, measured and laid out.
		return Robolectric.buildActivity(c, intent).setup().visible().get();
	}

	/** Starts the screen that the activity under test asked for, with the intent it sent. */
	private static <T extends Activity> T next(Activity from, Class<T> c) throws Exception {
		// Fetches the intent the activity recorded for class c and builds that screen from it, so
		// extras pass between steps exactly as the app set them.
		return start(c, TestHost.nextIntent(from, c));
	}

	private static void click(Activity a, int id) {
		// performClick runs the listener at once; anything it hands to the network must still be
		// waited for.
		a.findViewById(id).performClick();
	}

	/** Waits for the dialog with this message and taps its "确定". */
	private static void confirm(String message) throws Exception {
		// Matches the message text as well, because an earlier dialog stays the latest one until a
		// new one shows; without this check a stale dialog could be confirmed.
		TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main-looper work the button posted before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown row of the card list whose card number is given (null when none). */
	private static View row(Activity_MineFuleCardList a, String card) {
		// The list only creates child rows during layout, so it is measured and laid out at 1080
		// by 4000 pixels first; without this getChildCount stays at zero or stale, and a row that
		// does not fit in the 4000 pixels is reported as null.
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_add_card)).getRefreshableView();
		lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 1080, 4000);
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView no = lv.getChildAt(i).findViewById(R.id.tv_card_number);
			// The row shows the number in groups of four, so the card is formatted the same way
			// with getDeviderString before comparing.
			if (no != null && no.getText().toString().equals(AppUtils.getDeviderString(card, 4))) return lv.getChildAt(i);
		}
		return null;
	}

	private static Activity_MineFuleCardList myCards() throws Exception {
		// Starts the list through its action "100018" limited to the app's package; the assertion
		// first proves the manifest resolves this action to Activity_MineFuleCardList.
		Intent module = new Intent("100018").setPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(Activity_MineFuleCardList.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(module, 0).activityInfo.name);
		return start(Activity_MineFuleCardList.class, module);
	}

	private static Activity_FuleCardRecharge rechargeScreen(String uniqueid) throws Exception {
		login(uniqueid);
		Activity_MineFuleCardList list = myCards();
		// The list loads from the server asynchronously, so the row is polled for before its
		// top-up control is clicked.
		TestHost.waitFor(() -> row(list, CARD1) != null);
		row(list, CARD1).findViewById(R.id.tv_top_up).performClick();
		return next(list, Activity_FuleCardRecharge.class);
	}

	@Test
	public void myCardsListUnbindGuideAndFleetQuery() throws Exception {
		login("U20240001");
		Activity_MineFuleCardList list = myCards();
		// Waits for the second card, the one the test then unbinds.
		TestHost.waitFor(() -> row(list, "1000113200000002") != null);
		assertEquals("个人卡", ((TextView) row(list, CARD1).findViewById(R.id.tv_cardtype)).getText().toString());

		// On this row tv_integral is the control that raises the unbind confirmation.
		row(list, "1000113200000002").findViewById(R.id.tv_integral).performClick();
		confirm("确定解绑该加油卡？");
		waitForToast("解绑成功");
		// The row must disappear from the open list without a reload.
		assertNull(row(list, "1000113200000002"));
		// A freshly started list confirms the unbind reached the server and is not only a local
		// removal.
		Activity_MineFuleCardList again = myCards();
		TestHost.waitFor(() -> row(again, CARD1) != null);
		assertNull(row(again, "1000113200000002"));

		// Only the started intents are checked here; neither the guide nor the fleet query screen
		// is built.
		click(list, R.id.ll_bankazhinan);
		Intent guide = shadowOf(list).getNextStartedActivity();
		assertEquals(Activity_WebClient.class.getName(), guide.getComponent().getClassName());
		assertTrue(guide.getStringExtra("path").endsWith("/html/cardGuide/index.html"));
		click(list, R.id.ll_carcardquery);
		assertEquals(Activity_carCardQuery.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	/** Types the code the server sent to the phone, submits, and hands the form's result back to the card list. */
	/** Picks the amount grid's own-amount cell and types the amount into it. */
	private static void typeOwnAmount(Activity_FuleCardRecharge pay, String amount) {
		android.widget.GridView amounts = pay.findViewById(R.id.gv_moneynum);
		// Position 3 is the own-amount cell; the idle lets the work posted by the click run before
		// the grid is laid out.
		amounts.performItemClick(amounts.getChildAt(3), 3, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The grid creates its cells only during layout, so it is measured at 1080 by 400 before
		// getChildAt(3) can be read.
		amounts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		amounts.layout(0, 0, 1080, 400);
		((EditText) amounts.getChildAt(3).findViewById(R.id.et_moneynum)).setText(amount);
	}

	/**
	 * The code comes from the server's record of the last SMS sent to that phone; the result code
	 * is checked before it is delivered, since the list reacts to it only through receiveResult.
	 */
	private static void submitCode(Activity_MineFuleCardList list, Activity form, int field, String phone, int result) throws Exception {
		type(form, field, TestHost.server().lastSmsCode(phone));
		click(form, R.id.bt_submit);
		TestHost.waitFor(form::isFinishing);
		assertEquals(result, shadowOf(form).getResultCode());
		shadowOf(list).receiveResult(form.getIntent(), result, shadowOf(form).getResultIntent());
	}

	@Test
	public void cardWaitingForItsReservedPhoneOpensThePhoneCheckThenLists() throws Exception {
		login("U20240002");
		Activity_MineFuleCardList list = myCards();
		// No click leads here: for U20240002 the list itself starts the phone check once its card
		// list fails.
		Activity_CheckBindCardPhone check = next(list, Activity_CheckBindCardPhone.class);
		assertEquals("卡列表获取失败，请校验手机号", text(list, R.id.tv_hint));

		click(check, R.id.tv_getcode);
		confirm("验证码已发送至加油卡预留手机号137****0000");
		// The phone check finishes with result 102, while the bind form finishes with 10.
		submitCode(list, check, R.id.et_code, "13700000000", 102);
		// Checked without waiting, right after the result is handed back to the list.
		assertNotNull(row(list, "1000113200000004"));
		Activity_MineFuleCardList again = myCards();
		TestHost.waitFor(() -> row(again, "1000113200000004") != null);
	}

	@Test
	public void bindACardWithHolderIdTypeAndTheCodeSentToItsReservedPhone() throws Exception {
		login("U20240003");
		Activity_MineFuleCardList list = myCards();
		// U20240003 starts with no cards, so the list settles on its empty hint.
		TestHost.waitFor(() -> "无加油卡数据".equals(text(list, R.id.tv_hint)));
		click(list, R.id.ll_addoilcard);
		Activity_AddOilCardBund bind = next(list, Activity_AddOilCardBund.class);
		// The id type shows only after the form has loaded it, so the wait keeps later steps from
		// running on a blank field.
		TestHost.waitFor(() -> "身份证".equals(text(bind, R.id.tv_accounttype)));

		type(bind, R.id.et_name, "王绑定");
		click(bind, R.id.rl_accounttype); // the types may still be on their way: the dialog follows them
		// Polls until a dialog holding tv_sure is the latest one, since an earlier dialog may
		// still be reported.
		TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null);
		Dialog types = ShadowDialog.getLatestDialog();
		// Accepts the dialog's preselected entry, which the next assertion expects to be the
		// default type.
		types.findViewById(R.id.tv_sure).performClick();
		assertEquals("身份证", text(bind, R.id.tv_accounttype));
		type(bind, R.id.et_certificate, "120101198502023456");
		type(bind, R.id.et_oilcardnum, "1000113200000003");
		click(bind, R.id.tv_getcode);
		confirm("验证码已发送至加油卡预留手机号136****0000");
		// Only after the form's result is delivered does the list reload and show the new card,
		// hence the wait that follows.
		submitCode(list, bind, R.id.et_codenum, "13600000000", 10);
		TestHost.waitFor(() -> row(list, "1000113200000003") != null);
	}

	@Test
	public void bindingACardAlreadyMineAnswers303AndClosesTheForm() throws Exception {
		login("U20240001");
		// Built with an empty intent and no list behind it; only the card number is filled before
		// asking for a code.
		Activity_AddOilCardBund bind = start(Activity_AddOilCardBund.class, new Intent());
		type(bind, R.id.et_oilcardnum, CARD1);
		click(bind, R.id.tv_getcode);
		confirm("该加油卡已绑定到您的账号");
		// The form finishes straight after the confirmation, and the unchanged button text shows
		// no code countdown was started.
		assertTrue(bind.isFinishing());
		assertEquals("获取验证码", text(bind, R.id.tv_getcode));
	}

	@Test
	public void rechargeOnlineWithAlipayStaysUnpaid() throws Exception {
		Activity_FuleCardRecharge pay = rechargeScreen("U20240001");
		click(pay, R.id.ll_alipay);
		click(pay, R.id.surecharge);
		// With PayTask left at its unpaid value, the 1500 ms settle gives any late toast, screen
		// or finish time to appear before the three checks.
		TestHost.settle(1500);
		assertEquals(0, ShadowToast.shownToastCount());
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertFalse(pay.isFinishing());
	}

	@Test
	public void paidAlipayRechargeShowsTheReceiptAndItsCouponShare() throws Exception {
		// Set before the flow starts; the finally block restores "6001" so later tests still see
		// unpaid Alipay.
		PayTask.paidStatus = "9000";
		try {
			Activity_FuleCardRechargeSuccess done = paidAlipayReceipt();
			assertEquals("支付宝支付", text(done, R.id.tv_payway));
			// No amount was typed, so this is the amount the recharge screen had selected by
			// itself; a typed amount shows as "300.0" instead.
			assertEquals("500", text(done, R.id.tv_moneynum));
			// The order number the server returned is passed on as payorderno and starts with R.
			assertTrue(done.getIntent().getStringExtra("payorderno").startsWith("R"));
			TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog_Success);
			Dialog share = ShadowDialog.getLatestDialog();
			assertEquals("5", ((TextView) share.findViewById(R.id.text_num)).getText().toString());
			share.findViewById(R.id.tv_send).performClick();
			// tv_send must close the share dialog.
			TestHost.waitFor(() -> !share.isShowing());
		} finally {
			PayTask.paidStatus = "6001";
		}
	}

	/** A 500 recharge paid with Alipay (the test sets it to answer paid), up to its receipt. */
	private static Activity_FuleCardRechargeSuccess paidAlipayReceipt() throws Exception {
		// Sets no payment status itself: callers must set PayTask.paidStatus to "9000" first, or
		// next finds no receipt intent.
		Activity_FuleCardRecharge pay = rechargeScreen("U20240001");
		click(pay, R.id.ll_alipay);
		click(pay, R.id.surecharge);
		return next(pay, Activity_FuleCardRechargeSuccess.class);
	}

	/** The receipt is left before its share image has arrived: no share dialog opens on the closed screen. */
	@Test
	public void aReceiptLeftBeforeItsShareImageOpensNoShareDialog() throws Exception {
		PayTask.paidStatus = "9000";
		try {
			Activity_FuleCardRechargeSuccess done = paidAlipayReceipt();
			// iv_left leaves the receipt before its share image arrives; the 3000 ms settle gives
			// a late image time to try to open the dialog.
			click(done, R.id.iv_left);
			assertTrue(done.isFinishing());
			TestHost.settle(3000);
			assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog_Success);
		} finally {
			PayTask.paidStatus = "6001";
		}
	}

	@Test
	public void weChatRechargeSucceedsOnlyWhenTheTestPays() throws Exception {
		Activity_FuleCardRecharge pay = rechargeScreen("U20240001");
		click(pay, R.id.rl_wxpay);
		click(pay, R.id.surecharge);
		// The first attempt runs with IWXAPI.payErrCode at -2, and the 300 ms settle shows that no
		// receipt screen followed.
		start(WXPayEntryActivity.class, next(pay, WXPayEntryActivity.class).getIntent());
		TestHost.settle(300);
		assertNull(shadowOf(pay).getNextStartedActivity());

		// Error code 0 makes the next payment answer succeed; the finally block restores -2.
		IWXAPI.payErrCode = 0;
		try {
			// A second click on the same recharge screen starts a fresh payment through the entry
			// screen.
			click(pay, R.id.surecharge);
			start(WXPayEntryActivity.class, next(pay, WXPayEntryActivity.class).getIntent());
			Activity_FuleCardRechargeSuccess done = next(pay, Activity_FuleCardRechargeSuccess.class);
			assertEquals("微信支付", text(done, R.id.tv_payway));
			done.finish(); // its share image may still be on the way: it must not open a dialog in the next test
		} finally {
			IWXAPI.payErrCode = -2;
		}
	}

	@Test
	public void aTypedWholeAmountIsRecharged() throws Exception {
		Activity_FuleCardRecharge pay = rechargeScreen("U20240001");
		// Set after the recharge screen is open but before the payment, which is all the flow
		// needs.
		PayTask.paidStatus = "9000";
		try {
			click(pay, R.id.ll_alipay);
			typeOwnAmount(pay, "300");
			click(pay, R.id.surecharge);
			Activity_FuleCardRechargeSuccess done = next(pay, Activity_FuleCardRechargeSuccess.class);
			// A typed amount reaches the receipt as a decimal string, so "300" comes back as
			// "300.0".
			assertEquals("300.0", text(done, R.id.tv_moneynum));
			done.finish(); // as above
		} finally {
			PayTask.paidStatus = "6001";
		}
	}

	@Test
	public void rechargeWithARechargeCardCreditsTheCard() throws Exception {
		Activity_FuleCardRecharge pay = rechargeScreen("U20240001");
		// The balance text read before recharging is the baseline the later wait and sum compare
		// against.
		String before = text(pay, R.id.tv_cardbalance);
		click(pay, R.id.rb_card);
		type(pay, R.id.card_input_edittext, "9876543210987654321");
		click(pay, R.id.surecharge);
		// A recharge card opens Pay_Success rather than the online receipt.
		Pay_Success done = next(pay, Pay_Success.class);
		assertEquals("充值金额：500.00元", text(done, R.id.tv_amount));
		TestHost.waitFor(() -> !before.equals(text(pay, R.id.tv_cardbalance)));
		// The new balance must equal the old one plus 500, compared as doubles within 0.001.
		assertEquals(Double.parseDouble(before) + 500, Double.parseDouble(text(pay, R.id.tv_cardbalance)), 0.001);
	}

	/** Three mistyped digits inside a recharge card code are selected and deleted: the rest is grouped in fours again. */
	@Test
	public void aSelectedPartOfARechargeCardCodeIsDeleted() throws Exception {
		Activity_FuleCardRecharge pay = rechargeScreen("U20240001");
		click(pay, R.id.rb_card);
		type(pay, R.id.card_input_edittext, "9000876543210987654321");
		((EditText) pay.findViewById(R.id.card_input_edittext)).getText().delete(1, 4);
		assertEquals("9876 5432 1098 7654 321", text(pay, R.id.card_input_edittext));
	}

	@Test
	public void amountsAndRechargeCardCodesTheAppOrServerRefuse() throws Exception {
		Activity_FuleCardRecharge pay = rechargeScreen("U20240001");
		click(pay, R.id.ll_alipay);
		// A zero amount is refused on the spot: the toast is read without waiting.
		typeOwnAmount(pay, "0");
		click(pay, R.id.surecharge);
		assertEquals("金额不能为0元", ShadowToast.getTextOfLatestToast());

		click(pay, R.id.rb_card);
		// An 18-digit code is refused by the app before any request, while the next two 19-digit
		// codes reach the server and are refused there, so those toasts are waited for.
		type(pay, R.id.card_input_edittext, "123456789012345678");
		click(pay, R.id.surecharge);
		assertEquals("请输入正确充值卡密码", ShadowToast.getTextOfLatestToast());
		type(pay, R.id.card_input_edittext, "1111222233334444555");
		click(pay, R.id.surecharge);
		waitForToast("该充值卡已使用");
		type(pay, R.id.card_input_edittext, "1111222233334444000");
		click(pay, R.id.surecharge);
		waitForToast("充值卡密码错误");
		// None of the refused attempts opened another screen.
		assertNull(shadowOf(pay).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	private static List<Serializable> records(Activity query) throws Exception {
		// Submits with the query screen's default dates; the list must be visible and the records
		// are read back from the extra that screen received.
		click(query, R.id.tv_submit);
		Activity_QueryResult result = next(query, Activity_QueryResult.class);
		assertEquals(View.VISIBLE, result.findViewById(R.id.lv_result).getVisibility());
		return (List<Serializable>) result.getIntent().getSerializableExtra("RechargeRecordlist");
	}

	@Test
	public void rechargeAndConsumptionQueriesListTheCardsRecords() throws Exception {
		login("U20240001");
		Activity_MineFuleCardList list = myCards();
		TestHost.waitFor(() -> row(list, CARD1) != null);
		row(list, CARD1).findViewById(R.id.tv_query).performClick();
		Activity_RechargeQuery recharges = next(list, Activity_RechargeQuery.class);
		// Recharges are checked as at least two, while consumption below must be exactly two.
		assertTrue(records(recharges).size() >= 2);
		row(list, CARD1).findViewById(R.id.tv_consumption).performClick();
		assertEquals(2, records(next(list, Activity_ConsumeQuery.class)).size());
	}

	@Test
	public void aQueryEndingBeforeItStartsIsNotSent() throws Exception {
		login("U20240001");
		// Started directly with the card and owner extras that the card list would otherwise pass
		// on.
		Intent intent = new Intent().putExtra("cardNum", CARD1).putExtra("ownerid", "C10001");
		Activity_ConsumeQuery query = start(Activity_ConsumeQuery.class, intent);
		click(query, R.id.rl_queryenddate);
		Dialog dates = ShadowDialog.getLatestDialog();
		// Runs the main looper 300 ms ahead so the work the date dialog posts has run before its
		// year wheel is read.
		shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
		net.sourceforge.wheelview.WheelView years = dates.findViewById(R.id.wv_year);
		// One year before the selected end year puts the end before the start, which the screen
		// must refuse on its own.
		years.setSeletion(years.getSeletedIndex() - 1);
		dates.findViewById(R.id.tv_sure).performClick();
		click(query, R.id.tv_submit);
		assertEquals("起始时间应该小于截止时间", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(query).getNextStartedActivity());
	}

	@Test
	public void fleetCardLookUpRemembersTheNumberAndQueriesItsRecords() throws Exception {
		login("U20240001");
		Activity_carCardQuery fleet = start(Activity_carCardQuery.class, new Intent());
		// This number is looked up as a fleet card; CARD1 below is not one, so the same lookup
		// ends on the not-found hint.
		type(fleet, R.id.et_cardnum, "1000113200000005");
		click(fleet, R.id.iv_cardsearch);
		TestHost.waitFor(() -> fleet.findViewById(R.id.ll_carddata).getVisibility() == View.VISIBLE);
		assertEquals("车队卡", text(fleet, R.id.tv_cardtype));
		// Focusing the number field brings up the remembered search keys, which must number two.
		fleet.findViewById(R.id.et_cardnum).requestFocus();
		assertEquals(2, ((ListView) fleet.findViewById(R.id.lv_searchkey)).getAdapter().getCount());

		click(fleet, R.id.tv_consumption);
		Activity_ConsumeQuery query = next(fleet, Activity_ConsumeQuery.class);
		// The fleet screen passes cardtype "1" to the consumption query.
		assertEquals("1", query.getIntent().getStringExtra("cardtype"));
		assertEquals(2, records(query).size());

		type(fleet, R.id.et_cardnum, CARD1);
		click(fleet, R.id.iv_cardsearch);
		TestHost.waitFor(() -> "未查询到该车队卡".equals(text(fleet, R.id.tv_hint)));
	}
}
