package net.sourceforge.gallarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

import net.sourceforge.gallarel.activity.Activity_Login;
import net.sourceforge.gallarel.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The account jobs (log in, SMS log-in, Alipay, register, passwords, phone checks) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = TestHost.server();
		TestHost.grantPermissions();
		TestHost.waitForKeyPair();
		MyApplication.spm.setValue("user_logintype", "", String.class);
		MyApplication.spm.setValue("user_rempwd", "0", String.class);
		MyApplication.loginSuccess = false;
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
		T a = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
		TestHost.settle(100);
		return a;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		TestHost.settle(50);
	}

	/** The next screen the activity starts (waits for the network reply), or null after 10 s. */
	static Intent next(Activity a) throws Exception {
		Intent[] next = new Intent[1];
		TestHost.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	static void waitForToast(String text) throws Exception {
		TestHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private Activity_Login login(String account, String password) throws Exception {
		Activity_Login a = start(Activity_Login.class, new Intent());
		type(a, R.id.et_name, account);
		type(a, R.id.et_pwd, password);
		click(a, R.id.tv_login);
		return a;
	}

	@Test
	public void passwordLoginRemembersThePasswordAndOpensMain() throws Exception {
		Activity_Login a = start(Activity_Login.class, new Intent());
		assertEquals("北京市  东城区", ((TextView) a.findViewById(R.id.et_area)).getText().toString());
		click(a, R.id.tv_rempwd);
		type(a, R.id.et_name, "13800000000");
		type(a, R.id.et_pwd, "a123456");
		click(a, R.id.tv_login);

		assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(MyApplication.loginSuccess);
		assertEquals("U20240001", MyApplication.spm.getUserInfo().uniqueid);
		Activity_Login again = start(Activity_Login.class, new Intent());
		assertEquals("a123456", ((EditText) again.findViewById(R.id.et_pwd)).getText().toString());
	}
}
