package com.prinoro.recharge;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.prinoro.recharge.ui.initialize.SplashActivity;
import com.prinoro.recharge.ui.main.MainActivity;
import com.drarivo.charge.institute.R;

import net.sourceforge.gallarel.StartApp;
import net.sourceforge.gallarel.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Start command of the older version (not a test; surefire's default run skips it): starts
 * SplashActivity as the launcher would, follows it to the tab screen and prints what it shows. It talks
 * to the stand-in at -Dprinoro.host, or starts one in-process when that is unset; the device is at
 * -Dapp.location ("lat,lng", default 北京).
 */
@RunWith(RobolectricTestRunner.class)
public class StartOlderApp {
	@Test
	public void start() throws Exception {
		if (System.getProperty("prinoro.host") == null) OlderHost.server();
		System.out.println("older version's server: " + System.getProperty("prinoro.host"));
		OlderHost.locateAt(System.getProperty("app.location", "39.915,116.404"));

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println("== SplashActivity: " + StartApp.visibleTexts(splash).replace('\n', ' ').trim());
		Intent next = TestHost.next(splash);

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TextView limit = (TextView) ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity().findViewById(R.id.tv_limit);
		try {
			TestHost.waitFor(() -> !limit.getText().toString().startsWith("获取中"));
		} catch (AssertionError timedOut) {
			System.out.println("(the home screen was still loading after 10 s)");
		}
		System.out.println("== " + next.getComponent().getShortClassName() + ":");
		for (String text : StartApp.visibleTexts(main).split("\n")) System.out.println("   " + text);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
		}
	}
}
