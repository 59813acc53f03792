/*
 * Static helpers shared across the app: random keys and codes, request signing, device and display
 * queries, input checks, date and text formatting, permission and intent shortcuts, image and
 * cache file work, login and web session setup, and binding server-driven text styles to
 * TextViews. Most methods stand alone, but some build on others: the text binding methods layer
 * visibility and background on setTextViewContent, bankCardNumAddSpace reuses getDeviderString,
 * and the cache methods share the recursive sizeOf and delete walks. computeDIrSize, clearDir and
 * showCheckCodeTimer report back only through the given Handler, each with a fixed what code. The
 * only static state is one SecureRandom; other data comes from the SPManager passed in or from
 * MyApplication.
 */
package net.sourceforge.gallarel.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.regex.Pattern;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.ModuleLayoutBean;
import net.sourceforge.gallarel.bean.ModuleLayoutBean.TextContentBean;
import net.sourceforge.gallarel.bean.UserInfo;

/**
 * 应用的公共工具方法
 */
public class AppUtils {
	/**
	 * One SecureRandom serves every random key, digit string and picture code in this class.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();
	/**
	 * 62 letters and digits; randomChars picks each position uniformly from them.
	 */
	private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	/** 每次请求的AES密钥：16位字母数字 */
	public static String getRandomAesKey() {
		return randomChars(16);
	}

	/**
	 * Builds n characters, each drawn independently from KEY_CHARS; n of 0 or less gives an empty
	 * string.
	 */
	private static String randomChars(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
		}
		return sb.toString();
	}

	/** n位随机数字 */
	public static String getRandomNum(int n) {
		// Each digit is 0–9, so leading zeros are possible and the result must stay a string; n=4
		// may give "0371".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}

	/**
	 * Reads the server public key cached in preferences by saveServerPublicKey; both methods use
	 * the same Constants.serverPublicKey entry.
	 */
	public static String getServerPublicKey(SPManager spm) {
		return spm.getValue(Constants.serverPublicKey, String.class);
	}

	public static void saveServerPublicKey(SPManager spm, String serverPublicKey) {
		spm.setValue(Constants.serverPublicKey, serverPublicKey, String.class);
	}

	/** 签名：参数按名称排序后 name=value 以&连接，末尾加 &key=签名密钥，取MD5小写十六进制；值为null的参数不参与 */
	public static String getSafetySign(Map<String, String> params, String signKey) {
		StringBuilder sb = new StringBuilder();
		// The TreeMap copy sorts keys in natural String order and leaves the caller's map
		// untouched; a "sign" entry is skipped, so a map that already carries its signature signs
		// the same. Example: {b=2, a=1, sign=x, c=null} with key k gives "a=1&b=2&key=k".
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (e.getValue() != null && !"sign".equals(e.getKey())) {
				sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		sb.append("key=").append(signKey);
		try {
			// BigInteger(1, …) reads the digest as a positive number and %032x pads the leading
			// zeros back, so a result is always 32 lowercase hex digits.
			byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			// Null only when MD5 or UTF-8 is unavailable; callers must handle it.
			return null;
		}
	}

	public static String getVersionName(Context context) {
		try {
			// Gives an empty string rather than null when the package lookup fails.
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
		// Requires exactly 11 digits with a second digit of 3–9; null and empty give false before
		// the regex runs.
		return !TextUtils.isEmpty(phone) && Pattern.matches("^1[3-9]\\d{9}$", phone);
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
		// density 2.75 is 27.5 + 0.5 = 28.0, giving 28 px.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(float dpValue) {
		// Uses the application context, so it works where no Context is at hand;
		// MyApplication.mContext must already be set.
		return dip2px(MyApplication.mContext, dpValue);
	}

	public static int sp2px(Context context, float spValue) {
		// Same rounding as dip2px, but with scaledDensity, which follows the user's font size
		// setting.
		return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int getWithDisplay(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeightDisplay(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static void dismissDialog(Dialog dialog) {
		// Ignores null, and dismisses only a dialog that is actually showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static void closeKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no view given, falls back to the Activity's focused view; for a non-Activity
		// context or when nothing has focus, nothing is hidden.
		if (view == null && context instanceof Activity) {
			view = ((Activity) context).getCurrentFocus();
		}
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static boolean isNetworkAvaiable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 18位身份证号（末位可为X）或15位数字 */
	public static boolean checkIdNum(String idNum) {
		// Accepts 17 digits plus a digit or X/x, or 15 digits; only length and characters are
		// checked.
		return idNum != null && Pattern.matches("^(\\d{17}[\\dXx]|\\d{15})$", idNum);
	}

	public static boolean checkContainLetter(String text) {
		// find() succeeds on the first ASCII letter anywhere in the text; null gives false.
		return text != null && Pattern.compile("[A-Za-z]").matcher(text).find();
	}

	public static boolean checkContainNum(String text) {
		// Same as checkContainLetter, but for any digit.
		return text != null && Pattern.compile("\\d").matcher(text).find();
	}

	/** 日期格式 yyyy-M-d；结束日期不早于开始日期时为true */
	public static boolean isEndTimeGreaterThanStartTime(String startTime, String endTime) {
		try {
			// yyyy-M-d also parses zero-padded months and days; equal dates give true, and a null
			// or unparsable value ends in the catch and gives false.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
			return !format.parse(endTime).before(format.parse(startTime));
		} catch (Exception e) {
			return false;
		}
	}

	public static String getCurrentTime(String pattern) {
		// Creates a new formatter on each call, because SimpleDateFormat keeps mutable state.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	public static String createCurrentTimeName(String prefix, long time, String suffix) {
		// The name is the prefix, eight date digits, an underscore, six time digits and the
		// suffix, with no other separators; two calls in the same second give the same name.
		return prefix + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date(time)) + suffix;
	}

	/** 每n个字符插入一个空格，如卡号 */
	public static String getDeviderString(String text, int n) {
		// Null gives an empty string; n must be positive, because the loop advances by n.
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Each chunk is n characters except a shorter last one, with spaces only between chunks:
		// "1234567890" with n=4 gives "1234 5678 90".
		for (int i = 0; i < text.length(); i += n) {
			sb.append(i == 0 ? "" : " ").append(text.substring(i, Math.min(text.length(), i + n)));
		}
		return sb.toString();
	}

	public static String getDoubleDigit(double value) {
		// Locale.US keeps a dot as the decimal separator whatever the device language; 1.5 becomes
		// "1.50".
		return String.format(Locale.US, "%.2f", value);
	}

	/** 输入时每4位加一个空格，最长maxLength个字符（含空格） */
	public static void bankCardNumAddSpace(final EditText editText, final int maxLength) {
		editText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Existing spaces are stripped and the digits regrouped, so typing, pasting or
				// deleting anywhere ends in groups of four.
				String grouped = getDeviderString(s.toString().replace(" ", ""), 4);
				// Cutting can leave a trailing space, which trim removes; for example, maxLength
				// 23 holds 19 digits plus four spaces.
				if (grouped.length() > maxLength) {
					grouped = grouped.substring(0, maxLength).trim();
				}
				// Rewrites only when the text differs; otherwise setText would fire this watcher
				// again without end.
				if (!grouped.equals(s.toString())) {
					// The watcher is detached around setText so its own edit does not re-enter
					// afterTextChanged, and the cursor is moved to the end because setText resets
					// it.
					editText.removeTextChangedListener(this);
					editText.setText(grouped);
					editText.setSelection(grouped.length());
					editText.addTextChangedListener(this);
				}
			}
		});
	}

	/** 倒计时：每秒发送 what=剩余秒数，结束时发送 what=0 */
	public static Timer showCheckCodeTimer(final Handler handler, final int seconds) {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			// Trace for seconds=60: the first run happens at once and sends 59, each later run
			// sends one less, and the run at 59 s sends 0 and cancels. A start of 0 or less sends
			// 0 on the first run and stops.
			int left = seconds;

			public void run() {
				left--;
				// Runs on the Timer thread, and the Handler carries the count to its own looper;
				// Math.max keeps the final value at 0.
				handler.sendEmptyMessage(Math.max(left, 0));
				if (left <= 0) {
					timer.cancel();
				}
			}
		}, 0, 1000);
		// Returned so the caller can cancel it early, for example when leaving the screen.
		return timer;
	}

	/** 本地图片验证码的随机内容：4位字母数字 */
	public static String getPictureCode() {
		// Uses the same 62-character set; CreateCheckCode fits four characters inside its width.
		return randomChars(4);
	}

	public static LocationClientOption getLocationClientOption() {
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		// Asks the location SDK to return address details with each result.
		option.setIsNeedAddress(true);
		return option;
	}

	public static boolean isPermissionGranted(Context context, String permission) {
		// Checks the calling process or this app, so outside an IPC call it answers for the app
		// itself.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** 全部已授权时为true；权限请求被取消时（空数组）为false */
	public static boolean isAllPermissionGranted(Context context, String[] permissions) {
		if (permissions.length == 0) {
			return false;
		}
		// Stops at the first permission that is not granted.
		for (String permission : permissions) {
			if (!isPermissionGranted(context, permission)) {
				return false;
			}
		}
		return true;
	}

	/** 权限的可读名称，以、分隔 */
	public static String getPermisiionNames(Context context, String[] permissions) {
		StringBuilder sb = new StringBuilder();
		for (String permission : permissions) {
			String name;
			try {
				PackageManager pm = context.getPackageManager();
				// Uses the system's label for the permission when it has one.
				name = pm.getPermissionInfo(permission, 0).loadLabel(pm).toString();
			} catch (Exception e) {
				// If the lookup fails, falls back to the text after the last dot, so
				// android.permission.CAMERA becomes CAMERA; a name with no dot is kept whole.
				name = permission.substring(permission.lastIndexOf('.') + 1);
			}
			// Puts the separator only between names, never before the first.
			sb.append(sb.length() == 0 ? "" : "、").append(name);
		}
		return sb.toString();
	}

	/** 打开本应用的系统设置页 */
	public static void openAppDetail(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
		// NEW_TASK lets a non-Activity context such as the application start this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void openAlbum(Activity activity, int requestCode) {
		// The picked image's Uri comes back to the Activity's onActivityResult under requestCode.
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
	}

	/** 打开相机拍照，返回照片的保存路径 */
	public static String openaCamera(Activity activity, int requestCode, String path) {
		if (path == null) {
			// A null path means a new timestamped IMG….jpg file under Constants.ImageCache_Camera.
			path = Constants.ImageCache_Camera + File.separator + createCurrentTimeName("IMG", System.currentTimeMillis(), ".jpg");
		}
		File file = new File(path);
		// The camera app writes to this path, so its directory must exist before launch.
		file.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the photo goes to this file; the caller keeps the returned path to
		// find it in onActivityResult.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
		return path;
	}

	/** 超过100K的图片压缩后另存到裁剪目录，返回要上传的文件 */
	public static File compressImageFile(String path) {
		File file = new File(path);
		// Files of at most 102,400 bytes are returned unchanged, and so are missing files, which
		// have length 0.
		if (file.length() <= 100 * 1024) {
			return file;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inSampleSize 2 halves width and height, so a 4000x3000 photo decodes as 2000x1500, a
		// quarter of the pixels.
		options.inSampleSize = 2;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			// If the input can't be decoded, the original file is returned.
			return file;
		}
		// The output gets a fresh timestamped name under Constants.ImageCache_Cut; the original
		// file stays in place.
		File out = new File(Constants.ImageCache_Cut, createCurrentTimeName("IMG", System.currentTimeMillis(), ".jpg"));
		try {
			out.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(out);
			// Applies JPEG quality 80 on top of the downsampling.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();
			return out;
		} catch (Exception e) {
			// A write failure returns the original file, so every path ends with a File to upload.
			return file;
		}
	}

	/** 子线程中计算目录大小，以 what=1, obj="0.00"(MB) 发送 */
	public static void computeDIrSize(final Handler handler, final String[] dirs) {
		// Walks the directories off the calling thread; the result arrives on the Handler's
		// looper.
		new Thread(new Runnable() {
			public void run() {
				long size = 0;
				for (String dir : dirs) {
					size += sizeOf(new File(dir));
				}
				// Converts bytes to megabytes with two decimals: 3,145,728 bytes gives "3.00".
				handler.sendMessage(Message.obtain(handler, 1, getDoubleDigit(size / 1024.0 / 1024.0)));
			}
		}).start();
	}

	/** 清除图片缓存和目录，完成后发送 what=0 */
	public static void clearDir(final ImageLoader imageLoader, final Handler handler, final String[] dirs) {
		// The memory cache is cleared on the calling thread; the disk cache and files are removed
		// in the background.
		imageLoader.clearMemoryCache();
		new Thread(new Runnable() {
			public void run() {
				imageLoader.clearDiskCache();
				for (String dir : dirs) {
					// false keeps each listed directory itself and removes only its contents.
					delete(new File(dir), false);
				}
				// Sent once every deletion step has run, whether or not each file could be
				// deleted.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private static long sizeOf(File file) {
		// listFiles gives null for plain files and for unreadable or missing paths; those count
		// their own length, which is 0 for a missing path.
		File[] children = file.listFiles();
		long size = children == null ? file.length() : 0;
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	private static void delete(File file, boolean self) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				// Children are deleted first, so each directory is empty when its own delete runs;
				// self is false only in the top call.
				delete(child, true);
			}
		}
		if (self) {
			file.delete();
		}
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/** 已登录时为true；未登录时打开登录页 */
	public static boolean isLogin(SPManager spm) {
		// A non-empty stored login type is the only sign of being logged in.
		if (!TextUtils.isEmpty(spm.getValue(Constants.UserInfo.USER_LOGINTYPE, String.class))) {
			return true;
		}
		// The login screen is started by class name from the application context, which needs
		// NEW_TASK; callers should stop their action when this returns false.
		Intent intent = new Intent().setClassName(MyApplication.mContext, "net.sourceforge.gallarel.activity.Activity_Login");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MyApplication.mContext.startActivity(intent);
		return false;
	}

	/** 上次缓存的首页模块数据，没有或无法解析时为null */
	public static List<ModuleLayoutBean> parseHomeData(Context context, SPManager spm) {
		try {
			// Reads cached JSON stored under Spkey.SP_HOMEDATA; Gson returns null for null input,
			// and parse errors land in the catch.
			List<ModuleLayoutBean> list = MyApplication.gson.fromJson(spm.getValue(Spkey.SP_HOMEDATA, String.class),
					new TypeToken<List<ModuleLayoutBean>>() {
					}.getType());
			// An empty list is reported as null too, so callers handle a single no-cache case.
			return list == null || list.isEmpty() ? null : list;
		} catch (Exception e) {
			return null;
		}
	}

	/** H5页面地址加上用户参数 */
	public static String getShopWebParams(SPManager spm, String url) {
		UserInfo user = spm.getUserInfo();
		// Appends with & when the URL already has a query and with ? otherwise, so "page?a=1"
		// becomes "page?a=1&uniqueid=…&phone=…&token=…"; values are percent-encoded and nulls are
		// sent as empty.
		return url + (url.contains("?") ? "&" : "?") + "uniqueid=" + Uri.encode(nonNull(user.uniqueid))
				+ "&phone=" + Uri.encode(nonNull(user.phone)) + "&token=" + Uri.encode(nonNull(user.token));
	}

	/** 把用户信息写入H5页面的cookie */
	public static void synWebCookies(Context context, WebView webView, String url) {
		CookieManager cookieManager = CookieManager.getInstance();
		// Cookies must be accepted before setCookie; each call sets one name=value pair for the
		// url.
		cookieManager.setAcceptCookie(true);
		UserInfo user = SPManager.instance(context).getUserInfo();
		cookieManager.setCookie(url, "uniqueid=" + nonNull(user.uniqueid));
		cookieManager.setCookie(url, "token=" + nonNull(user.token));
		// flush writes the cookies to storage so the page can read them.
		cookieManager.flush();
	}

	public static void removeAllCookie(Context context) {
		// Removes every WebView cookie, not only those set by synWebCookies; the null callback
		// means no notice when it finishes.
		CookieManager.getInstance().removeAllCookies(null);
	}

	private static String nonNull(String s) {
		// Turns null into an empty string so URLs and cookies never contain "null".
		return s == null ? "" : s;
	}

	/** 文字、颜色、字号(sp)和背景 */
	public static void setTextViewContent(TextView tv, TextContentBean bean) {
		if (tv == null || bean == null) {
			return;
		}
		// The text is always set, even when null; colour and size keep their current values unless
		// the bean gives valid ones.
		tv.setText(bean.text);
		// The COLOR_REGEX check runs first because Color.parseColor throws
		// IllegalArgumentException on text it can't parse.
		if (bean.textcolor != null && bean.textcolor.matches(Constants.COLOR_REGEX)) {
			tv.setTextColor(Color.parseColor(bean.textcolor));
		}
		if (bean.font > 0) {
			// Size is in sp; 0 or a negative value leaves the current size.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, bean.font);
		}
	}

	/** 同上，没有文字时隐藏 */
	public static void setTextViewContentCtrlShow(TextView tv, TextContentBean bean) {
		setTextViewContent(tv, bean);
		if (tv != null) {
			// A null bean or empty text hides the view with GONE, so it takes no space.
			tv.setVisibility(bean == null || TextUtils.isEmpty(bean.text) ? View.GONE : View.VISIBLE);
		}
	}

	/** 同上，并按bgcolor设置背景；bgtype为1时为圆角背景 */
	public static void setTextViewContentCtrlBg(TextView tv, TextContentBean bean, boolean hideWhenEmpty) {
		if (hideWhenEmpty) {
			setTextViewContentCtrlShow(tv, bean);
		} else {
			setTextViewContent(tv, bean);
		}
		// The background is replaced only when bgcolor passes COLOR_REGEX; otherwise the existing
		// background stays.
		if (tv != null && bean != null && bean.bgcolor != null && bean.bgcolor.matches(Constants.COLOR_REGEX)) {
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.parseColor(bean.bgcolor));
			if ("1".equals(bean.bgtype)) {
				// bgtype "1" rounds the corners by 8 dp converted to pixels.
				bg.setCornerRadius(dip2px(tv.getContext(), 8));
			}
			tv.setBackground(bg);
		}
	}

	/** 带删除线的文字，没有时隐藏 */
	public static void setTextViewMidleLine(TextView tv, String text) {
		// tv must not be null.
		tv.setText(text);
		// OR adds the strike-through flag and keeps anti-alias and any other paint flags.
		tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	/** 按位置轮换背景图和颜色 */
	public static void setBgDrawable(Activity activity, View view, int[] colors, int[] resIds, int position, int type) {
		// position wraps around each array's own length: position 5 with 3 images and 2 colours
		// uses image 2 and colour 1. Both arrays must be non-empty, because % 0 throws
		// ArithmeticException.
		view.setBackgroundResource(resIds[position % resIds.length]);
		if (view.getBackground() != null) {
			// mutate gives this view its own drawable state, so the tint does not spread to other
			// views using the same resource; SRC_ATOP colours only the drawable's opaque pixels.
			view.getBackground().mutate().setColorFilter(colors[position % colors.length], android.graphics.PorterDuff.Mode.SRC_ATOP);
		}
	}
}
