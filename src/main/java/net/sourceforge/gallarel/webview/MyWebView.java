package net.sourceforge.gallarel.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drarivo.charge.institute.R;
import com.seldeno.share.ShareDialog;
import com.seldeno.share.WeixinShareManager;

import java.io.File;
import java.net.URLDecoder;
import java.util.Map;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.activity.Activity_MineFuleCardList;
import net.sourceforge.gallarel.activity.Activity_PersonInfo;
import net.sourceforge.gallarel.activity.Activity_StationNavigation;
import net.sourceforge.gallarel.activity.Activity_WebClient;
import net.sourceforge.gallarel.activity.MainActivity;
import net.sourceforge.gallarel.bean.WXPayInfo_Shop;
import net.sourceforge.gallarel.bean.WebClickBean;
import net.sourceforge.gallarel.httputils.Urls;
import net.sourceforge.gallarel.listener.IDialogClickListener;
import net.sourceforge.gallarel.tools.AlertUtils;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.Constants;
import net.sourceforge.gallarel.tools.ThirdUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWebView extends WebView{

	private WeixinShareManager mShareManager;
	/**
	 * Set by the share command just before MYTask starts, so that onPostExecute can hand the
	 * originating view and the raw command URL to ShareDialog.setWebData.
	 */
	WebView web_View;
	String url_;

	/**
	 * Non-null only when the constructing context is an Activity; many actions check it and skip
	 * their work when it is null, and openPaymentApp adds FLAG_ACTIVITY_NEW_TASK in that case.
	 */
	private Activity mActivity;
	private Context context;

	private OnDefineMineOperate onDefineMineOperate;
	/**
	 * Last URL passed to webViewLoadData, saved under "path" by onSaveInstanceState; loads made
	 * directly through loadUrl, such as runJsMethond, do not update it.
	 */
	private String currentRequestPath;
	/**
	 * Read on every onPageStarted: when true and an Activity is available, a fresh ProgressHUD is
	 * shown and later dismissed on finish or error.
	 */
	private boolean isShowHud=true;
	private boolean isHomePage=false;
	/**
	 * When true, page events drive pb_web and mView, so setRelateView must have supplied them
	 * before the first load.
	 */
	private boolean isNeedOperateLayout=false;

	private View mView;
	private ProgressBar pb_web;
	private TextView tv_webHint;
	private boolean isWebError;

	/**
	 * Page to return to; with isClear set by paySuceesss, doUpdateVisitedHistory clears the back
	 * stack once this URL is recorded again, then resets isClear so later visits keep their
	 * history.
	 */
	private String originalPath;
	private boolean isClear=false;

	/**
	 * Request codes matched in onActivityResult; openSystemCamera and openSystemAlbum pass the
	 * literals 1 and 2 to AppUtils, so these constants must stay in step with those literals.
	 */
	private final int PHOTO_CAMERA=1;
	private final int PHOTO_ALBUM=2;

	/**
	 * File path chosen before the camera is launched; it is saved under "camerapath" so it
	 * survives the activity being recreated while the camera app is in front.
	 */
	private String cameraPath;
	private String albumPath;

	private Dialog pictureDialog;
	/**
	 * Pending file-chooser callback, raw-typed because it holds either a ValueCallback<Uri> from
	 * the older openFileChooser overloads or a ValueCallback<Uri[]> from onShowFileChooser; it is
	 * nulled after each answer so the page gets at most one value per request.
	 */
	private ValueCallback mUploadMessage;
	
	private String imagePath="";

	/**网页加载动画*/
	private ProgressHUD hud_request;

	/**
	 * All three constructors end in initView, so instances built in code or inflated from layout
	 * XML get the same settings and clients.
	 */
	public MyWebView(Context context) {
		super(context);
		initView(context);
	}
	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public MyWebView(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	private void initView(Context context){
		// The context is stored before initWebView runs because initWebView needs it for the share
		// manager and the database directory.
		this.context=context;
		if(context instanceof Activity) {
			mActivity = (Activity)context;
		}
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void initWebView(){

		mShareManager = WeixinShareManager.getInstance(context);
		WebSettings webSettings = getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		// 设置可以支持缩放
		webSettings.setSupportZoom(true);
		///扩大比例的缩放
		webSettings.setUseWideViewPort(true);
		///自适应屏幕
		webSettings.setLoadWithOverviewMode(true);
		//设置是否开启数据库
		webSettings.setDatabaseEnabled(true);
		// getDir with mode 0 (private) creates or returns the app's "database" directory; the same
		// path backs both web databases and geolocation permission storage.
		String dir = context.getDir("database", 0).getPath();

		//设置数据库路径
		webSettings.setDatabasePath(dir);
		//启用地理定位
		webSettings.setGeolocationEnabled(true);
		//设置地理定位数据库路径
		webSettings.setGeolocationDatabasePath(dir);
		//设置可以使用localStorage
		webSettings.setDomStorageEnabled(true);

		// The client's callbacks share state with this view: hud_request, isHomePage, isClear,
		// originalPath and the optional listener.
		setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returned to WebView, where true means this code handled the URL and WebView must
				// not load it; on the home-page branch it stays true, so every link is consumed.
				boolean isSkipWeb=true;
				Log.i("", "xxxxxxx----"+isHomePage+"===="+url);
				if (url.startsWith("http://")) {
					if (url.indexOf("api") >= 0) {
						uRL_jifen = url.substring(0, url.indexOf("api")+"api".length());
					}
				} else if (url.startsWith("alipays://")) {
					openPaymentApp(url);
					return true;
				}else if (url.startsWith("aweixin://")) {
					openPaymentApp(url);
					return true;
				}

				if (isHomePage) {
					// Decoding before the prefix test lets an encoded command such as
					// app%3A//type=newpage... still match.
					String shouldPath=android.net.Uri.decode(url);
					if(shouldPath.startsWith("app://type=newpage")){
						String webUrl=shouldPath.substring(shouldPath.indexOf("para=")+"para=".length());
						// Any exception from parsing or from dispatching the bean lands here and
						// becomes a toast instead of escaping the WebView callback.
						try {
							Gson gson=new Gson();
							WebClickBean webClickBean=gson.fromJson(webUrl, WebClickBean.class);
							skipToNewPageOrShowDialog(webClickBean);
						} catch (Exception e) {
							e.printStackTrace();
							showToast("网页数据有误");
						}
					}else {
						// mActivity is used directly here, so home-page mode relies on the view
						// having been built from an Activity context.
						Intent intent=new Intent(mActivity, Activity_WebClient.class);
						intent.putExtra("showtitle", true);
						// shouldPath was already decoded once, so the path is decoded twice in
						// total; a link containing %2541 reaches Activity_WebClient as A.
						intent.putExtra("path", android.net.Uri.decode(shouldPath));
						mActivity.startActivity(intent);
					}
				}else {
					// That method always returns true, so on non-home pages WebView never loads a
					// URL by itself.
					isSkipWeb=operateMineShouldOverrideUrlLoading(view, url);
				}
				return isSkipWeb;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Dismissing the previous hud_request first keeps only one HUD on screen even when
				// page loads start back to back.
				AppUtils.dismissDialog(hud_request);
				if(mActivity!=null){
					if(isShowHud){
						hud_request = ProgressHUD.show(mActivity, "", true, true, null);
					}
				}
				if(onDefineMineOperate!=null){
					onDefineMineOperate.onPageStarted(view, url, favicon);
				}
				if(isNeedOperateLayout){
					pb_web.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				AppUtils.dismissDialog(hud_request);
				Log.i("", "bbbbbbbbbbbbbb---111111111finish");
				if(onDefineMineOperate!=null){
					onDefineMineOperate.onPageFinished(view, url);
				}
				if(isNeedOperateLayout){
					pb_web.setVisibility(View.GONE);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						}
					}, 500);
				}
			}

			@Override
			public void onReceivedError(WebView view,int errorCode, String description, String failingUrl) {
				// mView is the parentLayout given to setRelateView, so an error hides that whole
				// layout, not just the progress bar.
				AppUtils.dismissDialog(hud_request);
				if(onDefineMineOperate!=null){
					onDefineMineOperate.onReceivedError(view, errorCode, description, failingUrl);
				}
				Log.i("", "bbbbbbbbbbbbbb---error");
				if(isNeedOperateLayout){
					pb_web.setVisibility(View.GONE);
					mView.setVisibility(View.GONE);
					isWebError=true;
				}
			}
			//证书校验失败时取消加载
			@Override
			public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
				// Clears history only when the recorded URL equals originalPath exactly; a
				// redirect or an extra query parameter means no match, and isClear then stays set
				// for a later visit.
				if(isClear && originalPath!=null){
					if(url.equals(originalPath)){
						clearHistory();
						isClear=false;
					}
				}
			}
		});
		// The chrome client handles titles, progress, file choosing and geolocation prompts.
		setWebChromeClient(new MyWebChromeClient());
	}
	
	public void showToast(String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	private void openPaymentApp(String url){
		// Without an Activity, starting from a plain Context needs FLAG_ACTIVITY_NEW_TASK. If no
		// installed app handles the scheme, the exception is only logged, so the user sees nothing
		// and the page stays where it is.
		Intent intent=new Intent("android.intent.action.VIEW", Uri.parse(url));
		if(mActivity==null){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**@param isShow true 显示 false 不显示**/
	public void setIsShowHud(boolean isShow){
		this.isShowHud=isShow;
	}
	public void setIsHomePage(boolean isHomePage){
		this.isHomePage=isHomePage;
	}
	/**
	 * Expects a full javascript: URL, e.g. javascript:payOk('42'), and runs it by loading it;
	 * currentRequestPath is left unchanged.
	 */
	public void runJsMethond(String methond){
		loadUrl(methond);
	}
	/**剔除特殊字符(反斜杠)** @param keyword**/
	public static String exprSpecialWord(String keyword){
		// Removes every backslash from keyword, so the text a\b\c becomes abc; a null keyword
		// throws NullPointerException at contains.
		String fbsArr[] = { "\\"};
		for(String key : fbsArr){
			if(keyword.contains(key))
				keyword=keyword.replace(key, "");
		}
		return keyword;
	}
	private BitmapDrawable BitmapDrawable(Bitmap bm) {
		return null;
	}
	public void setOriginalPath(String originalPath){
		this.originalPath=originalPath;
	}
	/**
	 * Cookies are synced for the target URL before loadUrl so the first request already carries
	 * them; the path is then remembered for state saving.
	 */
	public void webViewLoadData(String path){
		//url设置cookie
		AppUtils.synWebCookies(context, this, path);
		loadUrl(path);
		currentRequestPath=path;
	}
	/**
	 * Reloads the page set through setOriginalPath, using the cookie-syncing path.
	 */
	public void webViewlOadOriginalPath(){
		webViewLoadData(originalPath);
	}
	/**
	 * Captured from the last intercepted http URL containing "api"; it stays null until such a URL
	 * is seen, and goshopping loads whatever it holds.
	 */
	String uRL_jifen;
	private boolean operateMineShouldOverrideUrlLoading(WebView view, String url){
		if (url.startsWith("app")) {
			if(url.startsWith("app://type=share")){
				try {
					// Share and payViaAlipay test the raw URL; the other commands below test the
					// decoded one.
					String shareText = url.substring(url.indexOf("para=") + "para=".length());
					// URLDecoder.decode also turns + into a space, unlike the Uri.decode used
					// elsewhere in this class.
					String decodeReulst= URLDecoder.decode(shareText);
					decodeReulst=decodeReulst.replace("\\", "");
					decodeReulst=decodeReulst.replace("\"{", "{");
				  	decodeReulst=decodeReulst.replace("}\"", "}");
					decodeReulst = decodeReulst.replace("http://http://", "http://");
					// getString throws JSONException if any of the six keys is missing, so all
					// must be present, or the toast is shown and no share dialog opens.
					JSONObject jsonObject = new JSONObject(decodeReulst);
					image = jsonObject.getString("imageurl");
					title = jsonObject.getString("title");
					desc = jsonObject.getString("sharetext");
					linkUrl = jsonObject.getString("linkurl");
					couCode = jsonObject.getString("couCode");
					phone = jsonObject.getString("phone");
					// The fields are written before the task starts because MYTask reads them in
					// onPostExecute; a second share command arriving before the first finishes
					// overwrites them.
					web_View=view;
					url_=url;
					// The image download runs off the main thread, and the share dialog appears
					// only when it ends, whether or not a bitmap was obtained.
					new MYTask().execute(image);
				} catch (Exception e) {
					e.printStackTrace();
					showToast("返回信息有误");
				}
			}else if(url.startsWith("app://type=payViaAlipay")){
				try {
					String shareText = url.substring(url.indexOf("para=") + "para=".length());
					// The payload is cut from the raw URL first and decoded afterwards, so an
					// encoded para%3D inside the value is not taken as the marker.
					callAliPay(android.net.Uri.decode(shareText));
				} catch (Exception e) {
					e.printStackTrace();
					showToast("返回信息有误，无法支付");
				}
			}else {
				// The remaining commands are matched with separate if statements, but no prefix
				// here is a prefix of another, so at most one branch runs.
				String shouldPath=android.net.Uri.decode(url);
				if(shouldPath.startsWith("app://type=newpage")){
					String webUrl=shouldPath.substring(shouldPath.indexOf("para=")+"para=".length());
					try {
						Gson gson=new Gson();
						WebClickBean webClickBean=gson.fromJson(webUrl, WebClickBean.class);
						skipToNewPageOrShowDialog(webClickBean);
					} catch (Exception e) {
						e.printStackTrace();
						showToast("网页数据有误");
					}
				}
				if(shouldPath.startsWith("app://type=turnback")){
					goBackToLastPage();
				}
				if(shouldPath.startsWith("app://type=login")){
					resetLogin();
				}
				if(shouldPath.startsWith("app://type=index")){
					skipToIndex();
				}
				if(shouldPath.startsWith("app://type=cardlist")){
					Intent intent=new Intent(context, Activity_MineFuleCardList.class);
					mActivity.startActivity(intent);
				}
				if(shouldPath.startsWith("app://type=goshopping")){
					webViewLoadData(uRL_jifen);
				}
				if(shouldPath.startsWith("app://type=stationlist")){
					Intent intent=new Intent(context, Activity_StationNavigation.class);
					mActivity.startActivity(intent);
				}
				if(shouldPath.startsWith("app://type=personalcenter")){
					Intent intent=new Intent(context, Activity_PersonInfo.class);
					mActivity.startActivity(intent);
				}
				if(shouldPath.startsWith("app://type=payViaWeChat")){
					// This payload comes from the decoded URL and is parsed directly as JSON; all
					// eight keys, with "package" stored into packages, must be present or
					// JSONException shows the toast.
					String webUrl=shouldPath.substring(shouldPath.indexOf("para=")+"para=".length());
					try {
						WXPayInfo_Shop wxPayInfo=new WXPayInfo_Shop();
						JSONObject jsonObject=new JSONObject(webUrl);
						wxPayInfo.sign=jsonObject.getString("sign");
						wxPayInfo.partnerid=jsonObject.getString("partnerid");
						wxPayInfo.timestamp=jsonObject.getString("timestamp");
						wxPayInfo.noncestr=jsonObject.getString("noncestr");
						wxPayInfo.prepayid=jsonObject.getString("prepayid");
						wxPayInfo.packages=jsonObject.getString("package");
						wxPayInfo.appid=jsonObject.getString("appid");
						wxPayInfo.backurl=jsonObject.getString("backurl");
						ThirdUtils.callWXPay(context, wxPayInfo);
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("返回信息有误，无法支付");
					}
				}
			}
		}else {
			webViewLoadData(url);
		}
		// Always true: plain links were already reloaded explicitly above, so WebView never loads
		// them itself.
		return true;
	}


	private void callWxPay(JSONObject jsonObject) {


	}
	private void callAliPay(String shareText) {
		// new Handler() binds to the calling thread, the UI thread that delivers WebView
		// callbacks, so handleMessage runs there and may touch the view; msg.obj must be a Map of
		// result fields.
		ThirdUtils.callALiPay(mActivity, shareText, new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				Map<String, String> result = (Map<String, String>) msg.obj;
				String resultStatus = result.get("resultStatus");
				// On resultStatus 9000, result is split on & and the first out_trade_no field goes
				// to the page: a=1&out_trade_no="42" gives javascript:payOk('42'). If no such
				// field exists, nothing is shown.
				if (TextUtils.equals(resultStatus, "9000")) {
					try {
						String resulltData=result.get("result");
						String [] results=resulltData.split("&");
						for(String data:results){
							if(data.startsWith("out_trade_no")){
								String out_trade_no=data.replace("out_trade_no=","");
								out_trade_no=out_trade_no.replace("\"","'");
								runJsMethond("javascript:payOk("+out_trade_no+")");
								return;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Statuses 8000, 6001 and 6002 only show a toast; any other status, including
					// a missing one, opens the failure dialog through payFailed.
					if (TextUtils.equals(resultStatus, "8000")) {
						showToast("支付结果确认中");
					} else if (TextUtils.equals(resultStatus, "6001")) {
						showToast("取消支付");
					} else if (TextUtils.equals(resultStatus, "6002")) {
						showToast("网络连接出现错误");
					}else {
						payFailed();
					}
				}
			}
		});
	}

	/**
	 * CLEAR_TOP with SINGLE_TOP finishes activities above an existing MainActivity and delivers
	 * this intent to its onNewIntent instead of recreating it, with the "operate" extra saying
	 * what to do.
	 */
	private void skipToIndex(){
		Intent intent=new Intent(context, MainActivity.class);
		intent.putExtra("operate", "openhomepager");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mActivity.startActivity(intent);
	}
	private void resetLogin() {
		// Same routing as skipToIndex, with operate set to logout.
		Intent intent=new Intent(context, MainActivity.class);
		intent.putExtra("operate", "logout");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mActivity.startActivity(intent);
	}
	/**结束当前页面**/
	private void finishCurrentPage(){
		// The listener runs before finish, while the activity is still alive; MainActivity is
		// never finished from here.
		if(mActivity!=null){
			if(onDefineMineOperate!=null){
				onDefineMineOperate.finishOperate();
			}
			if(!(mActivity instanceof MainActivity)){
				mActivity.finish();
			}
		}
	}

	/**回退到上一页**/
	private void goBackToLastPage(){
		// Steps back in WebView history first; only when there is none does it close the host, and
		// never when the host is MainActivity.
		if(canGoBack()){
			goBack();
		}else if(!(mActivity instanceof MainActivity)){
			mActivity.finish();
		}
	}
	/**
	 * Share payload written by the share command and read by MYTask.onPostExecute.
	 */
	String desc ,linkUrl,title ,image,phone,couCode;
	Bitmap bmp=null;
	int i_imge;
	/**
	 * Downloads one image URL and shows ShareDialog with the result; a failure, exception or
	 * non-200 status yields a null bitmap, and the dialog is still shown with it.
	 */
	class MYTask extends AsyncTask<String, Void, Bitmap>{
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Bitmap doInBackground(String... params) {
			// Each task builds its own client; the finally block shuts its connection manager down
			// whether the request succeeded or threw.
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(params[0]);
			Bitmap bitmap = null;
			HttpEntity httpEntity = null;
			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					httpEntity = httpResponse.getEntity();
					byte[] data = EntityUtils.toByteArray(httpEntity);
					// decodeByteArray returns null when the bytes are not a decodable image.
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
			}catch (Exception e) {
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			return bitmap;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Skips the dialog when the host activity is already finishing.
			if(mActivity!=null&&mActivity.isFinishing()) return;
			ShareDialog shareDialog = new ShareDialog(getContext());
			System.out.println("--------result-----"+result);
			shareDialog.setData(title,desc,linkUrl,result);
			shareDialog.setWebData(web_View,url_,phone,couCode);
			shareDialog.show();
		}
	}
	//跳转到固定页面
	private void skipToNewPageOrShowDialog(WebClickBean webClickBean) {
		clickWebViewItem(webClickBean);
	}
	private void clickWebViewItem(WebClickBean webClickBean){
		// Native items use code as an intent action limited to this app's package, started for a
		// result with request code 0; if nothing in the package handles it, the exception becomes
		// a toast. Web items go to operateWebClickModule.
		if(webClickBean.isnative){
			try {
				if(mActivity!=null){
					Log.i("", "kkkkkkkkkkkkkkkk--444444===");
					Intent intent=new Intent(webClickBean.code);
					intent.setPackage(AppUtils.getPackageName(MyApplication.mContext));
					mActivity.startActivityForResult(intent, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("网页数据有误");
			}
		}else {
			Log.i("", "kkkkkkkkkkkkkkkk--5555555===");
			operateWebClickModule(webClickBean);
		}
	}
	public void operateWebClickModule(WebClickBean webUrlClickBean){
		/*
		 *  a)如果isnativetop为true，则显示标题栏，否则不显示标题栏
		 *  b)如果isparameters为true，则附加公共参数
		 *  c)非http开头的地址拼接Host
		 * */
		String urlTemp=webUrlClickBean.url;
		if(!urlTemp.startsWith("http")){
			urlTemp = Urls.Host + webUrlClickBean.url;//特定的HOST
		}
		if(webUrlClickBean.isparameters){
			// Common parameters are added after the host is prepended, so they apply to the
			// complete URL.
			urlTemp= AppUtils.getShopWebParams(MyApplication.spm, urlTemp);
		}
		System.out.println("-----第二处");
		Intent intent=new Intent(context, Activity_WebClient.class);
		intent.putExtra("path", urlTemp);
		if(webUrlClickBean.isnativetop){
			intent.putExtra("showtitle", true);
		}
		if(mActivity!=null){
			mActivity.startActivity(intent);
		}
	}
	//拍照  相册跳转
	///重新获取数据
	public void oRestoreImagePath(Bundle savedInstanceState){
		// Restores the pending camera path and reloads the last page; with no saved path, the
		// empty default is passed to webViewLoadData. PictureDialog.onCreate also calls this with
		// the dialog's own Bundle.
		if(savedInstanceState!=null){
			cameraPath=savedInstanceState.getString("camerapath", "");
			String lastPath=savedInstanceState.getString("path", "");
			webViewLoadData(lastPath);
		}
	}
	public void onSaveInstanceState(Bundle outState) {
		// Pairs with oRestoreImagePath; the host must call this from its own onSaveInstanceState.
		outState.putString("camerapath",cameraPath);
		outState.putString("path",currentRequestPath);
	}
	/**图片对话框**/
	private void showPictureDialog() {
		// A new dialog is built for each request; back and outside touches are disabled, so the
		// choice has to come from one of its three buttons.
		pictureDialog=new PictureDialog(context, R.style.CustomAlertDialog);
		pictureDialog.getWindow().setGravity(Gravity.BOTTOM);
		pictureDialog.setCanceledOnTouchOutside(false);//点击其他地方不能取消
		pictureDialog.setCancelable(false);//点击返回键不能取消对话框
		pictureDialog.show();

	}

	class PictureDialog extends Dialog{
		private TextView tv_camera,tv_album,tv_cancel;
		private Context mContext;
		public PictureDialog(Context context, int theme) {
			super(context, theme);
			mContext=context;
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_picture);
			initView();
			initData();
			oRestoreImagePath(savedInstanceState);
		}
		private void initView() {
			tv_camera=(TextView) findViewById(R.id.tv_camera);
			tv_album=(TextView) findViewById(R.id.tv_album);
			tv_cancel=(TextView) findViewById(R.id.tv_cancel);
		}
		private void initData() {
			//拍照
			tv_camera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the camera opens; mUploadMessage stays
					// pending until onActivityResult or a permission denial answers it.
					dismiss();
					openSystemCamera();
				}
			});
			//相册
			tv_album.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					openSystemAlbum();
				}
			});
			//取消
			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel completes the page's file request with null before the dialog closes.
					cancelUplocaFile();
					dismiss();
				}
			});
		}
	}
	//打开系统相机
	private void openSystemCamera() {
		// The camera needs both camera and storage permission; if either is missing, code 101 is
		// requested and onRequestPermissionsResult re-enters this method once both are granted.
		// The file name is built from the current time under Constants.ImageCache_Camera.
		String[] permissionList={Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if(AppUtils.isAllPermissionGranted(context, permissionList)){//已授权
			cameraPath= Constants.ImageCache_Camera+"/"+
					AppUtils.createCurrentTimeName("IMG", System.currentTimeMillis(), ".jpg");
			if(mActivity!=null){
				AppUtils.openaCamera(mActivity, 1, cameraPath);
			}

		}else {//未授权
			if(mActivity!=null){
				ActivityCompat.requestPermissions(mActivity, permissionList, 101);
			}
		}
	}

	//打开系统相册
	private void openSystemAlbum() {
		// The album needs only storage permission and uses permission code 102; the activity
		// request code 2 matches PHOTO_ALBUM.
		String[] permissionList={Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if(AppUtils.isAllPermissionGranted(context, permissionList)){//已授权
			if(mActivity!=null){
				AppUtils.openAlbum(mActivity, 2);
			}

		}else {//未授权
			if(mActivity!=null){
				ActivityCompat.requestPermissions(mActivity, permissionList, 102);
			}
		}
	}
	private void uploadSelectPicture(String picturePath) {
		// Does nothing when no request is pending. onShowFileChooser callbacks, used from Lollipop
		// on, expect a Uri array, while the older openFileChooser ones expect a single Uri, so the
		// value's shape is picked by SDK level.
		if(mUploadMessage!=null){
			Uri uri=Uri.fromFile(new File(picturePath));
			//回传照片文件
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				mUploadMessage.onReceiveValue(new Uri[]{uri});
			}else{
				mUploadMessage.onReceiveValue(uri);
			}
			mUploadMessage=null;
		}
	}
	//取消上传照片
	private void cancelUplocaFile() {
		if(mUploadMessage!=null){
			mUploadMessage.onReceiveValue(null);
			mUploadMessage=null;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The host must forward its results here. A successful camera result uploads cameraPath,
		// and a successful album pick resolves the returned Uri to a file path; any other result
		// for codes 1 or 2 cancels the pending callback so the page is not left waiting.
		if(requestCode==PHOTO_CAMERA&&resultCode==Activity.RESULT_OK){//相机拍照
			imagePath=cameraPath;
			uploadSelectPicture(imagePath);

		}else if(requestCode==PHOTO_ALBUM&&resultCode==Activity.RESULT_OK){//从相册选择
			if(data!=null){
				Uri uri=data.getData();
				// content URIs are resolved through the MediaStore DATA column; loadInBackground
				// is called directly, so the query runs synchronously on this thread.
				if(uri!=null&&uri.toString().startsWith("content")){//正常的相册加载
					String[] proj = { MediaStore.Images.Media.DATA,MediaStore.Images.Media.MIME_TYPE};
					final CursorLoader loader = new CursorLoader(context, uri, proj, null, null, null);
					Cursor cursor = loader.loadInBackground();
					if(cursor!=null){
						if(cursor.getCount()>0){
							//移到第一条记录
							cursor.moveToNext();
							// Only the first row is read; moveToNext from the initial position -1
							// lands on row 0.
							int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							albumPath = cursor.getString(column_index);
							imagePath=albumPath;
							uploadSelectPicture(imagePath);

						}else {
							cancelUplocaFile();
							showToast("未获取到图片!");
						}
						cursor.close();
					}else {
						cancelUplocaFile();
						showToast("未获取到图片!");
					}
				}else if(uri!=null&&uri.toString().startsWith("file")){//直接用的url
					albumPath=uri.toString();
					albumPath=albumPath.substring(7, albumPath.length());
					imagePath=albumPath;
					uploadSelectPicture(imagePath);
				}else {
					cancelUplocaFile();
					showToast("未获取到图片!");
				}
			}else {
				cancelUplocaFile();
				showToast("未获取到图片!");
			}

		}else if(requestCode==PHOTO_CAMERA||requestCode==PHOTO_ALBUM){
			cancelUplocaFile();
		}
	}
	public void paySuceesss() {//支付成功
		// Confirming sets isClear and reloads originalPath, so once that URL is recorded the
		// history is wiped and back cannot return to the payment pages.
		if(mActivity!=null){
			AlertUtils.showWxPayDialog(mActivity, 0, "付款成功！", "", false, new IDialogClickListener() {
				@Override
				public void onConfirm() {
					Log.i("", "uuuuuuuuuu----oo==="+originalPath);
					isClear=true;
					webViewLoadData(originalPath);
				}
				@Override
				public void onCancel() {
				}
			});
		}
	}
	public void payFailed() {//支付失败
		// The failure dialog gets no listener, so it only informs, and the page stays as it is.
		if(mActivity!=null){
			AlertUtils.showWxPayDialog(mActivity, -1, "很抱歉，付款失败！", "", false, null);
		}
	}
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissionList,
										   @NonNull int[] grantedResult) {
		// The host must forward permission results here. Grant status is checked again through
		// AppUtils on the permission names rather than from grantedResult. On success the camera
		// or album is reopened; on denial the upload is cancelled and a settings hint is shown.
		switch (requestCode) {
			case 101:
				if(AppUtils.isAllPermissionGranted(context, permissionList)){
					openSystemCamera();
				}else {//被拒绝的权限
					cancelUplocaFile();
					showPermissionDialogTips(permissionList);
				}
				break;

			case 102:
				if(AppUtils.isAllPermissionGranted(context, permissionList)){
					openSystemAlbum();
				}else {//被拒绝的权限
					cancelUplocaFile();
					showPermissionDialogTips(permissionList);
				}
				break;
			default:
				break;
		}

	}
	//权限提示
	private void showPermissionDialogTips(String[] permissionList) {
		// Confirming opens this app's system settings page through AppUtils.openAppDetail;
		// cancelling does nothing more, because the caller has already cancelled the upload.
		if(mActivity!=null){
			AlertUtils.showPermissionDialog(mActivity,
					"您未允许该应用获取"+AppUtils.getPermisiionNames(context, permissionList)+"权限，您可在系统设置中开启", 
					new IDialogClickListener(){
				@Override
				public void onConfirm() {
					AppUtils.openAppDetail(context);
				}
				@Override
				public void onCancel() {

				}});
		}
	}

	public void setOnDefineMineOperate(OnDefineMineOperate onDefineMineOperate){
		this.onDefineMineOperate=onDefineMineOperate;
	}

	/**是否需要操作进度条和错误layout**/
	public void setIsNeedOperateLayout(boolean isNeedOperateLayout) {
		this.isNeedOperateLayout = isNeedOperateLayout;
	}
	/**初始化相关的view**/
	public void setRelateView(View parentLayout,ProgressBar progressBar,TextView webHint) {
		// Must be called before loading when isNeedOperateLayout is true: parentLayout is hidden
		// on load errors and progressBar follows load progress.
		this.mView=parentLayout;
		this.pb_web=progressBar;
		this.tv_webHint=webHint;
	}

	class MyWebChromeClient extends WebChromeClient{
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if(onDefineMineOperate!=null){
				onDefineMineOperate.onReceivedTitle(view, title);
			}
		}		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if(onDefineMineOperate!=null){
				onDefineMineOperate.onProgressChanged(view, newProgress);
			}
			if(isNeedOperateLayout){
				// newProgress runs from 0 to 100, which matches a ProgressBar left at its default
				// max of 100.
				pb_web.setProgress(newProgress);
			}
		}
		//扩展浏览器上传文件
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {  
			// The openFileChooser overloads are not overrides; older WebView versions find them by
			// signature. Each one replaces any pending callback without answering the previous
			// one.
			mUploadMessage = uploadMsg;
			showPictureDialog();
		}
		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {  
			mUploadMessage = uploadMsg;
			showPictureDialog();
		}
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
									String acceptType, String capture) {  
			mUploadMessage = uploadMsg;
			showPictureDialog();
		}
		@SuppressLint("NewApi")
		@Override
		public boolean onShowFileChooser(WebView webView,
										 ValueCallback<Uri[]> filePathCallback,
										 FileChooserParams fileChooserParams) {
			// Returning true tells WebView the request is taken; the callback is answered later
			// from onActivityResult or one of the cancel paths.
			mUploadMessage = filePathCallback;
			showPictureDialog();
			return true;
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
													   final GeolocationPermissions.Callback callback) {
			// Without an Activity no dialog can be shown, so location is denied. The retain
			// argument false means the choice is not remembered, so the page is asked again next
			// time.
			if(mActivity==null){
				callback.invoke(origin, false, false);
			}else {
				new AlertDialog.Builder(mActivity)
						.setMessage(origin+"请求获取您的位置信息")
						.setPositiveButton("允许", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, true, false);
							}
						})
						.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						})
						.setCancelable(false)
						.show();
			}
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

	}

	/**操作客户行为**/
	public interface OnDefineMineOperate{
		/**
		 * Each method except finishOperate mirrors the same-named WebViewClient or WebChromeClient
		 * callback and is invoked from it; finishOperate runs from finishCurrentPage before the
		 * host activity is finished.
		 */
		void finishOperate();
		void onPageStarted(WebView view, String url, Bitmap favicon);
		void onPageFinished(WebView view, String url);
		void onReceivedError(WebView view,int errorCode, String description, String failingUrl);
		void onReceivedTitle(WebView view, String title);
		void onProgressChanged(WebView view, int newProgress);
	}

}
