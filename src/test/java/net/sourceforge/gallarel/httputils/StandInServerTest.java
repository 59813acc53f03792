package net.sourceforge.gallarel.httputils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.TestHost;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.bean.UserInfo;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = TestHost.server();
		// Later steps use MyApplication.map_keyPair, so they must not run before this start has
		// replaced it.
		TestHost.waitForKeyPair();
	}

	@Test
	public void updateUserInfoRekeysOn300ThenReadsTheEncryptedReply() throws Exception {
		UserInfo user = new UserInfo();
		user.uniqueid = "U20240001";
		MyApplication.spm.saveUserInfo(user);
		MyApplication.spm.setValue("user_logintype", "1", String.class);
		// An empty stored key is what makes the first call get the 300 answer.
		AppUtils.saveServerPublicKey(MyApplication.spm, "");

		((MyApplication) RuntimeEnvironment.getApplication()).updateUserInfo();

		// the 300 answer hands over the server's key; the call sent again then brings the user
		TestHost.waitFor(() -> server.serverPublicKey().equals(AppUtils.getServerPublicKey(MyApplication.spm))
				&& "张测试".equals(MyApplication.spm.getUserInfo().realname));
		assertEquals("13800000000", MyApplication.spm.getUserInfo().phone);
	}

	@Test
	public void plainCallIsReadAsIsAndAFailedCallKeepsDataAsText() throws Exception {
		// A one-element array lets the callback hand back its result; waitFor runs the main looper
		// until it is set.
		final Map<String, Object>[] coupons = new Map[1];
		HttpRequestHelper.postGetCouponsNum("0", "", "", "", "13800000000", new Callback() {
			public void onSuccess(ResponseInfo<String> info) {
				coupons[0] = HttpParseData.parseGetCouponsNum("", info);
			}
		});
		TestHost.waitFor(() -> coupons[0] != null);
		// The coupon count is parsed as the number 2, not as text.
		assertEquals(2, coupons[0].get("data"));

		AppUtils.saveServerPublicKey(MyApplication.spm, server.serverPublicKey());
		// Read once here, so the callback decrypts with this start's private key.
		final String privateKey = RSAUtils.getPrivateKey(MyApplication.map_keyPair);
		final Map<String, Object>[] login = new Map[1];
		HttpRequestHelper.postLogin("1", AppUtils.getRandomAesKey(), RSAUtils.getPublicKey(MyApplication.map_keyPair),
				server.serverPublicKey(), "1", "13800000000", "wrong", "北京", "北京", new Callback() {
					public void onSuccess(ResponseInfo<String> info) {
						login[0] = HttpParseData.parseLogin(privateKey, info);
					}
				});
		TestHost.waitFor(() -> login[0] != null);
		assertFalse(((ResultMessage) login[0].get("resultmsg")).result);
		// On a failed login, data keeps the raw text instead of becoming a UserInfo.
		assertEquals(String.class, login[0].get("data").getClass());
	}

	/**
	 * An HTTP failure raises an AssertionError with its message; each test gives only onSuccess.
	 */
	private abstract static class Callback extends RequestCallBack<String> {
		public void onFailure(HttpException error, String msg) {
			throw new AssertionError(msg);
		}
	}
}
