/*
 * Wraps one private SharedPreferences file named "autolife" in a lazily created singleton and
 * offers string-keyed reads and writes. getValue and setValue pick the matching SharedPreferences
 * accessor by comparing the Class argument against five wrapper types. setObject and getObject
 * store other objects as Java-serialized, Base64-encoded strings. saveUserInfo and getUserInfo map
 * each UserInfo field to a fixed key, and postApplog reads several of those same keys back to send
 * a log request. Each editor is finished with commit(), which writes synchronously before
 * returning.
 */
package net.sourceforge.gallarel.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Map;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.bean.UserInfo;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;

/**
 * SharedPreferences管理类<br>
 * 使用时只需要传入key和value即可
 *
 */
public class SPManager {
	/**
	 * Set on the first instance call and never replaced, so the Context passed on later calls is
	 * ignored.
	 */
	private static SPManager sPManager;
	/**
	 * Backing store for every method below; all keys, typed, serialized or profile, share this one
	 * file.
	 */
	private SharedPreferences sp;

	/**
	 * Private, so instance is the only way to obtain an object; MODE_PRIVATE keeps the file
	 * readable only by this app.
	 */
	private SPManager(Context mContext) {
		sp = mContext.getSharedPreferences("autolife",
				Context.MODE_PRIVATE);
	}

	/**
	 * 返回当前类的唯一对象
	 */
	public synchronized static SPManager instance(Context context) {
		// The method is synchronized, so concurrent first calls still create only one object.
		if (sPManager == null) {
			sPManager = new SPManager(context);
		}
		return sPManager;
	}

	/**
	 * 输入系统基本类型进行查询
	 */
	@SuppressWarnings("unchecked")
	public <T> T getValue(String key, Class<T> clazz) {
		// The accessor is chosen by identity of clazz. A missing key yields that type's default
		// (0, "", false, 0L, 0.0f), not null, so getValue("count", Integer.class) with nothing
		// stored returns 0. A key stored under a different type makes SharedPreferences throw
		// ClassCastException, which is not caught here.
		try {
			if (clazz == Integer.class)
				return (T) (Integer) sp.getInt(key, 0);
			else if (clazz == String.class)
				return (T) sp.getString(key, "");
			else if (clazz == Boolean.class)
				return (T) (Boolean) sp.getBoolean(key, false);
			else if (clazz == Long.class)
				return (T) (Long) sp.getLong(key, 0L);
			else if (clazz == Float.class)
				return (T) (Float) sp.getFloat(key, 0.0f);
			else
				clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
			Log.e("system", "\u7c7b\u578b\u8f93\u5165\u9519\u8bef\u6216\u8005\u590d\u6742\u7c7b\u578b\u65e0\u6cd5\u89e3\u6790["
					+ e.getMessage() + "]");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Log.e("system", "\u7c7b\u578b\u8f93\u5165\u9519\u8bef\u6216\u8005\u590d\u6742\u7c7b\u578b\u65e0\u6cd5\u89e3\u6790["
					+ e.getMessage() + "]");
		}
		// Reached only when clazz matched none of the five types, whether newInstance succeeded or
		// threw, so the caller gets null.
		Log.e("system", "\u65e0\u6cd5\u627e\u5230" + key + "\u5bf9\u5e94\u7684\u503c");
		return null;
	}

	/**
	 * 插入基本类型<br>
	 * setValue("float",2.0f,Float.class);//保存<br>
	 * (Float)getValue("float",Float.class);//读取<br>
	 * 
	 * <pre>
	 * *此更新内容不适合于set和map这样的集合
	 * 可以考虑使用setObject方法封装成对象，但是需要对象实现序列化
	 * </pre>
	 */
	public <T> void setValue(String key, Object object, Class<T> clazz) {
		// object is cast to the type named by clazz, so the two must agree. A mismatch throws
		// ClassCastException, and a null object with Integer, Boolean, Float or Long throws
		// NullPointerException on unboxing; neither is caught here.
		try {
			if (clazz == Integer.class) {
				int value = (Integer) object;
				SharedPreferences.Editor et = sp.edit();
				et.putInt(key, value);
				et.commit();
			} else if (clazz == Boolean.class) {
				boolean value = (Boolean) object;
				SharedPreferences.Editor et = sp.edit();
				et.putBoolean(key, value);
				et.commit();
			} else if (clazz == String.class) {
				String value = (String) object;
				SharedPreferences.Editor et = sp.edit();
				et.putString(key, value);
				et.commit();
			} else if (clazz == Float.class) {
				Float value = (Float) object;
				SharedPreferences.Editor et = sp.edit();
				et.putFloat(key, value);
				et.commit();
			} else if (clazz == Long.class) {
				Long value = (Long) object;
				SharedPreferences.Editor et = sp.edit();
				et.putLong(key, value);
				et.commit();
			} else {
				// Any other class stores nothing; newInstance is called, its result discarded, and
				// its two checked failures are logged below.
				clazz.newInstance();
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
			Log.e("system", "\u7c7b\u578b\u8f93\u5165\u9519\u8bef\u6216\u8005\u590d\u6742\u7c7b\u578b\u65e0\u6cd5\u89e3\u6790["
					+ e.getMessage() + "]");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Log.e("system", "\u7c7b\u578b\u8f93\u5165\u9519\u8bef\u6216\u8005\u590d\u6742\u7c7b\u578b\u65e0\u6cd5\u89e3\u6790["
					+ e.getMessage() + "]");
		}
	}

	/**
	 * 以对象方式保存
	 */
	public void setObject(String key, Object object) {
		// 创建字节输出流
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Left null until construction succeeds, so the finally block closes only what was
		// created.
		ObjectOutputStream oos = null;
		// object and everything it references must be Serializable; otherwise writeObject throws
		// NotSerializableException, an IOException, and the key is left unchanged.
		try {
			// 创建对象输出流，并封装字节流
			oos = new ObjectOutputStream(baos);
			// 将对象写入字节流
			oos.writeObject(object);
			// 将字节流编码成base64的字符窜
			String object_base64 = new String(
					Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			// Kept as a String so it shares the store with primitive keys; getObject decodes it
			// with the same Base64.DEFAULT flag.
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, object_base64);
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null)
					baos.close();
				if (oos != null)
					oos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 获得对象
	 */
	@SuppressWarnings("unchecked")
	public <T> T getObject(String key, Class<T> clazz) {
		// Returns null when the key is absent or when decoding or deserialization fails. clazz is
		// never checked against the stored object, so a wrong clazz shows up as ClassCastException
		// where the caller assigns the result.
		T t = null;
		if (sp.contains(key)) {

			// A key written by setValue as a non-String makes getString throw ClassCastException,
			// and a string that is not valid Base64 makes Base64.decode throw
			// IllegalArgumentException.
			String temp = sp.getString(key, null);
			byte[] base64 = Base64.decode(temp, Base64.DEFAULT);
			// 字节数组输入流
			ByteArrayInputStream bais = new ByteArrayInputStream(base64);
			// 对象输入流
			ObjectInputStream ois = null;
			try {
				ois = new ObjectInputStream(bais);// 获得对象输入流对象
				// The object is returned only after the finally block has closed both streams.
				return (T) ois.readObject();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (bais != null)
						bais.close();

					if (ois != null)
						ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return t;
	}

	/**
	 * 删除某个key
	 */
	public void deleteKey(String key) {
		SharedPreferences.Editor et = sp.edit();
		et.remove(key);
		et.commit();
	}

	/**
	 * 保存用户信息
	 */
	public void saveUserInfo(UserInfo userInfo) {
		// All fields go through one editor and one commit, so the profile is written together;
		// these key names must match getUserInfo and postApplog, which read them back.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userid", userInfo.userid);
		editor.putString("loginname", userInfo.loginname);
		editor.putString("realname", userInfo.realname);
		editor.putString("headimage", userInfo.headimage);
		editor.putString("gender", userInfo.gender);
		editor.putString("password", userInfo.password);
		editor.putString("phone", userInfo.phone);
		editor.putString("email", userInfo.email);
		editor.putString("address", userInfo.address);
		editor.putString("wxopenid", userInfo.wxopenid);
		editor.putString("usertype", userInfo.usertype);
		editor.putString("province", userInfo.province);
		editor.putString("provincename", userInfo.provincename);
		editor.putString("city", userInfo.city);
		editor.putString("cityname", userInfo.cityname);
		editor.putString("postalcode", userInfo.postalcode);
		editor.putString("idtype", userInfo.idtype);
		editor.putString("idtypename", userInfo.idtypename);
		editor.putString("idnum", userInfo.idnum);
		editor.putBoolean("bind", userInfo.bind);
		editor.putString("uniqueid", userInfo.uniqueid);
		editor.putString("logintype", userInfo.logintype);
		editor.putString("phonestate", userInfo.phonestate);
		editor.putString("token", userInfo.token);
		editor.commit();
	}

	/**
	 * 获取用户信息
	 */
	public UserInfo getUserInfo() {
		// Builds a new UserInfo on each call. Missing keys become "" and bind becomes false, so a
		// profile that was never saved gives an object of empty strings, not null.
		UserInfo userInfo = new UserInfo();
		userInfo.userid = sp.getString("userid", "");
		userInfo.loginname = sp.getString("loginname", "");
		userInfo.realname = sp.getString("realname", "");
		userInfo.headimage = sp.getString("headimage", "");
		userInfo.gender = sp.getString("gender", "");
		userInfo.password = sp.getString("password", "");
		userInfo.phone = sp.getString("phone", "");
		userInfo.email = sp.getString("email", "");
		userInfo.address = sp.getString("address", "");
		userInfo.wxopenid = sp.getString("wxopenid", "");
		userInfo.usertype = sp.getString("usertype", "");
		userInfo.province = sp.getString("province", "");
		userInfo.provincename = sp.getString("provincename", "");
		userInfo.city = sp.getString("city", "");
		userInfo.cityname = sp.getString("cityname", "");
		userInfo.postalcode = sp.getString("postalcode", "");
		userInfo.idtype = sp.getString("idtype", "");
		userInfo.idtypename = sp.getString("idtypename", "");
		userInfo.idnum = sp.getString("idnum", "");
		userInfo.bind = sp.getBoolean("bind", false);
		userInfo.uniqueid = sp.getString("uniqueid", "");
		userInfo.logintype = sp.getString("logintype", "");
		userInfo.phonestate = sp.getString("phonestate", "");
		userInfo.token = sp.getString("token", "");
		return userInfo;
	}

	/**
	 * Sends a log entry built from the saved profile keys plus the location and region values held
	 * in MyApplication. The request is asynchronous, and its outcome is handled only in the
	 * callback.
	 */
	public void postApplog(final String opertype, final String opername) {
		String longitude = "", latitude = "";
		// A null coordinate is sent as an empty string.
		if (MyApplication.longitude != null) {
			longitude = MyApplication.longitude.toString();
		}
		if (MyApplication.latitude != null) {
			latitude = MyApplication.latitude.toString();
		}
		HttpRequestHelper.postApplog("0", "", "", "",
				sp.getString("userid", ""), sp.getString(
						"uniqueid", ""), sp.getString("loginname", ""), sp
						.getString("phone", ""),
				sp.getString("realname", ""), longitude, latitude,
				sp.getString("provincename", ""), sp.getString(
						"cityname", ""), MyApplication.currentProvince,
				MyApplication.currentCity, opertype, opername,
				new RequestCallBack<String>() {
					// Failures are dropped without a retry or any logging.
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The parsed map is expected to hold a ResultMessage under "resultmsg" and
						// the payload under "data".
						Map<String, Object> map = HttpParseData.parseCardListCehckCode(arg0);
						if (map != null) {
							ResultMessage resultMessage = (ResultMessage) map.get("resultmsg");
							if (!resultMessage.result) {
								switch (resultMessage.resultcode) {
								// On UNVALIDSECRETKEY the key carried in "data" is saved through
								// the singleton and the same log is posted again with the same
								// arguments; other failure codes are ignored.
								case RequestStatusCode.UNVALIDSECRETKEY:
									// 服务器公钥过期：保存新公钥后重新提交
									AppUtils.saveServerPublicKey(sPManager, (String) map.get("data"));
									postApplog(opertype, opername);
									break;
								}
							}
						}
					}
				});
	}

}
