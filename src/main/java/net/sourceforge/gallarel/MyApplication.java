/*
 * Performs app-wide startup and holds shared static state. On start it seeds a default location in
 * preferences, copies a bundled database to storage on a background thread, initializes the Baidu
 * map SDK and the image loader, then on another thread generates an RSA key pair and uses it to
 * refresh the logged-in user's profile from the server. Static fields such as the context,
 * preferences manager, key pair, location, login flag, badge views, counters and activity list are
 * filled here and read elsewhere. The other methods send a usage log entry and resolve the server
 * host, trying the app center first, then a port-based lookup retried up to three times.
 */
package net.sourceforge.gallarel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.prinoro.recharge.application.MobileApplication;
import com.google.gson.Gson;
import com.jauker.widget.BadgeView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.drarivo.charge.institute.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.bean.UserInfo;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.httputils.Urls;
import net.sourceforge.gallarel.interfaces.CouponsCount;
import net.sourceforge.gallarel.interfaces.InnerLetterCount;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.BadgeView_BG;
import net.sourceforge.gallarel.tools.DbMangerUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.tools.SPManager;

import org.json.JSONObject;

public class MyApplication extends MobileApplication {

	
	/**
	 * Built once in initImageLoaderConfiguration and handed to the shared ImageLoader instance.
	 */
	public static ImageLoaderConfiguration configuration=null;
	public static ImageLoader imageLoader=null;
	
	/**
	 * Filled on a background thread in initData and stays null until that thread finishes
	 * generating the key pair; updateUserInfo reads it.
	 */
	public static Map<String, Object> map_keyPair=null;
	
	public static Context mContext=null;
	public static Gson gson=new Gson();
	
	public static Double latitude;//当前位置纬度信息
	public static Double longitude;//当前位置经度信息
	
	public static SPManager spm=null;
	
	public static String opertype="";// app功能列表里list界面图标类别
	public static String opername="";// app功能列表里list界面图标名称
	
	public static String currentProvince = "";// 当前定位所在的省
	public static String currentCity = "";// 当前定位所在的市
	
	public static int couponsNum = 0;// 我的优惠券数量
	public static boolean flagTagFor2 = false;
	public static boolean tagForRequestInterface = false;
	public static boolean loginSuccess = false;// 是否已登录
	
	public static BadgeView_BG badgeView = null;
	public static CouponsCount couponsCount = null;
	public static BadgeView innerBadgeView = null;
	public static InnerLetterCount innerLetterFace = null;
	
	/**
	 * Guards initData so it runs at most once for this instance.
	 */
	public boolean firstExecute=true;
	
	public static List<Activity> a_list;
	
	
	
	
	
	@Override                             
	public void onCreate() {                             
		System.out.println("----------MyApplication");
		super.onCreate();
		
		if (firstExecute) {
			initData();
			firstExecute=false;
		}
	}                             


	/**
	 * mContext and spm are assigned first because every helper below reads them.
	 */
	private void initData() {
		mContext=this;
		a_list=new ArrayList<Activity>();
		
		spm=SPManager.instance(mContext);	
				
		/*当配置文件中没有配置定位城市的话，默认为北京*/
		if(TextUtils.isEmpty(spm.getValue("locate_city", String.class)) || TextUtils.isEmpty(spm.getValue("locate_province", String.class))){
			// City and province are written together whenever either is empty, along with their
			// codes, so the four location keys stay consistent.
			spm.setValue("locate_city", "北京", String.class);
			spm.setValue("locate_province", "北京", String.class);
			spm.setValue("locate_citycode", "110000", String.class);
			spm.setValue("locate_provincecode", "110000", String.class);
		}	

		
		initDatabase();
		initBaiDuMap();	
		initImageLoaderConfiguration();
		
		// 在子线程中生成RSA密钥对，然后更新用户信息
		new Thread(new Runnable() {
			public void run() {
				// The key pair is generated before updateUserInfo on the same thread, so that call
				// always sees a non-null map_keyPair.
				map_keyPair=RSAUtils.genKeyPair();
				updateUserInfo();
			}
		}).start();
		
	}

	/**
	 * The disc cache lives under the app's external files directory, the memory cache holds weak
	 * references, and three threads load images.
	 */
	private void initImageLoaderConfiguration() {
		/**imageloader配置*/
		File cacheDir=mContext.getExternalFilesDir("imagecache_Imageloader");
		configuration=new ImageLoaderConfiguration.Builder(getApplicationContext())
		.discCache(new UnlimitedDiscCache(cacheDir))
		.writeDebugLogs()
		.memoryCache(new WeakMemoryCache())
		.threadPoolSize(3)
		.build();
				
		imageLoader=ImageLoader.getInstance();
		imageLoader.init(configuration);
	}

	/**
	 * The copy runs off the main thread, so code reading area.db cannot assume it exists as soon
	 * as onCreate returns.
	 */
	private void initDatabase() {
		new Thread(new Runnable() {			
			public void run() {
				//从raw中读取sqlite数据库文件保存到手机上
				DbMangerUtils.saveDbToSd(mContext, "area.db", R.raw.area);
			}
		}).start();
		
	}
	
	
	/**
	 * Sends nothing when the stored login type is empty. Otherwise the request goes encrypted: a
	 * random AES key and the client RSA public key are sent with the stored server public key, and
	 * the reply is decoded with the client private key.
	 */
	public void updateUserInfo(){
		
		String loginType=spm.getValue("user_logintype", String.class);//设置了自动登录的话，就是自动登录的类别；否则就是手动登录的类别
		//判断用户是否登陆
		if(!loginType.equals("")){
			String isencrypt="1";// 是否启用接口加密，0--否，1--是
			String aeskey=AppUtils.getRandomAesKey();
			
			// A local snapshot of the shared key pair, so the public key sent and the private key
			// used to decode the reply come from the same pair.
			final Map<String, Object> map_keypair=map_keyPair;
			
			String clientkey		= RSAUtils.getPublicKey(map_keypair);
			final String clientPrivateKey=RSAUtils.getPrivateKey(map_keypair);
			String serverkey		=AppUtils.getServerPublicKey(spm);
			
			String uniqueid=spm.getUserInfo().uniqueid;
			String logintype=loginType;// 登录类型
			
			HttpRequestHelper.postGetUserInfo(isencrypt, aeskey, clientkey, serverkey, uniqueid, logintype, new RequestCallBack<String>() {
				
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Map<String, Object> map_parserspdata=HttpParseData.parseLogin(clientPrivateKey,  responseInfo);
					if (map_parserspdata!=null) {
						ResultMessage resultmsg=(ResultMessage) map_parserspdata.get("resultmsg");
						// A successful result saves the returned profile and sets loginSuccess;
						// nothing here clears that flag on failure.
						if (resultmsg.result) {
							//保存用户信息
							UserInfo userinfo=(UserInfo) map_parserspdata.get("userinfo");
							spm.saveUserInfo(userinfo);
							loginSuccess = true;
						}else{
							int resultcode=resultmsg.resultcode;
							switch (resultcode) {
							//秘钥不匹配
							case RequestStatusCode.UNVALIDSECRETKEY:
								// On a key mismatch the server's current public key arrives under
								// "data"; it is saved and the whole request repeated, and the
								// repeat picks up the new key through getServerPublicKey.
								String serverpublickey=(String) map_parserspdata.get("data");
								AppUtils.saveServerPublicKey(spm, serverpublickey);
								
								updateUserInfo();
								break;
							default:
								break;
							}
						}
					}
				}
				public void onFailure(HttpException error, String msg) {
				}
			});
		}
		
	}
	
	private void initBaiDuMap() {
		SDKInitializer.initialize(getApplicationContext());
	}
	
	/** 
	 * app访问统计日志接口
	 * @param url : 要访问的url
	 */
	public void appUserLog(String url) {
		// Log requests are sent unencrypted, so the key fields stay empty.
		String isencrypt				=	"0";// 是否启用接口加密，0--否，1--是
		String aeskey					=	"";
		String	clientkey				=	"";
		String	serverkey				=	"";
		
		String uniqueid					=	spm.getUserInfo().uniqueid;
		String account					=	spm.getValue("user_account", String.class);
		String userlog					=	url;
		
		HttpRequestHelper.postAppUserLog( isencrypt, aeskey, clientkey, serverkey, uniqueid, account, userlog, new RequestCallBack<String>() {

			public void onFailure(HttpException error, String msg) {
			}

			public void onSuccess(ResponseInfo<String> responseInfo) {
			}
		});
	}
	
	// 从应用管理中心获取ip、版本信息
	public void getIpVersionInfoFromAppCenter(){
		
		String isencrypt			=	"0";// 是否启用接口加密，0--否，1--是
		String aeskey				=	"";
		String	clientkey			=	"";
		String	serverkey			=	"";
		
		HttpRequestHelper.getIpVersioninfoFromAppCenter(isencrypt,aeskey,clientkey,serverkey, new RequestCallBack<String>() {
			
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Map<String, Object> ipversionmap = HttpParseData.parseIpversionInfoFromAppCenter(responseInfo);
				if (ipversionmap!=null) {
					ResultMessage restultmsg= (ResultMessage) ipversionmap.get("resultmsg");
					
					if (restultmsg.result) {
						
						// IP
						String ip      = (String) ipversionmap.get("ip");
						// 版本号
						String version = (String) ipversionmap.get("version");
						
						// 比较本地和服务器版本
						double newVer   =   Double.valueOf( version );
						// Both versions are parsed as doubles before comparing, so for example
						// "1.0" and "1.00" count as equal.
						double oldVer   =   Double.valueOf( spm.getValue("ip_version", String.class) );
						// The host is applied here only on an exact version match. A mismatch, an
						// unsuccessful result, an unparsed reply or a network failure all fall
						// through to the port 9504 lookup, starting at attempt 1.
						if( newVer == oldVer ){
							spm.setValue("ip_address", ip, String.class);
							spm.setValue("ip_version", version, String.class);
							
							// Host is set from the stored value before a new Urls is built, so the
							// rebuild sees the new host.
							Urls.Host=spm.getValue("ip_address", String.class);
							Urls.mUrls=new Urls();
						}
						else {
							// 如果不等则再次获取
							getIpVersionInfoFrom9504(1); 
						}
						
					}
					else {
						getIpVersionInfoFrom9504(1);
					}
				} else {
					getIpVersionInfoFrom9504(1);
				}
			}
			
			public void onFailure(HttpException error, String msg) {
				getIpVersionInfoFrom9504(1);
			}
		});
	
	}
	
	
	// 访问9504端口的接口获取ip、版本号信息，最多尝试3次；
	// 参照与应用管理中心获取ip、版本信息保持一致；
	public void getIpVersionInfoFrom9504(final int num){
		
		// num counts attempts. The first call passes 1 and each network failure calls again with
		// num+1, so at most three requests are made and a fourth call does nothing.
		if (num <= 3) {
			HttpRequestHelper.getIpVersioninfoFrom9504(new RequestCallBack<String>() {

				public void onSuccess(
						ResponseInfo<String> responseInfo) {
					try {
						// A JSON error is only printed and does not trigger a retry; only
						// onFailure retries.
						JSONObject json = new JSONObject(responseInfo.result);
						
						// IP
						String ip      = json.getString("ip");
						// 版本号
						String version = json.getString("version");
						

						// Unlike the app-center path, this path stores the host without comparing
						// versions.
						spm.setValue("ip_address", ip, String.class);
						spm.setValue("ip_version", version, String.class);
						
						Urls.Host=spm.getValue("ip_address", String.class);
						Urls.mUrls=new Urls();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					
				}
				
				public void onFailure(HttpException error, String msg) {
					getIpVersionInfoFrom9504(num+1);
					
				}
			});
		}
	}

	public void getIpInfoData(){
		
	}
}
