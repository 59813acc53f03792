/*
 * Gathers the app's fixed strings: SharedPreferences key names grouped by topic in nested classes,
 * default location values, hex colour strings with a pattern they match, and storage paths. The
 * external storage paths are built once, when the class is first loaded, so they do not follow
 * later changes to that directory.
 */
package net.sourceforge.gallarel.tools;

import android.os.Environment;

import java.io.File;

/**
 * 静态不可变的常量
 */

public class Constants {
	// 存储在SharedPreferences中key的名字
	public static final String sp_name = "autolife";

	public static final String SIGN_KEY = "YOUR_SIGN_KEY";
	public static final String SIGN_KEY_RESPONSE = "YOUR_SIGN_KEY_RESPONSE";
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * Joins the storage root, sp_name and a folder name; a root of /sdcard gives
	 * /sdcard/autolife/imagecache_Camera.
	 */
	public static final String ImageCache_Camera = Environment.getExternalStorageDirectory().toString()
			+ File.separator + sp_name + File.separator + "imagecache_Camera";
	public static final String ImageCache_Cut = Environment.getExternalStorageDirectory().toString() + File.separator
			+ sp_name + File.separator + "imagecache_Cut";
	/**
	 * Unlike the two paths above, these are bare folder names with no root, so the caller decides
	 * where they live.
	 */
	public static final String ImageCache_ImageLoader = "imagecache_Imageloader";
	public static final String ImageCache_DownFile = "File_download";
	public static final String FILTER_WXPAYRES = "WXPAYRESPONSE";

	/**
	 * These scale factors are strings, so callers must parse them before using them as numbers.
	 */
	public static final String LAYOUT1020ADSCALE = "0.3703703";
	public static final String LAYOUT1026ADSCALE = "0.1";
	public static final String LAYOUT1001ADSCALE = "0.3";

	public static final String fileDir = "autolife";

	/**
	 * 存储在shareprefrence中固定版本号信息的汇集
	 */
	public static class VersionUpdate {
		/**
		 * 存储的版本号信息
		 */
		public static final String VERSIONUPDATEINFO = "version_updateinfo";
	}

	/**
	 * 所有跟用户信息相关的信息
	 */
	public static class UserInfo {
		// 存在token_webtoken
		public static final String USER_TOKEN = "token_webtoken";
		// 存在user_pwd
		public static final String USER_REMPWD = "user_pwd";
		// 存在user_rempwd
		public static final String USER_REM = "user_rempwd";
		public static final String USER_ID = "user_id";
		// 用户密码
		public static final String USER_PWD = "user_pwd";
		// 用户登录账号
		public static final String USER_ACCOUNT = "user_account";
		// 用户登录方式
		public static final String USER_LOGINTYPE = "user_logintype";

	}

	public static final String STATUS_WELCOLOR = "#E5004F";
	public static final String STATUS_COMCOLOR = "#FF6800";
	public static final String STATUS_LOGINCOLOR = "#EFEFEF";

	/**
	 * Requires # plus exactly 6 or 8 hex digits, so the STATUS_ colours above match; under a
	 * whole-string match a 3-digit form like #FFF fails.
	 */
	public static final String COLOR_REGEX = "#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})";

	/**
	 * Ends with a separator so a file name can be appended directly.
	 */
	public static final String ApkFilePath = Environment.getExternalStorageDirectory().toString() + File.separator
			+ "Download" + File.separator;

	/**
	 * Keys for the last located position and names, plus fallback values to use when none is
	 * stored.
	 */
	public static class Locate {
		// 定位到的纬度
		public static final String LAST_LATITUDE = "last_latitude";
		// 定位到的经度
		public static final String LAST_LONGITUDE = "last_longitude";
		// 定位到的省
		public static final String PROVINCE = "locate_province";
		// 定位到的城市
		public static final String CITY = "locate_city";
		// 定位到的省的code
		public static final String PROVINCECODE = "locate_provincecode";
		// 定位到的省的城市的code
		public static final String CITYCODE = "locate_citycode";
		
		// 默认定位到的省
		public static final String defaultprovince = "北京";
		// 默认定位到的城市
		public static final String defaultcity = "北京";
		// 默认定位到的省的code
		public static final String defaultprovincecode = "110000";
		// 默认定位到的省的城市的code
		public static final String defaultcitycode = "110000";
		
		public static final String SICHUANPROVINCECODE = "";
	}

	public static class IpVersionInfo {
		// 存在ip_address
		public static final String IP_ADDRESS = "ip_address";
		// 存在ip_version
		public static final String IP_VERSION = "ip_version";

	}

	public static final String serverPublicKey = "serverpublickey";
	public static final String COOKIE_AES_key = "YOUR_COOKIE_AES_KEY";
	public static final String COOKIE_AES_iv = "YOUR_COOKIE_AES_IV";
	public static final String COOKIE_SIGN_KEY = "YOUR_COOKIE_SIGN_KEY";
	public static final String CARCARDSEARCHKEY = "carcardsearchkey";

	/** 百度导航 文件夹名 */
	public static final String map_dirname = "BNSDKSimpleDemo";

	public static class DesData {
		public static final String iv = "YOUR_DES_IV";
		public static final String DESKey = "YOUR_DES_KEY";
		public static final String secretKey = "YOUR_DES_SECRET_KEY";
	}

}
