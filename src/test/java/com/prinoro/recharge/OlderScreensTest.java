package com.prinoro.recharge;

import static net.sourceforge.gallarel.TestHost.settle;
import static net.sourceforge.gallarel.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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

import com.drarivo.charge.institute.R;
import com.prinoro.recharge.application.LocationOverlayDemo2;
import com.prinoro.recharge.domain.UserInfo;
import com.prinoro.recharge.logic.utils.DataCache;
import com.prinoro.recharge.ui.main.MainActivity;
import com.prinoro.recharge.ui.search.ChargeSearchActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The older version's 信息查询 result screens and log-out, the station map, the screens nothing starts, and SOAP. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
	@Before
	public void freshStart() {
		OlderHost.server();
		UserInfo.getInstance().isLogin = false;
		DataCache.recordResults.clear();
		DataCache.mapStations.clear();
		LocationOverlayDemo2.myPosition = null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Starts the activity that the screen started last, as the system would. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Rows shown by the screen's list, once the stand-in's answer is in. */
	private static ListView rows(Activity a, int listId) throws InterruptedException {
		ListView list = (ListView) a.findViewById(listId);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** Texts of a view and its children. */
	private static List<String> texts(View v) {
		List<String> out = new java.util.ArrayList<String>();
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	@Test
	public void aCompanyReachesTransactionsPointsAndStatisticsThenLogsOut() throws Exception {
		ChargeSearchActivity search = Robolectric.buildActivity(ChargeSearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.et_username)).setText("huayun");
		((EditText) search.findViewById(R.id.et_password)).setText("654321");
		search.findViewById(R.id.bt_login).performClick();
		waitFor(() -> UserInfo.getInstance().isLogin && search.findViewById(R.id.tv_balance) != null);
		RadioGroup tabs = (RadioGroup) search.findViewById(R.id.rg_group_types);
		// tab, its search button, the trade type chosen (points: 累计)
		int[][] screens = { { R.id.rb_account_charge, R.id.iv_account_charge, 0 }, { R.id.rb_integral_total, R.id.iv_search_integral, 1 },
				{ R.id.rb_charge_statictis, R.id.iv_search_integral, 0 }, { R.id.rb_integral_charge_statictis, R.id.iv_search_integral, 0 } };
		for (int[] s : screens) {
			tabs.check(s[0]);
			waitFor(() -> search.findViewById(s[1]) != null);
			((Spinner) search.findViewById(R.id.sp_charge_type)).setSelection(s[2]);
			settle(100);
			search.findViewById(s[1]).performClick();
			Intent intent = shadowOf(search).getNextStartedActivity();
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> result = Robolectric.buildActivity(type, intent).setup();
			String row = texts(rows(result.get(), R.id.lv_records).getAdapter().getView(0, null, null)).toString();
			assertTrue(type.getSimpleName() + row, row.contains("100011330000010"));
			result.pause().stop().destroy(); // back to the form
		}

		search.findViewById(R.id.bt_right).performClick();
		AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
		logout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !UserInfo.getInstance().isLogin);
		assertEquals(View.VISIBLE, search.findViewById(R.id.ll_info_search).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.bt_right).getVisibility());
	}
}
