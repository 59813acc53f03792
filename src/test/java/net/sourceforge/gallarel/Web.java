package net.sourceforge.gallarel;

import android.webkit.CookieManager;

import net.sourceforge.gallarel.bean.UserInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The seeded user logged in as the app saves it, and the web engine's part that Robolectric's WebView lacks. */
public class Web {
	private static final Pattern LINK = Pattern.compile("<a href=\"([^\"]*)\">([^<]*)</a>");

	/** Logged in as 13800000000, saved the way Activity_Login.loginSuccess does. */
	public static void logIn() throws InterruptedException {
		TestHost.appReady();
		UserInfo u = new UserInfo();
		u.userid = "100001";
		u.loginname = u.phone = "13800000000";
		u.uniqueid = "U20240001";
		u.logintype = "1";
		u.token = "seed0token0100001";
		MyApplication.spm.saveUserInfo(u);
		MyApplication.spm.setValue("user_logintype", "1", String.class);
	}

	/** Fetches a page as the WebView would, with the cookies the app set for it. */
	public static String fetch(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		String cookie = CookieManager.getInstance().getCookie(url);
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The href of the page's link with the given text. */
	public static String link(String html, String text) {
		Matcher m = LINK.matcher(html);
		while (m.find()) {
			if (m.group(2).equals(text)) {
				return m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
			}
		}
		throw new AssertionError("no link " + text + " in " + html);
	}
}
