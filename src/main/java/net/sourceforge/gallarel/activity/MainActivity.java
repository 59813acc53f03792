/*
 * Hosts the app's three bottom tabs (home, refuel, mine) in a fragment tab host and routes events
 * to them. Permission results are forwarded to the tab fragment whose request code matches, and
 * activity results are handled by result code. Incoming intents can switch to the home tab or log
 * out. On creation it asks for storage and location permissions, checks for a version update and
 * reacts to status codes passed in the launch intent. It then asks the server whether the user's
 * password state forces a logout. Logout clears cookies and the stored user id and login type,
 * opens the login screen and finishes this activity.
 */
package net.sourceforge.gallarel.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.util.Map;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.fragment.Fragment_HomePage;
import net.sourceforge.gallarel.fragment.Fragment_Mine;
import net.sourceforge.gallarel.fragment.Fragment_SetOilGunNum;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.httputils.Urls;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.tools.StatusBarUtil;
import net.sourceforge.gallarel.view.MyFragmentTabHost;

public class MainActivity extends Activity_BaseVersionUpdate_2 implements View.OnClickListener {
	private ImageView iv_home, iv_addOil, iv_mine;
	private MyFragmentTabHost tabHost;
	public static final String TAB_MINE = "mine"; // 我的
	public static final String TAB_HOMEPAGE = "homePager"; // 首页
	public static final String TAB_ADDOILPATY = "addOilPay"; // 加油
	private FragmentManager fm_manger = getSupportFragmentManager();
	private Fragment_HomePage fm_home;
	private Fragment_SetOilGunNum fm_addOil;
	private Fragment_Mine fm_mine;
	/**
	 * Read in onCreate before initView, because initView compares them to choose the tab bar
	 * background.
	 */
	private int screenWidth, screenHeight;
	/**
	 * Request codes used only for routing in onRequestPermissionsResult: 102 and 103 go to the
	 * mine fragment, 202, 203 and 205 to the home fragment, and 204 to the refuel fragment.
	 */
	public static final int MINESTORAGEPERMISSION = 102; // 我的界面写数据权限
	public static final int MINECALPHONEPERMISSION = 103;	//我的界面的拨打电话的权限
	
	public static final int HOMEOPENCITYLOCATIONPERMISSON = 202;	//首页开通的地区定位
	public static final int HOMEMODULELOCATIONPERMISSION = 203;	//首页模块的地址定位
	public static final int ADDOILLOCATIONPERMISSION = 204;	//加油的地址定位
	public static final int HOMEQRSCANPERMISSION = 205;		//首页扫码权限

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewByBaseAct(R.layout.activity_main_content);
		
		// Registers this activity in the application's static activity list.
		MyApplication.a_list.add(this);
		
		WindowManager wm = this.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		
		// initView must run before initData and onNewIntent, because both can use tabHost.
		initView();
		initData();
		try {
		    getWindow().getDecorView().setBackgroundResource(R.color.white);
	    } catch (Exception e) {
		    e.printStackTrace();
	    }
	}
	
	@Override
	protected void setStatusBar() {
		//在fragment使用
		StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
	}

	@SuppressLint("ResourceAsColor")
	public void initView() {
		FrameLayout fm_content = findById(R.id.content);
		// Weight 1 lets the content area fill the space above the tab widget; the -20 bottom
		// margin lets it extend 20 px under the tab bar.
		android.widget.LinearLayout.LayoutParams lp_content = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lp_content.weight = 1;
		lp_content.setMargins(0, 0, 0, -20);
		fm_content.setLayoutParams(lp_content);
		
		tabHost = (MyFragmentTabHost) findViewById(R.id.tabhost);
		// setup has to come before addTab, which needs the fragment manager and container id.
		tabHost.setup(mContext, getSupportFragmentManager(),R.id.content);

		// 设置tab items
		tabHost.addTab(tabHost.newTabSpec(TAB_HOMEPAGE).setIndicator(getTabView(1, "首页")), Fragment_HomePage.class, null);
		tabHost.addTab(tabHost.newTabSpec(TAB_ADDOILPATY).setIndicator(getTabView(2, "加油")), Fragment_SetOilGunNum.class, null);
		tabHost.addTab(tabHost.newTabSpec(TAB_MINE).setIndicator(getTabView(3, "我的")), Fragment_Mine.class, null);
		
		//不适配的情况下，修改底部导航栏的高度
		if(screenHeight < 1920 && screenWidth < 1080){
			tabHost.getTabWidget().setBackgroundDrawable(getResources().getDrawable(R.drawable.beam_case));
		}
		//移除分隔线
		tabHost.getTabWidget().setDividerDrawable(null);
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Only the home tab keeps a translucent status bar; every other tab gets the solid
				// title color and posts an app log entry with its tab code.
				if(tabId.equals(TAB_HOMEPAGE)){
					StatusBarUtil.setTranslucentForImageViewInFragment(MainActivity.this, null);
				}else{
					StatusBarUtil.setColor(MainActivity.this, getResources().getColor(R.color.bg_basetitle));
					
					if (tabId.equals(TAB_HOMEPAGE)) {
						spm.postApplog("11", "首页");
					} else if (tabId.equals(TAB_ADDOILPATY)) {
						spm.postApplog("12", "加油");
					} else if (tabId.equals(TAB_MINE)) {
						spm.postApplog("13", "我的");
					}
				}
			}
		});
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent != null){
			// Only "openhomepager" and "logout" act; a missing or unknown operate value is
			// ignored.
			String operate = intent.getStringExtra("operate");
			if(operate != null){
				if(operate.equals("openhomepager")){
					tabHost.setCurrentTabByTag(TAB_HOMEPAGE);
				}else if(operate.equals("logout")){
					operateAfterLogout();
				}
			}
		}
	}
	
	private void setWidgetVisibile(int value) {
		tabHost.getTabWidget().setVisibility(value);
	}
	
	private void initData(){	
		// 申请存储和定位权限
		if (!AppUtils.isAllPermissionGranted(mContext, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION"})) {
			ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION"}, 0);
		}
		
		// 检查版本更新
		checkVersionUpdate(false);
		
		// Both extras default to -1, so a launch without them matches no case; the dialog and the
		// phone screen can both open from one intent.
		int resultcode = getIntent().getIntExtra("resultcode", -1);
		int couStateCode = getIntent().getIntExtra("coustatecode", -1);
		switch (couStateCode) {
		case 601:
			showDialog();
			break;
		default:
			break;
		}
		switch (resultcode) {
		case RequestStatusCode.CHECKBINDCARDPHONE:
			Intent intent = new Intent(mContext, Activity_ModifyPhoneNum.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		
		// 判断用户是否被锁定或者是移除
		checkUserPwdState();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDestroy() {
		// imageLoader is inherited; its memory cache is cleared before the base teardown.
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
		super.onDestroy();
	}

	/**
	 * 获取Tab的显示View
	 */
	private View getTabView(int type, String name) {
		// Each tab gets its own freshly inflated view; types 1 to 3 pick the image field and
		// selector, and any other type returns the view with no image set.
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_tab_widget, null);
		switch (type) {
		case 1:
			iv_home = (ImageView) view.findViewById(R.id.iv_tab_image);
			setWidthHeight(iv_home);
			iv_home.setImageResource(R.drawable.tab_widget_home_selector);
			break;
		case 2:
			iv_addOil = (ImageView) view.findViewById(R.id.iv_tab_image);
			setWidthHeight(iv_addOil);
			iv_addOil.setImageResource(R.drawable.tab_widget_jiayou_selector);
			break;
		case 3:
			iv_mine = (ImageView) view.findViewById(R.id.iv_tab_image);
			setWidthHeight(iv_mine);
			iv_mine.setImageResource(R.drawable.tab_widget_my_selector);
			break;
		default:
			break;
		}
		return view;
	}
	
	private void setWidthHeight(ImageView iv) {
		// Each icon is a third of the display width, with height at 13/24 of that; on a 1080 px
		// display that gives 360 by 195.
		int width = AppUtils.getWithDisplay(mContext)/3;
		int height = width*13/24;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		iv.setLayoutParams(lp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Switches on resultCode, not requestCode, so any child activity returning 2 logs out and
		// any returning 2003 shows the home tab.
		switch (resultCode) {
		case 2:
			operateAfterLogout();
			break;
		case 10:
			// The fragment is looked up by its tab tag; if none is attached, the returned data is
			// dropped.
			fm_addOil = (Fragment_SetOilGunNum) fm_manger.findFragmentByTag(TAB_ADDOILPATY);
			if (fm_addOil != null) {
				fm_addOil.updateData(data);
			}
			break;
		case 2003:		//切换到首页
			tabHost.setCurrentTabByTag(TAB_HOMEPAGE);
			break;
		default:
			break;
		}
	}

	/**
	 * 退出登录之后的执行操作
	 */
	private void operateAfterLogout(){
		//清除所有的cookie
		AppUtils.removeAllCookie(mContext);
		// Clearing the user id and blanking the login type before finish() means the login screen
		// starts from a logged-out state, and Back cannot return here.
		spm.deleteKey("user_id");
		spm.setValue("user_logintype", "", String.class);
		Intent intent = new Intent(this, Activity_Login.class);
		startActivity(intent);
		finish();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
        // A Back press shows a toast and records the time, and a second press within 2000 ms
        // finishes the activity. Because exitTime starts at 0, the first press always toasts. With
        // a first press at t, a press at t+1500 exits, but one at t+2500 toasts again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        	if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出应用程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
        	result = true;
        } else {
        	result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
	
	private long exitTime = 0;
	
	
	private void showDialog(){
		// Decor padding is zeroed and the window set to MATCH_PARENT so the dialog covers the
		// whole screen rather than the theme's inset area.
		FirstDialog dialog = new FirstDialog(mContext, R.style.ProgressHUD);
		Window win = dialog.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		win.setAttributes(lp);
		dialog.show();
	}
	
	/**
	 * An inner class, so it uses the activity's mContext, userInfo and startActivity.
	 */
	class FirstDialog extends Dialog{
		
		/**
		 * The content view must be set before initView looks up its views, and initView must run
		 * before initData, which uses those fields.
		 */
		public FirstDialog(Context context, int themeResId) {
			super(context, themeResId);
			setContentView(R.layout.dialog_firstjiangping);
			initView();
			initData();
		}
		
		private ImageView iv_firstJiangPin,iv_close,iv_see;
		
		private RelativeLayout rl_content;
		private void initView(){
			iv_close = (ImageView) findViewById(R.id.iv_close);
			rl_content = (RelativeLayout) findViewById(R.id.rl_content);
			iv_firstJiangPin = (ImageView) findViewById(R.id.iv_firstjiangpin);
			iv_see = (ImageView)findViewById(R.id.iv_see);
		}
		
		private void initData(){
			iv_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			
			iv_see.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, Activity_WebClient.class);
					// Opens the coupon page in the web client, passing the user's uniqueid as a
					// query parameter, then dismisses the dialog.
					intent.putExtra("path", Urls.mUrls.URL_COUPON+"?uniqueid="+userInfo.uniqueid);
					startActivity(intent);
					dismiss();
				}
			});
			
			// The panel is 3/4 of the display width and keeps a 1036:1103 aspect; on a 1080 px
			// display that is 810 by 862.
			int width1 = AppUtils.getWithDisplay(mContext)*3/4;
			int height1 = width1*1103/1036;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width1, height1);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			rl_content.setLayoutParams(lp);
			
			ViewGroup.LayoutParams lp1 = iv_firstJiangPin.getLayoutParams();
			lp1.width = width1;
			lp1.height = height1;
			iv_firstJiangPin.setLayoutParams(lp1);
			
			
			// Width comes from 2/3 of the display, but height is derived from width1; on a 1080 px
			// display that is 720 by 129 (810*151/946).
			int width2 = AppUtils.getWithDisplay(mContext)*2/3;
			int height2 = width1*151/946;
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(width2, height2);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp2.bottomMargin = 50;
			iv_see.setLayoutParams(lp2);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Each request code is forwarded to the fragment found by its tab tag; the call is skipped
		// when that fragment is not attached.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case MINESTORAGEPERMISSION:
		case MINECALPHONEPERMISSION:
			fm_mine = (Fragment_Mine) fm_manger.findFragmentByTag(TAB_MINE);
			if (fm_mine != null) {
				fm_mine.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
			break;
		case HOMEOPENCITYLOCATIONPERMISSON:
		case HOMEMODULELOCATIONPERMISSION:
		case HOMEQRSCANPERMISSION:
			fm_home = (Fragment_HomePage) fm_manger.findFragmentByTag(TAB_HOMEPAGE);
			if (fm_home != null) {
				fm_home.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
			break;
			
		case ADDOILLOCATIONPERMISSION:
			fm_addOil = (Fragment_SetOilGunNum) fm_manger.findFragmentByTag(TAB_ADDOILPATY);
			if(fm_addOil != null){
				fm_addOil.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 判断用户的是否执行的操作（锁定和移除会调用这个接口）
	 */
	private void checkUserPwdState(){
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		// Builds the encrypted request: a fresh random AES key, this client's RSA public key from
		// the application key pair, and the stored server public key.
		String isencrypt = "1";
		String aeskey = AppUtils.getRandomAesKey();
		String clientkey = RSAUtils.getPublicKey(map_keyPair);
		// The private key is kept final so the callback can use it to decrypt the response.
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverkey = AppUtils.getServerPublicKey(spm);
		
		HttpRequestHelper.postCheckUserPwdState(isencrypt, aeskey, clientkey, 
				serverkey, userInfo.uniqueid, userInfo.logintype, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Map<String, Object> result = HttpParseData.parseCheckUserPwdState(clientPrivateKey, responseInfo);
				// A null parse result is ignored, and onFailure is empty, so network errors leave
				// the user logged in.
				if(result != null){
					ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
					switch (resultMsg.resultcode) {
					// The server key was rejected, so the new key from "data" is saved and the
					// whole check is retried with a fresh AES key.
					case RequestStatusCode.UNVALIDSECRETKEY:		//重新获取公钥
						AppUtils.saveServerPublicKey(spm, (String) result.get("data"));
						checkUserPwdState();
						break;

					// A reset password forces the same logout path as an explicit logout.
					case RequestStatusCode.RESETPWD:
						operateAfterLogout();
						break;
					default:
						break;
					}
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}
		});
	}
}
