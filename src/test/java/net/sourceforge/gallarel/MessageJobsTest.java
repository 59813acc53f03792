package net.sourceforge.gallarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.drarivo.charge.institute.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.sourceforge.gallarel.activity.Activity_InnerLetter;
import net.sourceforge.gallarel.activity.Activity_WebClient;
import net.sourceforge.gallarel.activity.MainActivity;
import net.sourceforge.gallarel.bean.InnerLetterBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

	@Before
	public void logIn() throws Exception {
		Web.logIn();
	}

	private static int badge() {
		return MyApplication.innerBadgeView.getVisibility() == View.VISIBLE
				? Integer.parseInt(MyApplication.innerBadgeView.getText().toString()) : 0;
	}

	private static ListView letters(Activity_InnerLetter a) throws Exception {
		PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.inner_litter_list);
		TestHost.waitFor(() -> list.getRefreshableView().getAdapter().getCount() > 2);
		return list.getRefreshableView();
	}

	/** 首页's inbox → the user's messages → a message opens its page, which marks it read: the badge falls. */
	@Test
	public void readMessageFromHomeInboxLowersBadge() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestHost.waitFor(() -> main.findViewById(R.id.imageInnerLetter) != null && MyApplication.innerBadgeView != null
				&& MyApplication.innerBadgeView.getVisibility() == View.VISIBLE);
		int unread = badge();
		main.findViewById(R.id.imageInnerLetter).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		Activity_InnerLetter inbox = Robolectric.buildActivity(Activity_InnerLetter.class, open).setup().get();
		ListView list = letters(inbox);
		InnerLetterBean.ImageBean first = (InnerLetterBean.ImageBean) list.getItemAtPosition(1);
		assertEquals("您获得一张加油满200减10元优惠券", first.getSketch());
		assertEquals("0", first.getIsread());

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent page = shadowOf(inbox).getNextStartedActivity();
		assertEquals(Activity_WebClient.class.getName(), page.getComponent().getClassName());
		Activity_WebClient web = Robolectric.buildActivity(Activity_WebClient.class, page).setup().get();
		String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_addoilcardrecharge)).getLastLoadedUrl();
		assertEquals(TestHost.server() == null ? "" : "http://127.0.0.1:" + TestHost.server().port()
				+ "/h5/coupon/toTicketList?sysid=&id=M0001&isread=0", url);
		assertTrue(Web.fetch(url).contains("加油满200减10元 未使用"));
		web.findViewById(R.id.ll_left).performClick();

		inbox.findViewById(R.id.ll_left).performClick();
		TestHost.waitFor(() -> badge() == unread - 1);
	}
}
