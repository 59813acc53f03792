package net.sourceforge.gallarel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import net.sourceforge.gallarel.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host here: Robolectric launches the manifest's launcher activity against
 * the stand-in server (started in-process unless app.host names a running one) and prints what each
 * tab shows. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		if (System.getProperty("app.host") == null) {
			TestHost.server();
		}
		TestHost.grantPermissions();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabs = (TabHost) main.findViewById(com.drarivo.charge.institute.R.id.tabhost);
		for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
			tabs.setCurrentTab(i);
			settleTexts(main);
			System.out.println("==== tab " + tabs.getCurrentTabTag());
			System.out.println(visibleTexts(main));
		}
	}

	/** Runs the main looper for 3 s and on until the screen's texts stay the same for 1.5 s (20 s at most). */
	private static void settleTexts(Activity activity) throws InterruptedException {
		TestHost.settle(3000);
		String last = null;
		long end = System.currentTimeMillis() + 17000, since = 0;
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - since < 1500) {
			TestHost.settle(100);
			String now = visibleTexts(activity);
			if (!now.equals(last)) {
				last = now;
				since = System.currentTimeMillis();
			}
		}
	}

	/** The texts of the visible TextViews of the screen, in layout order. */
	public static String visibleTexts(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
