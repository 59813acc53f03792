/*
 * Checks how request parameters are packed and how replies are parsed, with a fresh RSA key pair
 * for each side. In encrypted mode ("1"), each business name and value is AES-encrypted with a
 * random key, and that key is RSA-encrypted with the server's public key and sent in Base64 beside
 * clientkey, serverkey, isencrypt and a sign. Replies are an AES-encrypted body and the
 * RSA-wrapped key, joined by a comma.
 */
package net.sourceforge.gallarel.httputils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.lidroid.xutils.http.ResponseInfo;

import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.bean.UserInfo;
import net.sourceforge.gallarel.tools.AESUtils;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.Base64Utils;
import net.sourceforge.gallarel.tools.RSAUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpEnvelopeTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets new key pairs.
	 */
	private final Map<String, Object> server = RSAUtils.genKeyPair();
	private final Map<String, Object> client = RSAUtils.genKeyPair();

	@Test
	public void encryptedRequestHidesNamesAndValuesAndWrapsTheAesKeyPlainRequestDoesNot() throws Exception {
		String aeskey = AppUtils.getRandomAesKey();
		Map<String, String> sent = HttpPackageParams.packageGetUserInfo("1", aeskey, RSAUtils.getPublicKey(client),
				RSAUtils.getPublicKey(server), "u-1", "1");

		Map<String, String> plain = decode(sent);
		assertEquals("1", plain.get("isencrypt"));
		assertEquals(RSAUtils.getPublicKey(client), plain.get("clientkey"));
		// The name is absent because names are sent encrypted too.
		assertFalse(plain.containsKey("uniqueid"));
		String key = new String(RSAUtils.decryptByPrivateKey(Base64Utils.decode(plain.get("aeskey")),
				RSAUtils.getPrivateKey(server)), "UTF-8");
		assertEquals(aeskey, key);
		Map<String, String> business = new HashMap<String, String>();
		for (Map.Entry<String, String> e : plain.entrySet()) {
			// Every parameter except the five envelope ones is decrypted, name and value, with the
			// recovered key.
			if (!e.getKey().matches("isencrypt|clientkey|serverkey|aeskey|sign")) {
				business.put(AESUtils.aesDecryptByBytes(e.getKey(), key), AESUtils.aesDecryptByBytes(e.getValue(), key));
			}
		}
		assertEquals("u-1", business.get("uniqueid"));
		assertEquals("android", business.get("sys_sysname"));
		// The sign is computed over the parameters as sent, leaving out the sign itself.
		assertEquals(AppUtils.getSafetySign(without(sent, "sign"), "YOUR_SIGN_KEY"), plain.get("sign"));

		Map<String, String> open = decode(HttpPackageParams.packageGetUserInfo("0", "", "", "", "u-1", "1"));
		assertEquals("u-1", open.get("uniqueid"));
		assertEquals("0", open.get("isencrypt"));
	}

	@Test
	public void replyIsDecryptedWithTheAppsPrivateKey() throws Exception {
		String json = "{\"result\":true,\"msg\":\"ok\",\"resultcode\":200,\"cou_state_code\":0,"
				+ "\"data\":{\"uniqueid\":\"u-1\",\"phone\":\"13800000000\",\"bind\":true}}";
		String k = AppUtils.getRandomAesKey();
		// The reply's format: the AES cipher text, a comma, then k RSA-encrypted with the client's
		// public key, in Base64.
		String body = AESUtils.encode(json, k) + "," + Base64Utils.encode(RSAUtils.encryptData(k.getBytes("UTF-8"),
				RSAUtils.loadPublicKey(RSAUtils.getPublicKey(client))));

		Map<String, Object> parsed = HttpParseData.parseLogin(RSAUtils.getPrivateKey(client),
				new ResponseInfo<String>(body, 200));
		assertTrue(((ResultMessage) parsed.get("resultmsg")).result);
		assertEquals("13800000000", ((UserInfo) parsed.get("userinfo")).phone);

		// The server's private key cannot unwrap a key made for the client, and parseLogin then
		// gives null.
		assertEquals(null, HttpParseData.parseLogin(RSAUtils.getPrivateKey(server), new ResponseInfo<String>(body, 200)));
	}

	private static Map<String, String> decode(Map<String, String> sent) {
		Map<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, String> e : sent.entrySet()) {
			// Null values stay null without being decoded.
			map.put(Uri.decode(e.getKey()), e.getValue() == null ? null : Uri.decode(e.getValue()));
		}
		return map;
	}

	private static Map<String, String> without(Map<String, String> map, String name) {
		Map<String, String> copy = new HashMap<String, String>(map);
		copy.remove(name);
		return copy;
	}
}
