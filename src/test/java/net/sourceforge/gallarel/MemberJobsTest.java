/*
 * Exercises the member points screens: the member card with barcode and QR code, points changes,
 * and points spending, each run after Web.logIn in @Before. Tests build the screens directly,
 * using the action "8899" for the member screen, and reach follow-on screens through
 * TestHost.next. List rows are read back by rendering adapter views and joining their texts, then
 * compared with strings whose dates are counted back from today. Date ranges are set by turning
 * the year wheel of the dialog a row opens.
 */
package net.sourceforge.gallarel;

import static net.sourceforge.gallarel.TestHost.next;
import static net.sourceforge.gallarel.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

import net.sourceforge.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import retail.member.score.activity.Acti_IntegralChangeRecord;
import retail.member.score.activity.Acti_ScoreQuary;
import retail.member.score.activity.Acti_record_consumequery;
import retail.member.score.activity.Activity_Member;
import retail.member.score.activity.Activity_MyMember;
import retail.member.score.activity.Activity_QRCode;
import retail.member.score.activity.Activity_ScoreChange;
import retail.member.score.activity.Activity_SelectConsum;

@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

	@Before
	public void logIn() throws Exception {
		Web.logIn();
	}

	/** The rows a result list shows, each as "date type change balance" or "merchant order points". */
	private static String row(ListView list, int position, int... ids) {
		// Each cell comes from a fresh view built by getView with no recycled view, so the list
		// needs no layout; texts are joined by single spaces, as in daysAgo(20) + " 累计 +132 442"
		// for date, type, change and balance.
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			sb.append(sb.length() == 0 ? "" : " ").append(((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText());
		}
		return sb.toString();
	}

	private static String daysAgo(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -days);
		// %tF gives the year-month-day form the rows show, taken in the default time zone, so
		// expected rows follow today's date.
		return String.format("%tF", c);
	}

	/** Picks a date in the DateDialog the row opens: the user turns the year wheel to next year (day 1). */
	private static void pickNextYear(View row) {
		row.performClick();
		// The 300 ms of looper time lets the dialog finish setting up its wheels before the year
		// wheel is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Dialog d = ShadowDialog.getLatestDialog();
		WheelView year = d.findViewById(R.id.wv_year);
		// One index past the selected year moves the date a year ahead, so a start picked this way
		// falls after the end.
		year.setSeletion(year.getSeletedIndex() + 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		d.findViewById(R.id.tv_sure).performClick();
	}

	/** 电子加油卡 (我的's item 8899): the member's barcode and points, the points changes of the last month, the QR payment code. */
	@Test
	public void myMemberShowsPointsChangesAndQrCode() throws Exception {
		// The intent 我的's item 8899 sends (Fragment_Mine.onItemClick).
		Activity_MyMember member = Robolectric.buildActivity(Activity_MyMember.class,
				new Intent(RuntimeEnvironment.getApplication(), Activity_MyMember.class).setAction("8899")).setup().get();
		// Points arrive asynchronously; the wait ends once the remaining points text is no longer
		// empty.
		TestHost.waitFor(() -> text(member, R.id.tv_surpussore).length() > 0);
		assertEquals("539", text(member, R.id.tv_allscore));
		assertEquals("439", text(member, R.id.tv_surpussore));
		assertNotNull(((ImageView) member.findViewById(R.id.img_bar_code)).getDrawable());

		member.findViewById(R.id.rl_detail).performClick();
		Acti_ScoreQuary changes = next(member, Acti_ScoreQuary.class);
		ListView rows = changes.findViewById(R.id.lv_result);
		// With no filter the last month holds five changes.
		TestHost.waitFor(() -> rows.getAdapter().getCount() == 5);
		int[] cells = {R.id.tv_date, R.id.tv_score_type, R.id.tv_condition, R.id.tv_balance};
		assertEquals(daysAgo(20) + " 累计 +132 442", row(rows, 0, cells));
		assertEquals(daysAgo(12) + " 兑换 -50 392", row(rows, 1, cells));
		changes.findViewById(R.id.btn_pay_no).performClick();
		Dialog kind = ShadowDialog.getLatestDialog();
		// Choosing radioButton1 and submitting narrows the list to two rows.
		kind.findViewById(R.id.radioButton1).performClick();
		kind.findViewById(R.id.tv_submit).performClick();
		TestHost.waitFor(() -> rows.getAdapter().getCount() == 2);
		assertEquals(daysAgo(2) + " 累计 +88 469", row(rows, 1, cells));

		member.findViewById(R.id.rl_qrCode).performClick();
		Activity_QRCode qr = next(member, Activity_QRCode.class);
		TestHost.waitFor(() -> text(qr, R.id.tv_code).length() > 0);
		// The payment code must be 28 followed by 16 digits, 18 in all.
		assertTrue(text(qr, R.id.tv_code).matches("28\\d{16}"));
		assertNotNull(((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable());
	}

	/** 我的会员 → 积分记录 (the member's points) → 积分变动记录 (the exchanges of the last month) and 点数消费记录 (the points spent). */
	@Test
	public void memberScreenQueriesChangesAndSpending() throws Exception {
		// Only the action is set here, with no component, unlike the explicit intent of the
		// previous test.
		Activity_MyMember mine = Robolectric.buildActivity(Activity_MyMember.class, new Intent("8899")).setup().get();
		mine.findViewById(R.id.rl_jifen).performClick();
		Activity_Member member = next(mine, Activity_Member.class);
		TestHost.waitFor(() -> text(member, R.id.tv_surpussore).length() > 0);
		assertEquals("539", text(member, R.id.tv_allscore));
		assertEquals("439", text(member, R.id.tv_surpussore));

		member.findViewById(R.id.li_score_change).performClick();
		Acti_IntegralChangeRecord query = next(member, Acti_IntegralChangeRecord.class);
		// Lets the query screen's posted setup run before its submit is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		query.findViewById(R.id.tv_submit).performClick();
		Activity_ScoreChange changes = next(query, Activity_ScoreChange.class);
		assertEquals("兑换", text(changes, R.id.tv_change_type));
		ListView rows = changes.findViewById(R.id.lv_result);
		// Counted without waiting, so the rows must be present as soon as the change screen is set
		// up.
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals(daysAgo(1) + " 兑换 -30 439",
				row(rows, 1, R.id.tv_date, R.id.tv_score_type, R.id.tv_condition, R.id.tv_balance));

		member.findViewById(R.id.li_score_spendding).performClick();
		Acti_record_consumequery spent = next(member, Acti_record_consumequery.class);
		spent.findViewById(R.id.tv_submit).performClick();
		ListView paid = next(spent, Activity_SelectConsum.class).findViewById(R.id.lv_result);
		assertEquals(2, paid.getAdapter().getCount());
		// Merchant, order number and points spent of the first row are joined by spaces.
		assertEquals("北京朝阳加油站便利店 订单号：PO20001 -50", row(paid, 0, R.id.tv_merchname, R.id.tv_orderno, R.id.tv_paypoints));
	}

	/** A points query whose start comes after its end is refused: by the query screen, else by the server. */
	@Test
	public void pointsQueryStartAfterEndIsRefused() throws Exception {
		Robolectric.buildActivity(Activity_MyMember.class, new Intent("8899")).setup();
		Acti_IntegralChangeRecord query = Robolectric.buildActivity(Acti_IntegralChangeRecord.class).setup().get();
		// Lets the query screen's posted setup run before its start date is changed.
		shadowOf(Looper.getMainLooper()).idle();
		pickNextYear(query.findViewById(R.id.rl_querystartdate));
		query.findViewById(R.id.tv_submit).performClick();
		assertEquals("起始时间应该小于截止时间", ShadowToast.getTextOfLatestToast());
		// After the local refusal, 300 ms pass with no result screen started.
		TestHost.settle(300);
		assertNull(shadowOf(query).getNextStartedActivity());

		// Built directly with the member code extra, without going through the member screen.
		Acti_ScoreQuary changes = Robolectric.buildActivity(Acti_ScoreQuary.class,
				new Intent().putExtra("queryMembercode", "100001")).setup().get();
		ListView rows = changes.findViewById(R.id.lv_result);
		TestHost.waitFor(() -> rows.getAdapter().getCount() == 5);
		changes.findViewById(R.id.btn_pay_no).performClick();
		Dialog kind = ShadowDialog.getLatestDialog();
		pickNextYear(kind.findViewById(R.id.rl_querystartdate));
		// Unlike the first refusal, this one comes back from the server, so the toast is waited
		// for rather than read at once.
		kind.findViewById(R.id.radioButton2).performClick();
		kind.findViewById(R.id.tv_submit).performClick();
		TestHost.waitForToast("起始时间应该小于截止时间");
		// The refused query leaves the five earlier rows in place.
		assertEquals(5, rows.getAdapter().getCount());
	}
}
