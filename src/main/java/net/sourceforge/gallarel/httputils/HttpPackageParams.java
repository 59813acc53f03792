/*
 * Builds the string maps sent to the server as request parameters. Each package-style builder
 * starts from a fresh map of device and app fields made by getPublicParams, adds its own request
 * keys and passes the map to addEncryptFlag. That method takes one of two paths. Either it
 * AES-encodes every key and value and adds an RSA-wrapped copy of the AES key, or it leaves the
 * entries readable and adds the AES key as given. It then appends the isencrypt, clientkey and
 * serverkey entries, URL-encodes the whole map with encodeParams, and adds a signature through
 * addSignParams. The steps must run in the order encrypt, add flags, encode, sign, because the
 * signature is computed over the final escaped entries.
 */
package net.sourceforge.gallarel.httputils;

import android.net.Uri;
import android.text.TextUtils;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.tools.AESUtils;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.Base64Utils;
import net.sourceforge.gallarel.tools.DeviceIdUtil;
import net.sourceforge.gallarel.tools.RSAUtils;

/**
 * All members are static and no field holds state. Every builder returns a map created during that
 * call, so a caller can change one result without touching another.
 */
public class HttpPackageParams {

	/**
	 * 公共请求参数
	 */
	public static Map<String, String> getPublicParams() {
		// A new HashMap is made on each call, so builders can add or overwrite keys freely. The
		// device id, app version and package name are read through the shared
		// MyApplication.mContext at the moment this runs.
		Map<String, String> params = new HashMap<String, String>();
		params.put("sys_sysname", "android"); // 系统名称
		params.put("sys_deviceid",
				DeviceIdUtil.getDeviceId(MyApplication.mContext)); // 手机识别码
		params.put("sys_appversion",
				AppUtils.getVersionName(MyApplication.mContext)); // 应用版本
		params.put("sys_sysversion", AppUtils.getSystemVersion()); // 系统版本
		params.put("sys_syssn", AppUtils.getSystemModel()); // 设备SN
		params.put("sys_appid",
				AppUtils.getPackageName(MyApplication.mContext)); // 应用标识
		// The timestamp is the current epoch milliseconds followed directly by whatever
		// AppUtils.getRandomNum(10) returns, joined as text with no separator. For example, millis
		// 1234 and a random part 56 would give "123456". Because the value changes on every call,
		// two otherwise identical requests carry different timestamps and so get different
		// signatures.
		params.put("timestamp", System.currentTimeMillis() + ""
				+ AppUtils.getRandomNum(10));
		return params;
	}

	/**
	 * 行为参数
	 */
	public static Map<String, String> packageApplog(String isencrypt,
			String aeskey, String clientkey, String serverkey, String userID,
			String uniqueID, String loginName, String phone, String realName,
			String longitude, String latitude, String userProvince,
			String userCity, String currProvince, String currCity,
			String operType, String operName) {
		// Starts from the public fields and adds user, location and operation fields. None of
		// these keys match a key from getPublicParams, so no public value is overwritten.
		Map<String, String> params = getPublicParams();
		params.put("userid", userID);
		params.put("uniqueid", uniqueID);
		params.put("realname", realName);
		params.put("loginname", loginName);
		params.put("phone", phone);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("userprovince", userProvince);
		params.put("usercity", userCity);
		params.put("currprovince", currProvince);
		params.put("currcity", currCity);
		// This app name is a fixed literal added only by this builder, not by getPublicParams, so
		// maps from the other builders contain no sys_appname key.
		params.put("sys_appname", "中油好客e站");
		// The manufacturer entry is also added only here. Like the other device fields, it comes
		// from AppUtils at call time.
		params.put("manufacturer", AppUtils.getManufacturer());
		params.put("opertype", operType);
		params.put("opername", operName);
		// Any null argument is stored as a null value, which HashMap allows. The later encrypt and
		// encode steps leave null values as null while still transforming their keys, so the key
		// is always present in the result.
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 添加签名参数
	 */
	public static Map<String, String> addSignParams(Map<String, String> params) {
		// The signature is computed over the map as it stands, before any sign entry exists, so
		// the sign never covers itself. When this is called from addEncryptFlag, the entries it
		// covers are already URL-encoded. The second argument is the signing key literal used
		// exactly as written.
		String signVaule = AppUtils.getSafetySign(params,
				"YOUR_SIGN_KEY");
		// A null signature leaves the map with no sign entry at all rather than an entry holding
		// null.
		if (signVaule != null) {
			// The sign is URL-encoded here because encodeParams has already escaped the map's
			// other entries before this call and does not run again afterwards.
			params.put("sign", Uri.encode(signVaule));
		}
		// Returns the same map instance it was given, changed in place.
		return params;
	}

	/**
	 * 对参数的键和值进行AES加密
	 */
	public static Map<String, String> encryptParams(
			Map<String, String> params, String aeskey) {
		// Builds a separate map, so the caller's map keeps its readable values. Each key and each
		// non-null value is passed through AESUtils.encode with the same aeskey.
		Map<String, String> encryptMap = new HashMap<String, String>();
		Set<String> set = params.keySet();
		for (String key : set) {
			String content = params.get(key);
			// A null value is not passed to AESUtils.encode. It is stored as null under the
			// encoded key, so the key still reaches the server.
			if (content != null) {
				encryptMap.put(AESUtils.encode(key, aeskey),
						AESUtils.encode(content, aeskey));
			} else {
				encryptMap.put(AESUtils.encode(key, aeskey), content);
			}

		}
		return encryptMap;
	}

	/**
	 * 加密标志
	 */
	public static Map<String, String> addEncryptFlag(
			Map<String, String> params, String isencrypt, String aeskey,
			String clientkey, String serverkey) {
		// isencrypt must be non-null, since equals is called on it. Only the exact string "1"
		// selects the encrypted path; any other value, such as "0" or "", sends the entries
		// readable.
		if (isencrypt.equals("1")) {
			// Replaces params with a new map of AES-encoded entries. Every request and public
			// field is encoded, but entries put after this point, including the flags below, stay
			// readable.
			params = encryptParams(params, aeskey);
			// Both a null and an empty serverkey skip the key wrap. The encrypted map then carries
			// no aeskey entry at all.
			if (serverkey != null) {
				try {
					if (!TextUtils.isEmpty(serverkey)) {
						// The server's public key is parsed from the serverkey string and used to
						// RSA-encrypt the raw bytes of aeskey. getBytes() uses the platform
						// default charset, and the result is Base64-encoded so it can travel as
						// text.
						PublicKey serverKey = RSAUtils
								.loadPublicKey(serverkey);
						byte[] aesbyte = RSAUtils.encryptData(
								aeskey.getBytes(), serverKey);
						String aesstring = Base64Utils.encode(aesbyte);
						params.put("aeskey", aesstring);
					}

				} catch (Exception e) {
					// Any failure while parsing the key, encrypting or Base64-encoding is printed
					// and swallowed instead of thrown. The request is still built and returned,
					// without an aeskey entry.
					e.printStackTrace();
				}
			}
		} else {
			// On the readable path the AES key is sent as given. The map being changed here is the
			// caller's own map, not a copy.
			params.put("aeskey", aeskey);
		}
		// These three entries are added after the optional encryption, so they are never
		// AES-encoded and the server can read them without first knowing the AES key. A null
		// clientkey or serverkey is stored as a null value.
		params.put("isencrypt", isencrypt);
		params.put("clientkey", clientkey);
		params.put("serverkey", serverkey);
		// URL-encoding runs before signing, so the signature covers the escaped keys and values
		// that are actually sent. Signing first would cover strings that differ from the
		// transmitted ones wherever escaping changes them.
		return addSignParams(encodeParams(params));
	}

	/**
	 * encode转译
	 */
	public static Map<String, String> encodeParams(Map<String, String> params) {
		// Returns a new map in which each key and each non-null value has gone through Uri.encode.
		// That call escapes every character except letters, digits and a few unreserved marks. For
		// example, "a b&c" becomes "a%20b%26c", a Base64 value such as "ab+/=" becomes
		// "ab%2B%2F%3D", and non-ASCII text becomes percent-encoded UTF-8 bytes.
		Map<String, String> map = new HashMap<String, String>();
		Set<String> set = params.keySet();
		for (String key : set) {
			String value = params.get(key);
			// A null value skips Uri.encode and stays null under its encoded key.
			if (value != null) {
				map.put(Uri.encode(key), Uri.encode(value));
			} else {
				map.put(Uri.encode(key), value);
			}
		}
		return map;
	}

	/**
	 * 注册或绑定
	 */
	public static Map<String, String> packageRegist(String isencrypt,
			String aeskey, String clientkey, String serverkey, String openID,
			String registtype, String loginName, String phone, String pwd,
			String validcode, String provinceName, String cityName) {
		// openID is sent under the key "otherid" and validcode under "checkcode". The server
		// receives the map keys, not the Java parameter names.
		Map<String, String> params = getPublicParams();
		params.put("otherid", openID);
		params.put("registtype", registtype);
		params.put("loginname", loginName);
		params.put("phone", phone);
		// The password goes into the map exactly as passed. On the readable path it is then only
		// URL-encoded, while on the "1" path it is AES-encoded first.
		params.put("password", pwd);
		params.put("checkcode", validcode);
		params.put("provincename", provinceName);
		params.put("cityname", cityName);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 获取验证码
	 * 
	 * @param phonestate
	 *            1，表示手机，2：表示邮箱
	 */
	public static Map<String, String> packageGetValidcode(String isencrypt,
			String aeskey, String clientkey, String serverkey, String codeType,
			String phone, String loginName, String phonestate) {
		// Adds phone, login name and the code type to the public fields before the crypto step.
		Map<String, String> params = getPublicParams();
		// isencrypt is put here as an ordinary entry before addEncryptFlag runs. On the "1" path
		// this entry is AES-encoded with the rest and a readable isencrypt entry is added beside
		// it. On any other path the later put replaces it with the same value.
		params.put("isencrypt", isencrypt);
		// codeType is sent under the generic key "type".
		params.put("type", codeType);
		params.put("phone", phone);
		params.put("loginname", loginName);
		// phonestate is stored as the given text; the builder does not check it against any set of
		// values.
		params.put("phonestate", phonestate);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 登录
	 */
	public static Map<String, String> packageLogin(String isencrypt,
			String aeskey, String clientkey, String serverkey, String logintype,
			String loginid, String pwd, String provincename, String cityname) {
		// The user is identified by loginid together with logintype, sent as two separate entries,
		// rather than by a phone or loginname key.
		Map<String, String> params = getPublicParams();
		params.put("logintype", logintype);
		params.put("loginid", loginid);
		params.put("password", pwd);
		params.put("provincename", provincename);
		params.put("cityname", cityname);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 重置密码
	 */
	public static Map<String, String> packageResetPwd(String isencrypt,
			String aeskey, String clientkey, String serverkey, String phone,
			String checkcode, String password, String loginname) {
		// This is one of two overloads named packageResetPwd. Java picks this one for the call
		// with eight strings (phone, checkcode, password, loginname); the six-string form further
		// down sends only uniqueid and password.
		Map<String, String> params = getPublicParams();
		params.put("phone", phone);
		params.put("checkcode", checkcode);
		params.put("password", password);
		params.put("loginname", loginname);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 获取我的信息
	 */
	public static Map<String, String> packageGetUserInfo(String isencrypt,
			String aeskey, String clientkey, String serverkey, String uniqueID,
			String logintype) {
		// Sends the same uniqueid and logintype pair as packageGetCardList,
		// packageCardListCheckCode and packageCheckUserPwdState. The map alone does not tell these
		// requests apart.
		Map<String, String> params = getPublicParams();
		params.put("uniqueid", uniqueID);
		params.put("logintype", logintype);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 修改密码
	 */
	public static Map<String, String> changePwd(String isencrypt,
			String aeskey, String clientkey, String serverkey,
			String phone, String checkCode, String newPassWord) {
		// Keys here use mixed case ("checkCode", "newPassWord"), unlike "checkcode" and
		// "newpassword" elsewhere in this class. HashMap keys are case-sensitive and Uri.encode
		// keeps case, so they are sent exactly as spelled.
		Map<String, String> params = getPublicParams();
		params.put("phone", phone);
		params.put("checkCode", checkCode);
		params.put("newPassWord", newPassWord);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 修改用户信息
	 */
	public static Map<String, String> packageChangeUserInfo(String isencrypt,
			String aeskey, String clientkey, String serverkey, String uniqueid,
			String logintype, String realname, String headimage, String gender,
			String email, String address, String usertype, String province,
			String city, String postalcode, String idtype, String idnum) {
		// Every one of the thirteen profile fields is stored, even when its argument is null. Each
		// key is therefore always present in the result, with a null value where no value was
		// given.
		Map<String, String> params = getPublicParams();
		params.put("uniqueid", uniqueid);
		params.put("logintype", logintype);
		params.put("realname", realname);
		params.put("headimage", headimage);
		params.put("gender", gender);
		params.put("email", email);
		params.put("address", address);
		params.put("usertype", usertype);
		params.put("province", province);
		params.put("city", city);
		params.put("postalcode", postalcode);
		params.put("idtype", idtype);
		params.put("idnum", idnum);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 通过原来密码修改密码
	 */
	public static Map<String, String> packageChangePwdByoriginal(
			String isencrypt, String aeskey, String clientkey,
			String serverkey, String uniqueid, String logintype,
			String oldpassword, String newpassword) {
		// The password keys here are the lower-case "oldpassword" and "newpassword", which differ
		// from changePwd's "newPassWord".
		Map<String, String> params = getPublicParams();
		params.put("uniqueid", uniqueid);
		params.put("logintype", logintype);
		params.put("oldpassword", oldpassword);
		params.put("newpassword", newpassword);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 顾客查询附近油站
	 */
	public static Map<String, String> packageNearbyOilSatation(
			String isencrypt, String aeskey, String clientkey,
			String serverkey, String longitude, String latitude, String pagenum,
			String pagesize) {
		// Coordinates and paging values arrive as strings and are sent unparsed. The builder does
		// no range or format checks on them.
		Map<String, String> params = getPublicParams();
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("pagenum", pagenum);
		params.put("pagesize", pagesize);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 附近油站详情
	 */
	public static Map<String, String> packageNearbyStationDetail(
			String isencrypt, String aeskey, String clientkey,
			String serverkey, String gasStationid) {
		// The key "gasStationid" keeps its mixed case, so it differs from the "gasstationid" key
		// used by packageGetPayOrder.
		Map<String, String> params = getPublicParams();
		params.put("gasStationid", gasStationid);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 加油记录
	 */
	public static Map<String, String> packageAddOilHistory(String isencrypt,
			String aeskey, String clientkey, String serverkey, String userid) {
		// Adds a single userid entry, the same key set as packageUploadPortrait.
		Map<String, String> params = getPublicParams();
		params.put("userid", userid);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 获取首页基础信息（广告）
	 */
	public static Map<String, String> packageHomePageInfo(String isencrypt,
			String aeskey, String clientkey, String serverkey,
			String provincename, String cityname, String alias, String uniqueid) {
		// provincename and cityname are sent under "province" and "city", not the "provincename"
		// and "cityname" keys used by the login and registration builders.
		Map<String, String> params = getPublicParams();
		params.put("province", provincename);
		params.put("city", cityname);
		params.put("alias", alias);
		params.put("uniqueid", uniqueid);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 请求微信支付服务器下单
	 */
	public static Map<String, String> packageWXPrePay(String isencrypt,
			String aeskey, String clientkey, String serverkey, String paytype,
			String ordersid) {
		// Produces exactly the same keys as packageALiPrepay. Within the map, the two requests
		// differ only by the paytype value the caller passes.
		Map<String, String> params = getPublicParams();
		params.put("paytype", paytype);
		params.put("ordersid", ordersid);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 请求支付宝服务器下单
	 */
	public static Map<String, String> packageALiPrepay(String isencrypt,
			String aeskey, String clientkey, String serverkey, String paytype,
			String ordersid) {
		// Builds the same paytype and ordersid pair as packageWXPrePay.
		Map<String, String> params = getPublicParams();
		params.put("paytype", paytype);
		params.put("ordersid", ordersid);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 获取已绑卡列表
	 */
	public static Map<String, String> packageGetCardList(String isencrypt,
			String aeskey, String clientkey, String serverkey, String uniqueID,
			String logintype) {
		// Same two keys as packageGetUserInfo; only the caller's choice of builder distinguishes
		// the request.
		Map<String, String> params = getPublicParams();
		params.put("uniqueid", uniqueID);
		params.put("logintype", logintype);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 绑定油卡
	 */
	public static Map<String, String> packageBoundCard(String isencrypt,
			String aeskey, String clientkey, String serverkey,
			String uniqueID, String logintype, String username,
			String idcardtype, String idcardnumber, String gascardnumber,
			String validcode, String phone) {
		// Adds eight request fields. A HashMap does not keep insertion order, so putting phone
		// first has no effect on the order of entries in the returned map.
		Map<String, String> params = getPublicParams();
		params.put("phone", phone);
		params.put("uniqueid", uniqueID);
		params.put("logintype", logintype);
		params.put("username", username);
		params.put("idcardtype", idcardtype);
		params.put("idcardnumber", idcardnumber);
		params.put("gascardnumber", gascardnumber);
		params.put("validcode", validcode);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 消费查询
	 */
	public static Map<String, String> packageConsumeQuery(String isencrypt,
			String aeskey, String clientkey, String serverkey, String logintype,
			String cardNo, String ownerID, String startdate, String enddate,
			String cardtype) {
		// ownerID is sent as "uniqueid" and cardNo as "cardno". packageRechargeQuery builds the
		// same six keys from the same parameter list.
		Map<String, String> params = getPublicParams();
		params.put("cardno", cardNo);
		params.put("uniqueid", ownerID);
		params.put("logintype", logintype);
		params.put("startdate", startdate);
		params.put("enddate", enddate);
		params.put("cardtype", cardtype);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 获取会员二维码
	 */
	public static Map<String, String> packageMembercode(String isencrypt,
			String aeskey, String clientkey, String serverkey, String logintype,
			String mobile) {
		// The mobile number is sent under its own key "mobile", not the "phone" key that most
		// other builders use.
		Map<String, String> params = getPublicParams();
		params.put("logintype", logintype);
		params.put("mobile", mobile);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 获取会员信息
	 */
	public static Map<String, String> packageMyMember(String isencrypt,
			String aeskey, String clientkey, String serverkey, String logintype,
			String membercode) {
		// Sends the same logintype and membercode pair as packagePaymentcode.
		Map<String, String> params = getPublicParams();
		params.put("logintype", logintype);
		params.put("membercode", membercode);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 获取支付码
	 */
	public static Map<String, String> packagePaymentcode(String isencrypt,
			String aeskey, String clientkey, String serverkey, String logintype,
			String membercode) {
		// Shares its key set with packageMyMember, so the two maps differ only in the values
		// passed.
		Map<String, String> params = getPublicParams();
		params.put("logintype", logintype);
		params.put("membercode", membercode);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 积分消费查询
	 */
	public static Map<String, String> packagePointConsumption(
			String isencrypt, String aeskey, String clientkey,
			String serverkey, String logintype, String membercode,
			String startdate, String enddate) {
		// The date arguments are sent as "starttime" and "endtime", unlike the "startdate" and
		// "enddate" keys used by the card consumption and recharge queries.
		Map<String, String> params = getPublicParams();
		params.put("logintype", logintype);
		params.put("membercode", membercode);
		params.put("starttime", startdate);
		params.put("endtime", enddate);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 积分变化记录查询
	 */
	public static Map<String, String> packageIntegralChangeRecord(
			String isencrypt, String aeskey, String clientkey,
			String serverkey, String logintype, String membercode,
			String changetype, String startdate, String enddate) {
		// Adds changetype to the keys of packagePointConsumption and renames the date keys in the
		// same way.
		Map<String, String> params = getPublicParams();
		params.put("logintype", logintype);
		params.put("membercode", membercode);
		params.put("changetype", changetype);
		params.put("starttime", startdate);
		params.put("endtime", enddate);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 获取交易流水号(卡支付)
	 */
	public static Map<String, String> packageGetPayOrder(String isencrypt,
			String aeskey, String clientkey, String serverkey,
			String gasstationid, String oilgun) {
		// Station and gun are sent as "gasstationid" and "oilgun", while the pay-info builders use
		// "gasstationno" and "oilgunno" for similar values.
		Map<String, String> params = getPublicParams();
		params.put("gasstationid", gasstationid);
		params.put("oilgun", oilgun);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 查询支付结果
	 */
	public static Map<String, String> packagePayResult(String isencrypt,
			String aeskey, String clientkey, String serverkey, String orderid,
			String paytype) {
		// The order id goes out under "orderid", whereas the order-state, delete and pay-log
		// builders use "orderno".
		Map<String, String> params = getPublicParams();
		params.put("orderid", orderid);
		params.put("paytype", paytype);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 获取“我的信息”
	 */
	public static Map<String, String> packageMineInfo(String isencrypt,
			String aeskey, String clientkey, String serverkey) {
		// Adds nothing to the public fields, so the request carries only device data, the crypto
		// entries and the sign. packageCertificationType, packageOpenCity, packageOpenProvince,
		// packageIpVersionInfoFronAppCenter and validateVerificationImg build the same key set.
		Map<String, String> params = getPublicParams();
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 获取微信支付Sign
	 * 
	 * @param orderno
	 *            油站订单流水号
	 * @param gasstationno
	 *            油站编号
	 * @param oilgunno
	 *            油枪枪号
	 * @param amount
	 *            支付金额
	 */
	public static Map<String, String> packageWxPayInfo(String isencrypt,
			String aeskey, String clientkey, String serverkey, String orderno,
			String gasstationno, String oilgunno, String amount) {
		// amount arrives as a string and is sent unchanged, with no numeric parsing, rounding or
		// range check here.
		Map<String, String> params = getPublicParams();
		params.put("orderno", orderno);
		params.put("gasstationno", gasstationno);
		params.put("oilgunno", oilgunno);
		params.put("amount", amount);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 解绑油卡
	 */
	public static Map<String, String> packageUnBindOilCard(String isencrypt,
			String aeskey, String clientkey, String serverkey, String uniqueid,
			String logintype, String gascardnumber) {
		// The card number uses the key "gascardnumber", the same key packageBoundCard uses.
		Map<String, String> params = getPublicParams();
		params.put("uniqueid", uniqueid);
		params.put("logintype", logintype);
		params.put("gascardnumber", gascardnumber);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 天气情况
	 */
	public static Map<String, String> packageWeatherInfo(String isencrypt,
			String aeskey, String clientkey, String serverkey,
			String cityname, String citycode) {
		// Both cityname and citycode are sent, each possibly null, with no check that they agree.
		Map<String, String> params = getPublicParams();
		params.put("cityname", cityname);
		params.put("citycode", citycode);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 新接口 微信支付 加入data和paymode
	 */
	public static Map<String, String> packageAddOilWxPayInfo(String isencrypt,
			String aeskey, String clientkey, String serverkey, String orderno,
			String gasstationno, String oilgunno, String amount,
			String data, String paymode) {
		// Extends packageWxPayInfo's four keys with data and paymode. packageAddOilALIPayInfo
		// builds the same six keys from the same parameter list.
		Map<String, String> params = getPublicParams();
		params.put("orderno", orderno);
		params.put("gasstationno", gasstationno);
		params.put("oilgunno", oilgunno);
		params.put("amount", amount);
		params.put("data", data);
		params.put("paymode", paymode);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * Same six keys and parameter order as packageAddOilWxPayInfo. Within the map, only the values
	 * passed separate the two requests.
	 */
	public static Map<String, String> packageAddOilALIPayInfo(String isencrypt,
			String aeskey, String clientkey, String serverkey, String orderno,
			String gasstationno, String oilgunno, String amount,
			String data, String paymode) {
		Map<String, String> params = getPublicParams();
		params.put("orderno", orderno);
		params.put("gasstationno", gasstationno);
		params.put("oilgunno", oilgunno);
		params.put("amount", amount);
		params.put("data", data);
		params.put("paymode", paymode);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 充值开票接口
	 */
	public static Map<String, String> packageReChargeInfo(String isencrypt,
			String aeskey, String clientkey, String serverkey,
			String uniqueID, String logintype, String gascardnumber,
			String amount, String invoice, String phone, String rechargemode) {
		// The gascardnumber argument is sent under "cardno" here, not under "gascardnumber" as in
		// the bind and unbind builders.
		Map<String, String> params = getPublicParams();
		params.put("uniqueid", uniqueID);
		params.put("logintype", logintype);
		params.put("cardno", gascardnumber);
		params.put("amount", amount);
		params.put("invoice", invoice);
		params.put("phone", phone);
		params.put("rechargemode", rechargemode);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 充值、充值结果查询接口
	 */
	public static Map<String, String> packageReCharge(String isencrypt,
			String aeskey, String clientkey, String serverkey,
			String uniqueid, String phone,String rechargeablecard, String cardno,
			String logintype) {
		// The parameter order (uniqueid, phone, rechargeablecard, cardno, logintype) differs from
		// the put order. All five are plain strings, so a swapped argument would not be caught by
		// the compiler.
		Map<String, String> params = getPublicParams();
		params.put("uniqueid", uniqueid);
		params.put("rechargeablecard", rechargeablecard);
		params.put("cardno", cardno);
		params.put("phone", phone);
		params.put("logintype", logintype);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 优惠券分享出去的回调
	 */
	public static Map<String, String> couponShareCallBack(String isencrypt,
			String aeskey, String clientkey, String serverkey,
			String userid, String link) {
		// Whatever is passed as userid reaches the server under the key "phone".
		Map<String, String> params = getPublicParams();
		params.put("phone", userid);
		params.put("link", link);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 支付完成是否可以领取优惠券
	 */
	public static Map<String, String> hasQuan(String isencrypt,
			String aeskey, String clientkey, String serverkey,
			String stationno, String payorderno) {
		// Sends stationno and payorderno. couponShareQueryJYK shares payorderno but uses limitorg
		// in place of stationno.
		Map<String, String> params = getPublicParams();
		params.put("stationno", stationno);
		params.put("payorderno", payorderno);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * Builds the limitorg and payorderno pair on top of the public fields and then runs the usual
	 * encrypt, encode and sign chain.
	 */
	public static Map<String, String> couponShareQueryJYK(String isencrypt,
			String aeskey, String clientkey, String serverkey,
			String limitorg, String payorderno) {
		Map<String, String> params = getPublicParams();
		params.put("limitorg", limitorg);
		params.put("payorderno", payorderno);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 账号绑定
	 */
	public static Map<String, String> packageAliAccountBind(String isencrypt,
			String aeskey, String clientkey, String serverkey,
			String otherid, String loginid, String password,
			String bindusertype, String logintype, String provincename,
			String cityname) {
		// Uses the same loginid, password, logintype, provincename and cityname keys as
		// packageLogin, plus otherid and bindusertype.
		Map<String, String> params = getPublicParams();
		params.put("otherid", otherid);
		params.put("loginid", loginid);
		params.put("password", password);
		params.put("bindusertype", bindusertype);
		params.put("logintype", logintype);
		params.put("provincename", provincename);
		params.put("cityname", cityname);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 查询当前的省份开通了多少个市
	 */
	public static Map<String, String> packageUserOpenCity(String isencrypt,
			String aeskey, String clientkey, String serverkey, String pid) {
		// pid is the only request key added, and it is passed through as given.
		Map<String, String> params = getPublicParams();
		params.put("pid", pid);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 上传图片
	 */
	public static Map<String, String> packageUploadPortrait(String isencrypt,
			String aeskey, String clientkey, String serverkey, String userid) {
		// Only userid is added to the public fields; the map itself holds no image content.
		Map<String, String> params = getPublicParams();
		params.put("userid", userid);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 升级
	 */
	public static Map<String, String> packageVersionUpdate(String isencrypt,
			String aeskey, String clientkey, String serverkey, String type) {
		// type is sent under the generic key "type", the same key name several verification-code
		// builders use.
		Map<String, String> params = getPublicParams();
		params.put("type", type);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 充值查询
	 */
	public static Map<String, String> packageRechargeQuery(String isencrypt,
			String aeskey, String clientkey, String serverkey,
			String logintype, String cardNo, String ownerID, String startdate,
			String enddate, String cardtype) {
		// Same six keys as packageConsumeQuery, with ownerID again sent as "uniqueid" and cardNo
		// as "cardno".
		Map<String, String> params = getPublicParams();
		params.put("cardno", cardNo);
		params.put("uniqueid", ownerID);
		params.put("logintype", logintype);
		params.put("startdate", startdate);
		params.put("enddate", enddate);
		params.put("cardtype", cardtype);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 获取证件类型
	 */
	public static Map<String, String> packageCertificationType(
			String isencrypt, String aeskey, String clientkey, String serverkey) {
		// Holds only the public, crypto and sign entries.
		Map<String, String> params = getPublicParams();
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 注销
	 */
	public static Map<String, String> packageLogOut(String isencrypt,
			String aeskey, String clientkey, String serverkey, String token) {
		// The token is added as a single entry. It is AES-encoded on the "1" path like every other
		// request field.
		Map<String, String> params = getPublicParams();
		params.put("token", token);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 获取省份城市
	 */
	public static Map<String, String> packageOpenCity(String isencrypt,
			String aeskey, String clientkey, String serverkey) {
		// Builds the same map as packageOpenProvince; nothing in the map distinguishes the two
		// requests.
		Map<String, String> params = getPublicParams();
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 获取省份下城市
	 */
	public static Map<String, String> packageOpenProvince(String isencrypt,
			String aeskey, String clientkey, String serverkey) {
		// Holds only the public fields plus the entries that addEncryptFlag adds.
		Map<String, String> params = getPublicParams();
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 获取油站订单状态
	 */
	public static Map<String, String> packagegetGasOrderState(String isencrypt,
			String aeskey, String clientkey, String serverkey, String orderno,
			String stationcode) {
		// Sends the same orderno and stationcode pair as packagesubmitPaySuccess.
		Map<String, String> params = getPublicParams();
		params.put("orderno", orderno);
		params.put("stationcode", stationcode);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 扫码支付成功，等待返回充钱优惠券等提示
	 */
	public static Map<String, String> packagesubmitPaySuccess(
			String isencrypt, String aeskey, String clientkey,
			String serverkey, String orderno, String stationcode) {
		// The orderno and stationcode keys match packagegetGasOrderState.
		Map<String, String> params = getPublicParams();
		params.put("orderno", orderno);
		params.put("stationcode", stationcode);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 订单记录，加油记录
	 */
	public static Map<String, String> packagegetRefuelRecord(String isencrypt,
			String aeskey, String clientkey, String serverkey, String uniqueid,
			String orderstate, String pagenum, String pagesize) {
		// Adds orderstate to the uniqueid and paging keys that packageAddOilRecord sends.
		Map<String, String> params = getPublicParams();
		params.put("uniqueid", uniqueid);
		params.put("orderstate", orderstate);
		params.put("pagenum", pagenum);
		params.put("pagesize", pagesize);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 加油记录
	 */
	public static Map<String, String> packageAddOilRecord(String isencrypt,
			String aeskey, String clientkey, String serverkey, String uniqueid,
			String pagenum, String pagesize) {
		// pagenum and pagesize are strings here. Compare sendGetMyMsg, which takes an int and
		// converts it itself.
		Map<String, String> params = getPublicParams();
		params.put("uniqueid", uniqueid);
		params.put("pagenum", pagenum);
		params.put("pagesize", pagesize);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 用户操作轨迹日志
	 */
	public static Map<String, String> packageAppUserLog(String isencrypt,
			String aeskey, String clientkey, String serverkey, String uniqueid,
			String loginname, String url) {
		// url is stored raw and escaped later by encodeParams. On the readable path, a value like
		// "a/b?c=1" leaves as "a%2Fb%3Fc%3D1".
		Map<String, String> params = getPublicParams();
		params.put("uniqueid", uniqueid);
		params.put("loginname", loginname);
		params.put("url", url);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 保存支付成功日志
	 */
	public static Map<String, String> packageAddOilPayLog(String isencrypt,
			String aeskey, String clientkey, String serverkey,
			String stationCode, String gasStationName, String orderno,
			String oilprice, String gunNo, String oilName, String oilAmount,
			String payAmout, String payMode, String payTime, String uniqueid,
			String loginname, String realname, String phone) {
		// Adds fourteen fields. The key "payamout" is sent with exactly that spelling, and the
		// station is sent as "stationcode" rather than "gasstationno".
		Map<String, String> params = getPublicParams();
		params.put("stationcode", stationCode);
		params.put("gasstationname", gasStationName);
		params.put("orderno", orderno);
		params.put("oilprice", oilprice);
		params.put("gunno", gunNo);
		params.put("oilname", oilName);
		params.put("oilamount", oilAmount);
		params.put("payamout", payAmout);
		params.put("paymode", payMode);
		params.put("paytime", payTime);
		params.put("uniqueid", uniqueid);
		params.put("loginname", loginname);
		params.put("realname", realname);
		params.put("phone", phone);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 保存获取图片地址
	 */
	public static Map<String, String> packagePhotoAddress(String isencrypt,
			String aeskey, String clientkey, String serverkey,
			String uniqueid, String logintype, String imgurl) {
		// imgurl is URL-encoded by encodeParams just as url is in packageAppUserLog.
		Map<String, String> params = getPublicParams();
		params.put("uniqueid", uniqueid);
		params.put("logintype", logintype);
		params.put("imgurl", imgurl);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 根据卡号查
	 */
	public static Map<String, String> packageQueryCarCard(String isencrypt,
			String aeskey, String clientkey, String serverkey, String cardno,
			String uniqueid, String logintype, String cardtype) {
		// Uses the same cardno, uniqueid, logintype and cardtype keys as the consumption and
		// recharge queries, but without the date range.
		Map<String, String> params = getPublicParams();
		params.put("cardno", cardno);
		params.put("uniqueid", uniqueid);
		params.put("logintype", logintype);
		params.put("cardtype", cardtype);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 包装网络请求获取ip
	 */
	public static Map<String, String> packageIpVersionInfoFronAppCenter(
			String isencrypt, String aeskey, String clientkey, String serverkey) {
		// Sends only the public fields, with the crypto and sign entries added afterwards.
		Map<String, String> params = getPublicParams();
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 获取省份
	 */
	public static Map<String, String> packageOpenProvince_2(String isencrypt,
			String aeskey, String clientkey, String serverkey, String type) {
		// Adds only type, unlike packageOpenProvince, which adds nothing.
		Map<String, String> params = getPublicParams();
		params.put("type", type);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 获取市
	 */
	public static Map<String, String> packageOpenCity_2(String isencrypt,
			String aeskey, String clientkey, String serverkey,
			String provincecode, String type) {
		// provincecode and type are both stored even when null.
		Map<String, String> params = getPublicParams();
		params.put("provincecode", provincecode);
		params.put("type", type);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 获取绑定的验证码
	 */
	public static Map<String, String> packageCardListCheckCode(String isencrypt,
			String aeskey, String clientkey, String serverkey, String uniqueid,
			String logintype) {
		// Uses the same uniqueid and logintype pair as packageGetUserInfo.
		Map<String, String> params = getPublicParams();
		params.put("uniqueid", uniqueid);
		params.put("logintype", logintype);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 校验验证码是否正确
	 */
	public static Map<String, String> packageCheckObligatePhone(
			String isencrypt, String aeskey, String clientkey,
			String serverkey, String uniqueid, String logintype, String validcode,
			String type) {
		// Sends the code under "validcode", while packageCheckCode and validateVerificationCode
		// use "verification_code".
		Map<String, String> params = getPublicParams();
		params.put("uniqueid", uniqueid);
		params.put("logintype", logintype);
		params.put("validcode", validcode);
		params.put("type", type);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 绑卡请求验证码
	 */
	public static Map<String, String> packageBindCardCheckCode(
			String isencrypt, String aeskey, String clientkey,
			String serverkey, String uniqueid, String logintype,
			String idcardtype, String username, String idcardnumber,
			String gascardnumber) {
		// Uses the same identity and card keys as packageBoundCard, without phone and validcode.
		Map<String, String> params = getPublicParams();
		params.put("uniqueid", uniqueid);
		params.put("logintype", logintype);
		params.put("idcardtype", idcardtype);
		params.put("username", username);
		params.put("idcardnumber", idcardnumber);
		params.put("gascardnumber", gascardnumber);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 说明：发送验证码
	 * 
	 * @param type
	 *            1表示注册 2、忘记密码时获取验证码 3、"我的钱包界面"发验证码 4、绑定手机时验证原手机号 获取验证码
	 *            5、绑定手机时向新手机号发送验证码
	 */
	public static Map<String, String> packageCheckCode(String isencrypt,
			String aeskey, String clientkey, String serverkey, String phone,
			String verification_code, String type) {
		// The code is sent under "verification_code", with an underscore, and the purpose value
		// under "type".
		Map<String, String> params = getPublicParams();
		params.put("phone", phone);
		params.put("verification_code", verification_code);
		params.put("type", type);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 重置时所需要的内容
	 */
	public static Map<String, String> packageResetPwd(String isencrypt,
			String aeskey, String clientkey, String serverkey, String uniqueid,
			String password) {
		// This is the six-string overload of packageResetPwd. It identifies the account by
		// uniqueid instead of phone and checkcode.
		Map<String, String> params = getPublicParams();
		params.put("uniqueid", uniqueid);
		params.put("password", password);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 修改手机号验证
	 */
	public static Map<String, String> packageModifyPhoneNum(String isencrypt,
			String aeskey, String clientkey, String serverkey, String uniqueid,
			String phone, String verification_code) {
		// Uses the same phone and verification_code keys as packageUpdatePhoneNum, but without
		// phonestate.
		Map<String, String> params = getPublicParams();
		params.put("uniqueid", uniqueid);
		params.put("phone", phone);
		params.put("verification_code", verification_code);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 检测用户密码状态
	 */
	public static Map<String, String> packageCheckUserPwdState(
			String isencrypt, String aeskey, String clientkey,
			String serverkey, String uniqueid, String logintype) {
		// Builds the shared uniqueid and logintype pair.
		Map<String, String> params = getPublicParams();
		params.put("uniqueid", uniqueid);
		params.put("logintype", logintype);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}

	/**
	 * 说明：主要作用于绑定手机号
	 * 
	 * @param verification_code
	 *            验证码
	 */
	public static Map<String, String> packageUpdatePhoneNum(String isencrypt,
			String aeskey, String clientkey, String serverkey, String phone,
			String phonestate, String verification_code, String uniqueid) {
		// Combines phone, phonestate, verification_code and uniqueid; each value is stored as the
		// given text with no checks.
		Map<String, String> params = getPublicParams();
		params.put("phone", phone);
		params.put("phonestate", phonestate);
		params.put("verification_code", verification_code);
		params.put("uniqueid", uniqueid);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}
	/**
	 * 获取当天的油价
	 */
	public static Map<String, String> packageTodayOilPrice(String isencrypt,
			String aeskey, String clientkey, String serverkey,
			String provincename, String cityname) {
		// Unlike packageHomePageInfo, the province and city names keep the "provincename" and
		// "cityname" keys here.
		Map<String, String> params = getPublicParams();
		params.put("provincename", provincename);
		params.put("cityname", cityname);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}
	
	/**
	 * 删除订单
	 */
	public static Map<String, String> packagedelGasOrder(String isencrypt,
			String aeskey, String clientkey, String serverkey, String orderid) {
		// The orderid argument is sent under the key "orderno".
		Map<String, String> params = getPublicParams();
		params.put("orderno", orderid);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}
	/**
	 * orderno is sent as "tradeno", not as "orderno". The nineteen string parameters feed fifteen
	 * request keys, and a swapped argument would not be caught by the compiler.
	 */
	public static Map<String, String> packagecreateOrder( String isencrypt,
			String aeskey, String clientkey, String serverkey, String orderno,
			String gasstationno, String gasstationname, String oilcode,
			String oilname, String oilgunno, String price, String quantity,
			String amount, String paymode, String loginname, String realname,
			String phone, String uniqueid, String data) {
		Map<String, String> params = getPublicParams();
		params.put("tradeno", orderno);
		params.put("gasstationno", gasstationno);
		params.put("gasstationname", gasstationname);
		params.put("oilcode", oilcode);
		params.put("oilname", oilname);
		params.put("oilgunno", oilgunno);
		params.put("price", price);
		params.put("quantity", quantity);
		params.put("amount", amount);
		params.put("paymode", paymode);
		params.put("loginname", loginname);
		params.put("realname", realname);
		params.put("phone", phone);
		params.put("uniqueid", uniqueid);
		params.put("data", data);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}
	/**
	 * Here the parameter order puts type before phone, the reverse of packageCheckCode.
	 */
	public static Map<String, String> sendCheckCode(String isencrypt,
			String aeskey, String clientkey, String serverkey, String type,
			String phone) {
		Map<String, String> params = getPublicParams();
		params.put("phone", phone);
		params.put("type", type);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}
	/**
	 * The argument named phone is stored under "validateCode", so whatever is passed reaches the
	 * server under that key.
	 */
	public static Map<String, String> sendCheckImg(String isencrypt,
			String aeskey, String clientkey, String serverkey, String phone) {
		Map<String, String> params = getPublicParams();
		params.put("validateCode", phone);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}
	/**
	 * Adds phone as the only request key.
	 */
	public static Map<String, String> sendGetCoupons(String isencrypt,
			String aeskey, String clientkey, String serverkey, String phone) {
		Map<String, String> params = getPublicParams();
		params.put("phone", phone);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}
	/**
	 * The int pagenum is turned into decimal text and sent under "pageSize", so 2 becomes "2". A
	 * negative value passes through as "-2" with no check.
	 */
	public static Map<String, String> sendGetMyMsg(String isencrypt,
			String aeskey, String clientkey, String serverkey, String phone,int pagenum) {
		Map<String, String> params = getPublicParams();
		params.put("phone", phone);
		params.put("pageSize", pagenum+"");
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}
	/**
	 * Combines phone, type and verification_code, which is the key set of packageCheckCode.
	 */
	public static Map<String, String> validateVerificationCode( String isencrypt,
			String aeskey, String clientkey, String serverkey, String type,
			String phone, String verification_code) {
		Map<String, String> params = getPublicParams();
		params.put("phone", phone);
		params.put("type", type);
		params.put("verification_code", verification_code);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}
	/**
	 * Sends only the public fields with the crypto and sign entries.
	 */
	public static Map<String, String> validateVerificationImg( String isencrypt,
			String aeskey, String clientkey, String serverkey) {
		Map<String, String> params = getPublicParams();
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}
	/**
	 * password comes before phone in the signature even though both are strings, so the call order
	 * must follow the signature exactly.
	 */
	public static Map<String, String> Regist( String isencrypt,
			String aeskey, String clientkey, String serverkey, String password,
			String phone, String provincename, String cityname) {
		Map<String, String> params = getPublicParams();
		params.put("phone", phone);
		params.put("password", password);
		params.put("provincename", provincename);
		params.put("cityname", cityname);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}
	/**
	 * The account is identified by userid rather than phone, and password precedes userid in the
	 * signature.
	 */
	public static Map<String, String> forgetPwd( String isencrypt,
			String aeskey, String clientkey, String serverkey, String password,
			String userid) {
		Map<String, String> params = getPublicParams();
		params.put("userid", userid);
		params.put("password", password);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}
	/**
	 * Sends phone, userid, province, city and the SMS checkcode. Every value is stored even when
	 * null, and then the usual encrypt, encode and sign chain runs.
	 */
	public static Map<String, String> loginBySMS( String isencrypt,
			String aeskey, String clientkey, String serverkey, String userid,
			String phone, String provincename,String cityname,String checkcode) {
		Map<String, String> params = getPublicParams();
		params.put("phone", phone);
		params.put("userid", userid);
		params.put("provincename", provincename);
		params.put("cityname", cityname);
		params.put("checkcode", checkcode);
		return addEncryptFlag(params, isencrypt, aeskey, clientkey, serverkey);
	}
}
