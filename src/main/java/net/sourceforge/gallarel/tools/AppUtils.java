package net.sourceforge.gallarel.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import net.sourceforge.gallarel.MyApplication;

/**
 * 应用的公共工具方法
 */
public class AppUtils {
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	/** 每次请求的AES密钥：16位字母数字 */
	public static String getRandomAesKey() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			sb.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
		}
		return sb.toString();
	}

	/** n位随机数字 */
	public static String getRandomNum(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}

	public static String getServerPublicKey(SPManager spm) {
		return spm.getValue(Constants.serverPublicKey, String.class);
	}

	public static void saveServerPublicKey(SPManager spm, String serverPublicKey) {
		spm.setValue(Constants.serverPublicKey, serverPublicKey, String.class);
	}

	/** 签名：参数按名称排序后 name=value 以&连接，末尾加 &key=签名密钥，取MD5小写十六进制；空值不参与 */
	public static String getSafetySign(Map<String, String> params, String signKey) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (e.getValue() != null && !"sign".equals(e.getKey())) {
				sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		sb.append("key=").append(signKey);
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			return null;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getSystemModel() {
		return Build.MODEL;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	/** 手机号：1开头的11位数字 */
	public static boolean checkPhoneNum(String phone) {
		return !TextUtils.isEmpty(phone) && Pattern.matches("^1[3-9]\\d{9}$", phone);
	}

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(float dpValue) {
		return dip2px(MyApplication.mContext, dpValue);
	}
}
