package com.prinoro.recharge;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of TabHost (and its TabSpec), TabActivity and ActivityGroup keep tabs in a
 * list of their own and start no tab activity. The empty shadows here take their place (see the root
 * robolectric.properties for the tab host, this package's for the rest), so the framework's real tab
 * code runs. Only the start of a tab's activity goes through Robolectric (the real one needs a system
 * server): LocalActivityManager creates and resumes it with an activity controller and hands its
 * window to the tab host, as on a device, and ends the started ones when the tab screen is destroyed.
 */
public class RealTabs {
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(LocalActivityManager.class)
	public static class TabActivities {
		private final Map<String, ActivityController<? extends Activity>> started = new HashMap<String, ActivityController<? extends Activity>>();
		private String current;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			current = id;
			if (!started.containsKey(id)) {
				started.put(id, Robolectric.buildActivity(resolve(intent), intent).create().start().postCreate(null).resume());
			}
			return started.get(id).get().getWindow();
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> tab : started.values()) tab.pause().stop().destroy();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return started.containsKey(current) ? started.get(current).get() : null;
		}

		@Implementation
		protected Activity getActivity(String id) {
			return started.containsKey(id) ? started.get(id).get() : null;
		}

		@Implementation
		protected String getCurrentId() {
			return current;
		}

		@SuppressWarnings("unchecked")
		private static Class<? extends Activity> resolve(Intent intent) {
			try {
				return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException("no activity " + intent.getComponent(), e);
			}
		}
	}
}
