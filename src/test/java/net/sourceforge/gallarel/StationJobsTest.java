package net.sourceforge.gallarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarivo.charge.institute.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.sourceforge.gallarel.activity.Activity_SetOilGunNum;
import net.sourceforge.gallarel.activity.Activity_StationDetail;
import net.sourceforge.gallarel.activity.Activity_StationNavigation;
import net.sourceforge.gallarel.activity.BNDemoGuideActivity;
import net.sourceforge.gallarel.bean.NearbyOilStationInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The station map (module code 100025), its search, a station's detail, navigation, 加油. */
@RunWith(RobolectricTestRunner.class)
public class StationJobsTest {
	/**
	 * Null until openMap builds the activity, so every test calls openMap before it touches these
	 * fields.
	 */
	private Activity_StationNavigation map;
	/**
	 * Shows the count of results, such as "上拉查看所有结果（5）"; the tests wait on its text as the sign
	 * that a page of stations has come in, and drag it to move the panel.
	 */
	private TextView handle;
	/**
	 * The ListView inside the pull-to-refresh list, whose adapter position 0 is the header.
	 */
	private ListView list;

	@Before
	public void setUp() {
		TestHost.server();
		TestHost.grantPermissions();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // navigation keeps its data there
	}

	/** Opens the map the way a 首页 module with code 100025 does; waits for the first page. */
	private void openMap() throws Exception {
		// The package is set so that the action resolves only among this app's activities.
		Intent module = new Intent("100025").setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// If the manifest did not map the action, resolveActivity would give null and the test
		// would end with a NullPointerException rather than a failed assertion.
		assertEquals(Activity_StationNavigation.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(module, 0).activityInfo.name);
		map = Robolectric.buildActivity(Activity_StationNavigation.class, module).setup().get();
		handle = (TextView) map.findViewById(R.id.tv_content);
		list = ((PullToRefreshListView) map.findViewById(R.id.lv_station)).getRefreshableView();
		// Waits up to 30 s, running the main looper, until the reply for the first page has filled
		// the handle.
		TestHost.waitFor(() -> handle.getText().length() > 0);
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the panel slides up
	}

	/** The text of row i's view (the list's header is position 0). */
	private String row(int i, int id) {
		// Builds the row anew, passing no view to reuse, and reads it; i + 1 skips the header, so
		// row(0, …) reads adapter position 1.
		return ((TextView) list.getAdapter().getView(i + 1, null, list).findViewById(id)).getText().toString();
	}

	private void clickRow(int i, int id) {
		// Clicks a view in a row built anew rather than the one on screen, so the click goes to
		// whatever listener getView set on it.
		list.getAdapter().getView(i + 1, null, list).findViewById(id).performClick();
	}

	@Test
	public void mapListsNearbyStationsAndSearchFindsOne() throws Exception {
		openMap();
		assertEquals("上拉查看所有结果（5）", handle.getText().toString());
		// Lets the list lay out its rows before their texts are read.
		TestHost.settle(100);
		assertTrue(StartApp.visibleTexts(map).contains("北京东单加油站\n距您419.00米\n详情\n到这去\n加油\n"));
		assertEquals("北京东单加油站", row(0, R.id.tv_name));
		assertEquals("距您419.00米", row(0, R.id.tv_distance));
		View panel = map.findViewById(R.id.ll_content);
		// The panel's height once it has slid up; a drag upward should double it.
		int quarter = panel.getHeight();
		assertTrue(quarter > 0);
		handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 300, 0));
		// A 100-pixel drag upward, from y 300 to y 200 on the handle.
		handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 200, 0)); // dragged up
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		// If quarter is 480, the panel must end between 958 and 962 pixels.
		assertEquals(2 * quarter, panel.getHeight(), 2);

		map.findViewById(R.id.tv_search).performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		((EditText) search.findViewById(R.id.et_search)).setText("王府井");
		// Runs the queued work, so the results for the typed keyword are in the adapter before it
		// is read.
		ShadowLooper.idleMainLooper();
		ListView found = (ListView) search.findViewById(R.id.lv_searchresult);
		assertEquals(1, found.getAdapter().getCount());
		shadowOf(found).performItemClick(0);
		assertFalse(search.isShowing());
		assertEquals("北京王府井加油站", ((TextView) map.findViewById(R.id.tv_search)).getText().toString());
		// Choosing a result reloads the list with that station first.
		TestHost.waitFor(() -> row(0, R.id.tv_name).equals("北京王府井加油站"));
		assertEquals("距您0.00米", row(0, R.id.tv_distance));
	}

	@Test
	public void stationDetailCallsNavigatesAndRefuels() throws Exception {
		openMap();
		clickRow(0, R.id.tv_detail);
		// Robolectric only records the start, so the detail screen is built from the recorded
		// intent.
		Intent toDetail = shadowOf(map).getNextStartedActivity();
		Activity_StationDetail detail = Robolectric.buildActivity(Activity_StationDetail.class, toDetail).setup().get();
		String shown = StartApp.visibleTexts(detail);
		assertTrue(shown, shown.contains("北京东单加油站\n距您419.00米\n到这去\n加油\n92#汽油\n¥7.62\n95#汽油\n¥8.11\n"
				+ "北京市东城区东单北大街1号\n电话\n010-65000001\n周边餐饮\n东单小吃街\n其他服务\n便利店、洗车\n"));

		detail.findViewById(R.id.rl_phonenum).performClick();
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		// CALL_PHONE was granted in setUp, and confirming starts the ACTION_CALL intent checked
		// below.
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:010-65000001", dial.getDataString());

		detail.findViewById(R.id.ll_tohere).performClick();
		// Waits for the start, because it may come only after other work on the main looper.
		Intent guide = TestHost.next(detail);
		assertEquals(BNDemoGuideActivity.class.getName(), guide.getComponent().getClassName());
		Activity guiding = Robolectric.buildActivity(BNDemoGuideActivity.class, guide).setup().get();
		// The start point is the stub location client's default fix, latitude 39.915 and longitude
		// 116.404.
		assertEquals("起点 经度：116.404  纬度：39.915", ((TextView) guiding.findViewById(R.id.tv_location)).getText().toString());
		detail.findViewById(R.id.ll_tohere).performClick(); // still guiding: no second guide
		TestHost.settle(300);
		assertNull(shadowOf(detail).peekNextStartedActivity());
		guiding.findViewById(R.id.btn_finish).performClick();
		// Hands the guide's result back to the detail screen as the system would on return; after
		// that, tapping "到这去" starts a guide again.
		shadowOf(detail).receiveResult(guide, shadowOf(guiding).getResultCode(), null);
		detail.findViewById(R.id.ll_tohere).performClick();
		assertEquals(BNDemoGuideActivity.class.getName(), TestHost.next(detail).getComponent().getClassName());

		detail.findViewById(R.id.ll_addoil).performClick();
		Intent refuel = shadowOf(detail).getNextStartedActivity();
		assertEquals(Activity_SetOilGunNum.class.getName(), refuel.getComponent().getClassName());
		// The refuelling screen gets the station itself, as a serialized extra.
		assertEquals("BJ0001", ((NearbyOilStationInfo) refuel.getSerializableExtra("nearbyoilstationinfo")).stationcode);
	}

	@Test
	public void pullingUpAppendsPagesUntilAShortOneAndRelocatingStartsOver() throws Exception {
		openMap();
		((PullToRefreshListView) map.findViewById(R.id.lv_station)).setRefreshing();
		// Pulling up loads more pages; the count goes from 5 to 7, and a toast says everything has
		// been loaded.
		TestHost.waitFor(() -> handle.getText().toString().equals("上拉查看所有结果（7）"));
		assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());
		assertEquals("上海人民广场加油站", row(6, R.id.tv_name));

		// Relocating starts over from the first page, so the count returns to 5.
		map.findViewById(R.id.iv_restoration).performClick();
		TestHost.waitFor(() -> handle.getText().toString().equals("上拉查看所有结果（5）"));
		assertEquals("北京东单加油站", row(0, R.id.tv_name));
	}

	@Test
	public void searchWithNoMatchOffersNothing() throws Exception {
		openMap();
		map.findViewById(R.id.iv_search).performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		EditText keyword = (EditText) search.findViewById(R.id.et_search);
		ListView found = (ListView) search.findViewById(R.id.lv_searchresult);
		keyword.setText("北京");
		ShadowLooper.idleMainLooper();
		// A broad keyword gives several results, so the empty adapter below comes from the keyword
		// and not from a search that never ran.
		assertTrue(found.getAdapter().getCount() > 1);
		keyword.setText("北京火星");
		ShadowLooper.idleMainLooper();
		assertEquals(0, found.getAdapter().getCount());
	}

	@Test
	public void navigationWithoutLocationPermissionIsRefused() throws Exception {
		openMap();
		// Denied only after openMap, so the map still loaded with location allowed.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION);
		clickRow(0, R.id.ll_tohere);
		String[] asked = shadowOf(map).getLastRequestedPermission().requestedPermissions;
		// Answers request code 201 with -1, which is PERMISSION_DENIED, for each permission asked
		// for, as a user who refuses.
		map.onRequestPermissionsResult(201, asked, new int[] { -1, -1 });
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(refused).getMessage().toString().contains("您未允许该应用获取"));
		// The only start is the permission request itself; the null below shows that no guide was
		// started after the refusal.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(map).getNextStartedActivity().getAction());
		assertNull(shadowOf(map).getNextStartedActivity());
	}
}
