/*
 * Builds the home screen from a server-supplied list of module layouts and lets the user pick a
 * city from a popup list of open cities. Each module is rendered by its layouttype into a
 * pull-to-refresh scroll view. On first creation it restores the saved city and any cached home
 * data, starts a location request and fetches the open-city list. The location result, or its
 * failure, decides which city's home data getHomePageInfo requests. A successful fetch caches the
 * raw data and rebuilds the screen; a failure shows a reload hint only when nothing is cached. The
 * static isTranslucentForSBar flag, taken from the first module's bgcolor, decides which container
 * hosts the views and how the status bar and title bar look.
 */
package net.sourceforge.gallarel.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView.GetScorollPosition;
import com.privevel.mobile.hisports.sortgrouplv.CharacterParser;
import com.privevel.mobile.hisports.sortgrouplv.GroupMemberBean;
import com.privevel.mobile.hisports.sortgrouplv.PinyinComparator;
import com.privevel.mobile.hisports.sortgrouplv.SideBar;
import com.privevel.mobile.hisports.sortgrouplv.SortGroupMemberAdapter;
import com.jauker.widget.BadgeView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.sourceforge.gallarel.MyApplication;
import net.sourceforge.gallarel.activity.Activity_Capture;
import net.sourceforge.gallarel.activity.MainActivity;
import net.sourceforge.gallarel.bean.ModuleLayoutBean;
import net.sourceforge.gallarel.bean.ModuleLayoutBean.ModuleItemBean;
import net.sourceforge.gallarel.bean.OpenCityBean;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.httputils.RequestStatusCode;
import net.sourceforge.gallarel.interfaces.CouponsCount;
import net.sourceforge.gallarel.interfaces.InnerLetterCount;
import net.sourceforge.gallarel.interfaces.SetBackColorInter;
import net.sourceforge.gallarel.listener.IDialogClickListener;
import net.sourceforge.gallarel.modulelayout.ModuleLayoutClickOperate;
import net.sourceforge.gallarel.modulelayout.ModuleLayoutClickOperate.ModuleClickListener;
import net.sourceforge.gallarel.modulelayout.ModuleLayoutInitData;
import net.sourceforge.gallarel.modulelayout.ModuleLayoutInitData.ModuleLayoutInitListener;
import net.sourceforge.gallarel.modulelayout.ModuleLayoutProduceFactory;
import net.sourceforge.gallarel.tools.AlertUtils;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.BadgeView_BG;
import net.sourceforge.gallarel.tools.RSAUtils;
import net.sourceforge.gallarel.tools.Spkey;
import net.sourceforge.gallarel.tools.StatusBarUtil;
import net.sourceforge.gallarel.view.ProgressHUD;

/**
 * Implements the three callback interfaces so the module layout helpers can hand back the coupon
 * badge, the letter badge and the title container; receiving either badge immediately starts the
 * request that fills it.
 */
public class Fragment_HomePage extends BaseFragment implements OnClickListener,CouponsCount,InnerLetterCount,SetBackColorInter{

	/**
	 * Both helpers get this fragment registered as their callback target in onCreate, before any
	 * module view is built.
	 */
	ModuleLayoutInitData moduleLayoutInitData=new ModuleLayoutInitData();
	ModuleLayoutProduceFactory moduleLayoutFactory=new ModuleLayoutProduceFactory();

	/**
	 * Static, so it is shared by every instance. initLayout sets it from the first module's
	 * bgcolor, and addOuterView, the 1007 title module and setHomePageStatusBar all read it. While
	 * it is false (its default, and its value during the first initView), views go into
	 * ll_homeView; while it is true they go into rl_homeView.
	 */
	public static boolean  isTranslucentForSBar=false;

	private View mView;
	private LinearLayout ll_parent;
	private PullToRefreshScrollView sv_data;
	private TextView tv_homePageHint;
	private MainActivity mainActivity;

	private TextView tvTitle;
	private TextView tv_city;
	private ImageView innerImageView1;
	private ImageView imageViewSCAN1;
	private LinearLayout ll_homeView;
	private RelativeLayout rl_homeView;

	/**
	 * Translucent mode clears the status bar color so a colored first module shows behind it;
	 * otherwise the status bar gets the plain title color. Runs on every resume and at the end of
	 * each initLayout, so the bar follows the latest layout choice.
	 */
	public void setHomePageStatusBar(){
		if(isTranslucentForSBar){
			StatusBarUtil.setColor(mainActivity, 0);
			StatusBarUtil.setTranslucentForImageViewInFragment(mainActivity, null);
		}else{
			StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.bg_basetitle));
		}
	}
	/**
	 * Registers this fragment with moduleLayoutInitData and moduleLayoutFactory so they can hand
	 * back badge views and the title container through the implemented interfaces.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast means this fragment can only be hosted by MainActivity; any other host throws
		// ClassCastException here.
		mainActivity=(MainActivity) getActivity();
		moduleLayoutInitData.executeMessage(this);
		moduleLayoutInitData.executeMessageInner(this);
		moduleLayoutFactory.executeSetBack(this);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The inflated view is kept in mView, so initView and initData run only once per fragment
		// instance even when the view is requested again.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_homepage_2, container, false);
			initView(mView);
			initData();
		} 
		// A view can have only one parent, so the cached view is detached from the container that
		// held it before it is returned for reattachment.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}	

	/**初始化view**/
	private void initView(View view) {
		// Both possible hosts are looked up first because addOuterView adds its views into one of
		// them.
		ll_homeView=(LinearLayout) view.findViewById(R.id.ll_homeview);
		rl_homeView=(RelativeLayout) view.findViewById(R.id.rl_homeView);


		addOuterView();
		// Neither the list nor the reload hint is shown yet; a fetch result or the offline path in
		// getLocation decides which one appears.
		sv_data.setVisibility(View.GONE);
		tv_homePageHint.setVisibility(View.GONE);
	}


	/**
	 * Creates a new sv_data, ll_parent and tv_homePageHint on every call and overwrites the
	 * fields. initLayout empties the chosen host before calling this, so earlier copies do not
	 * stack up. Module views are later added into ll_parent, which sits inside sv_data.
	 */
	private void addOuterView() {
		//被拉动层的PullToRefreshScrollView
		sv_data=ModuleLayoutProduceFactory.getPSVView(mContext);
		//外层布局ll_parent
		LinearLayout.LayoutParams ll_parent_lp=new LayoutParams(-1, -1);
		// -1 is LayoutParams.MATCH_PARENT for both width and height.
		ll_parent= ModuleLayoutProduceFactory.getLinearlayout(mContext, ll_parent_lp, LinearLayout.VERTICAL);
		
		//加载失败提醒语tv_homePageHint
		LinearLayout.LayoutParams tv_homePageHint_lp=new LayoutParams(-1, -1);
		// The hint text means "load failed, tap to reload"; it fills the host so the whole area is
		// tappable.
		tv_homePageHint= ModuleLayoutProduceFactory.getTextView(mContext, tv_homePageHint_lp, "加载失败，点击重新加载", 17, 16, "#777777");
		tv_homePageHint.setVisibility(View.GONE);
		// Listeners must be attached to the freshly created views; the previous instances'
		// listeners go away with those views.
		init_svdata_tvhomehint();
		sv_data.addView(ll_parent);

		// In translucent mode the views go into the RelativeLayout so the title module added later
		// can overlay the scroll view; otherwise they go into the LinearLayout below the title.
		if(isTranslucentForSBar){//半透明
			rl_homeView.addView(sv_data);
			rl_homeView.addView(tv_homePageHint);
		}else{//非半透明
			ll_homeView.addView(sv_data);
			ll_homeView.addView(tv_homePageHint);
		}
		
		if(isTranslucentForSBar){ 
			// Only registered in translucent mode. Up to 200 px of scroll, the title bar keeps its
			// light-on-color style over the banner; beyond that it switches to dark text and
			// icons. It uses tv_city, tvTitle, innerImageView1 and rl_outer, which are only filled
			// once the 1007 title module and onGetTitleText have delivered them; imageViewSCAN1 is
			// the only one checked for null.
			sv_data.setGetScorollPosition(new GetScorollPosition() {
				@Override
				public void getY(int y) {
					if(y<=200){
						// Scales y from 0..200 onto 0..240 (0xf0). For example y = 100 gives 100 /
						// 200 * 240 = 120, whose hex form is "78".
						int l =  (int) (y / 200.0 * Integer.parseInt("f0", 16));
						String hexString = "";
						// Pads single-digit values to two hex characters, e.g. y = 10 gives l =
						// 12, which becomes "0c" rather than "c".
						if(0<=l && l<=15){
							hexString = "0"+Integer.toHexString(l);
						}else{
							hexString = Integer.toHexString(l);
						}
						tv_city.setTextColor(Color.parseColor("#ffffff"));
						tv_city.setBackground(mContext.getResources().getDrawable(R.drawable.settvbackround));
						tv_city.setCompoundDrawablesWithIntrinsicBounds(null, null,mContext.getResources().getDrawable( R.drawable.iv_open_whiteblow), null);

						tvTitle.setTextColor(Color.parseColor("#ffffff"));

						if(imageViewSCAN1!=null){
							imageViewSCAN1.setBackground(mainActivity.getResources().getDrawable( R.drawable.scancode));
						}
						innerImageView1.setBackground(mainActivity.getResources().getDrawable( R.drawable.mgsbtn));
						
						rl_outer.setBackgroundResource(R.drawable.shape_circle_gray7);
						
					}else{
						tvTitle.setTextColor(Color.parseColor("#000000"));

						tv_city.setBackground(mContext.getResources().getDrawable(R.drawable.settvbackround1));
						tv_city.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.jiantou), null);
						tv_city.setTextColor(Color.parseColor("#000000"));
						
						if(imageViewSCAN1!=null){
							imageViewSCAN1.setBackground(mainActivity.getResources().getDrawable( R.drawable.scancode_black));
						}
						innerImageView1.setBackground(mainActivity.getResources().getDrawable( R.drawable.mgsbtn_back));
						
						rl_outer.setBackgroundResource(R.drawable.shape_circle_gray7_white);
						
						
					}

				}
			});
		}		
	}


	private void init_svdata_tvhomehint() {
		// A pull reloads the current city without a HUD, since the pull spinner already shows
		// progress.
		sv_data.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (AppUtils.isNetworkAvaiable(mContext)) {	
					getHomePageInfo(false,false,currentSlectprovince,currentSelectCity);
				}else{
					// Offline, the toast and onRefreshComplete run 300 ms later on a Handler bound
					// to the calling thread's looper, not inline inside the refresh callback.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							showToast("网络不可用，请检查网络");
							sv_data.onRefreshComplete();
						}
					}, 300);
				}
			}
		});
		// Tapping the failure hint retries the current city with a HUD, because the scroll view is
		// hidden and cannot be pulled.
		tv_homePageHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getHomePageInfo(true,false,currentSlectprovince,currentSelectCity);
			}
		});

	}

	/**
	 * The selected city and province, with their codes. They are loaded from preferences in
	 * initData and changed only by saveCurrentSelectCity, which also writes them back to
	 * preferences.
	 */
	private String currentSelectCity;
	private String currentSlectprovince;
	private String currentSelectCityCode;
	private String currentSelectProvinceCode;
	private void initData() {
		// The same four preference keys are written by saveCurrentSelectCity, so these reads
		// return the last confirmed selection.
		currentSelectCity=spm.getValue("locate_city", String.class);
		currentSlectprovince=spm.getValue("locate_province", String.class);
		currentSelectCityCode=spm.getValue("locate_citycode", String.class);
		currentSelectProvinceCode=spm.getValue("locate_provincecode", String.class);
		Log.i("", "kkkkkkkk---111==="+currentSlectprovince+"----"+currentSelectCity);
		// The first client decides which city's home data to load; the second one, below, only
		// fills the located-city label in the city popup.
		mMyLocationListener=new MyLocationListener();
		mLocationClient=new LocationClient(getActivity().getApplicationContext());
		mLocationClient.setLocOption(AppUtils.getLocationClientOption());
		mLocationClient.registerLocationListener(mMyLocationListener);//注册监听函数

		mMyLocationListener_2=new MyLocationListener_2();
		mLocationClient_2=new LocationClient(getActivity().getApplicationContext());
		mLocationClient_2.setLocOption(AppUtils.getLocationClientOption());
		mLocationClient_2.registerLocationListener(mMyLocationListener_2);//注册监听函数

		//判断是否有缓存数据
		if (AppUtils.parseHomeData(mContext, spm) != null) {
			list_homeData = AppUtils.parseHomeData(mContext, spm);
			initLayout(true);
		} 
		//获取定位
		getLocation();
		//开通城市列表
		postOpenCity(false);

	}

	@Override
	public void onResume() {
		super.onResume();
		
		operateAfterOnResume();
	}
	public void operateAfterOnResume(){
		setHomePageStatusBar();
	}
	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// 销毁前停止定位
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
		if (mLocationClient_2 != null && mLocationClient_2.isStarted()) {
			mLocationClient_2.stop();
		}
	}
	@Override
	public void onClick(View v) {
		// Handles clicks routed to this fragment as the listener: the reload hint retries the
		// current city, and the left title area opens the city picker.
		switch (v.getId()) {
		case R.id.tv_homepagehint:	
			getHomePageInfo(true,false,currentSlectprovince,currentSelectCity);
			break;
		case R.id.ll_left:
			showCityPopwindow();
			break;
		}
	}

	/**
	 * Holds the most recent home-data HUD; every response dismisses it, including responses to
	 * pull refreshes that never showed one.
	 */
	ProgressHUD hud_refresh;
	/**
	 * showHud selects a blocking HUD. isChagneprovince marks a request made for a pending city
	 * switch in tempOpenCityBean, which is saved only if this request succeeds, so a failed switch
	 * leaves the old city in place.
	 */
	private void getHomePageInfo(boolean showHud, final boolean isChagneprovince, String provincename, String cityname) {
		if (showHud) {
			hud_refresh = ProgressHUD.show(getActivity(),"", false, true,null);
		}
		Log.i("", "kkkkkkkkk---eee==="+provincename+"---"+cityname);
		String alias = "HomePage";
		String uniqueid = userInfo.uniqueid;
		// Posts with the same "0" flag and empty strings used by the other requests here; the
		// alias names the page to the server.
		HttpRequestHelper.postHomePageInfo("0", "", "", "", provincename, cityname, alias, uniqueid, new RequestCallBack<String>() {			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The pull spinner is stopped and the HUD dismissed before parsing, so they close
				// on every outcome.
				sv_data.onRefreshComplete();
				AppUtils.dismissDialog(hud_refresh);
				Map<String, Object> result = HttpParseData.parseHomePageInfo(responseInfo);
				// A null map means the response could not be parsed; a map whose ResultMessage has
				// result false carries the server's own message, which is shown as the toast.
				if (result != null) {					
					ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
					if (resultMsg.result) {
						getHomePageInfoSuccess(result,isChagneprovince);
					} else {
						showToast(resultMsg.msg);
						getHomePageInfoFail();
					}
				} else {
					showToast("获取信息失败");
					getHomePageInfoFail();
				}

			}			

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				AppUtils.dismissDialog(hud_refresh);
				showToast("获取信息失败");
				sv_data.onRefreshComplete();
				getHomePageInfoFail();
			}
		});
	}
	private void getHomePageInfoSuccess(Map<String, Object> result,boolean isChangeProvince) {
		// The switch target is persisted only now, after the server has returned data for it; see
		// setCurrentCity.
		if(isChangeProvince){
			saveCurrentSelectCity(tempOpenCityBean);
		}
		sv_data.setVisibility(View.VISIBLE);
		tv_homePageHint.setVisibility(View.GONE);
		// 改变上次刷新时间 
		sv_data.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间"+AppUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
		// The raw home data is cached so the next launch can render it immediately in initData,
		// and so getHomePageInfoFail and getLocation can tell whether anything is on screen.
		spm.setValue(Spkey.SP_HOMEDATA, result.get("homedata"), String.class);
		// Unchecked cast: the parser stores the module list under this key.
		list_homeData = (List<ModuleLayoutBean>) result.get("homepagermodulebeanlist");
		initLayout(false);
	}
	private void getHomePageInfoFail() {
		// When cached content exists it stays visible after a failure; the hint only replaces an
		// empty screen.
		if (TextUtils.isEmpty(spm.getValue(Spkey.SP_HOMEDATA,String.class))) {
			sv_data.setVisibility(View.GONE);
			tv_homePageHint.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * The module list currently on screen, in display order; it comes either from the cache or
	 * from the last successful fetch.
	 */
	private List<ModuleLayoutBean> list_homeData;
	/**
	 * Requires list_homeData to hold at least one module, since the first module's bgcolor is read
	 * before the loop. isUsedefaultData is true when rendering cached data and is passed only to
	 * the 1003 module.
	 */
	public void initLayout(boolean isUsedefaultData) {
		//第一个moudlelayout有背景色时，状态栏为半透明
		String bgcolor=list_homeData.get(0).bgcolor;	
		// Only a full #RRGGBB or #AARRGGBB color turns on translucent mode; for example "#FF8800"
		// matches, while "FF8800" or "#F80" keep the normal title bar.
		if(!TextUtils.isEmpty(bgcolor)&& bgcolor.matches ("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})")){
			isTranslucentForSBar=true;
			// The chosen host is emptied so the scroll view, hint and title module from an earlier
			// build are dropped before addOuterView adds new ones; the other host is hidden.
			rl_homeView.removeAllViews();
			rl_homeView.setVisibility(View.VISIBLE);
			ll_homeView.setVisibility(View.GONE);
		}else{
			// In normal mode the status bar color is set right away; translucent mode is applied
			// by setHomePageStatusBar at the end.
			StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.bg_basetitle));
			ll_homeView.removeAllViews();
			isTranslucentForSBar=false;
			ll_homeView.setVisibility(View.VISIBLE);
			rl_homeView.setVisibility(View.GONE);
		}

		//添加外部控件:scrollview和linearlayout
		addOuterView();


		int layoutType;
		ModuleLayoutBean moduleLayoutBean;
		// Modules are added in list order, so the server's order is the order on screen. Each case
		// builds a view with the factory, binds its data and click listener, and appends it to
		// ll_parent.
		for (int i = 0; list_homeData != null && i < list_homeData.size(); i++) {
			moduleLayoutBean=list_homeData.get(i);
			System.out.println("----------layouttype:"+list_homeData.get(i).layouttype);
			layoutType = list_homeData.get(i).layouttype;
			switch (layoutType) {
			// Types 1020, 1026 and 1001 all bind through initModuleLayout1001; they differ only in
			// the factory call and the string argument.
			case 1020:
				View mView_1020=ModuleLayoutProduceFactory.getModuleLayout1001(mContext,list_homeData.get(i),"0.3703703",false);
				ModuleLayoutInitData.initModuleLayout1001(mainActivity,mView_1020, list_homeData.get(i),moduleClickListener);
				ll_parent.addView(mView_1020);
				break;
			case 1026:
				View mView_1026=ModuleLayoutProduceFactory.getModuleLayout1026(mContext,list_homeData.get(i),"0.1",false);
				ModuleLayoutInitData.initModuleLayout1001(mainActivity,mView_1026, list_homeData.get(i),moduleClickListener);
				ll_parent.addView(mView_1026);
				break;
			case 1001:	
				View mView1=ModuleLayoutProduceFactory.getModuleLayout1001(mContext,list_homeData.get(i),"0.3",false);
				ModuleLayoutInitData.initModuleLayout1001(mainActivity,mView1, list_homeData.get(i),moduleClickListener);
				ll_parent.addView(mView1);
				break;
			case 1002:
				View mView2=ModuleLayoutProduceFactory.getModuleLayout1002(mainActivity,list_homeData.get(i));
				ModuleLayoutInitData.initModuleLayout1002(mainActivity,mView2, list_homeData.get(i),moduleClickListener);
				ll_parent.addView(mView2);
				break;
			case 1003:
				View mView3= ModuleLayoutProduceFactory.getModuleLayout1003(mainActivity,list_homeData.get(i));
				// The 1003 module gets the cached-data flag instead of the shared click listener.
				ModuleLayoutInitData.initModuleLayout1003(mainActivity,mView3, list_homeData.get(i),isUsedefaultData);
				ll_parent.addView(mView3);
				break;
			case 1004:
				View mView4=ModuleLayoutProduceFactory.getModuleLayout1004(mainActivity,list_homeData.get(i));
				ModuleLayoutInitData.initModuleLayout1004(mainActivity,mView4, list_homeData.get(i),moduleClickListener);
				ll_parent.addView(mView4);
				break;	
			case 1005:
				View mView5=ModuleLayoutProduceFactory.getModuleLayout1005(mainActivity,list_homeData.get(i));
				ModuleLayoutInitData.initModuleLayout1005(mainActivity,mView5, list_homeData.get(i),moduleClickListener);
				ll_parent.addView(mView5);
				break;
			case 1006:
				View mView6=ModuleLayoutProduceFactory.getModuleLayout1006(mContext,list_homeData.get(i));
				ModuleLayoutInitData.initModuleLayout1006(mainActivity,mView6, list_homeData.get(i),moduleClickListener);
				ll_parent.addView(mView6);
				break;
			case 1007:
				// Type 1007 is the title bar and is not put in the scrolling list. Its callbacks
				// hand back the city label, the popup anchor and the title icons, which the scroll
				// callback and the city popup depend on.
				View mView7=ModuleLayoutProduceFactory.getModuleLayout1007(mainActivity,list_homeData.get(i),statusBarHeight);
				ModuleLayoutInitData.initModuleLayout1007(mainActivity,mView7,list_homeData.get(i),new ModuleLayoutInitListener() {

					@Override
					public void onInitListener(ModuleItemBean moudleItemBean) {

					}

					@Override
					public void onTvMsgNumListener(TextView tv_msgNum) {

					}

					@Override
					public void onGetTvCityView(LinearLayout ll_outer, TextView tvCity) {
						ll_outerTitle=ll_outer;
						tv_city=tvCity;				
						// The city label shows the stored selection and opens the city picker when
						// tapped, like the left title area.
						tv_city.setText(currentSelectCity);
						tv_city.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								showCityPopwindow();
							}
						});

					}

					@Override
					public void onGetImageViewInner(ImageView innerImageView) {
						innerImageView1=innerImageView;
					}

					@Override
					public void onGetImageSCAN(ImageView imageViewSCAN) {
						imageViewSCAN1=imageViewSCAN;
					}

					@Override
					public void onGetTitleText(TextView titleText) {
						tvTitle=titleText;
					}
				},moduleClickListener);

				// In translucent mode the title is added after sv_data so it is drawn on top of
				// the scrolling content; otherwise it is inserted at index 0, above the scroll
				// view.
				if(isTranslucentForSBar){//半透明
					rl_homeView.addView(mView7);
				}else{//非半透明
					ll_homeView.addView(mView7,0);
				}

				break;
			case 1008:
				View mView8=ModuleLayoutProduceFactory.getModuleLayout1008(mainActivity,list_homeData.get(i));
				ModuleLayoutInitData.initModuleLayout1008(mainActivity,mView8, list_homeData.get(i),moduleClickListener);
				ll_parent.addView(mView8);
				break;
			case 1009:
				View mView9=ModuleLayoutProduceFactory.getModuleLayout1009(mainActivity,list_homeData.get(i));
				ModuleLayoutInitData.initModuleLayout1009(mainActivity,mView9,list_homeData.get(i),moduleClickListener);
				ll_parent.addView(mView9);
				break;
			case 1010:
				View mView10=ModuleLayoutProduceFactory.getModuleLayout1010(mainActivity,list_homeData.get(i));
				ModuleLayoutInitData.initModuleLayout1010(mainActivity,mView10,list_homeData.get(i),moduleClickListener);
				ll_parent.addView(mView10);
				break;
			case 1011:
				View mView11=ModuleLayoutProduceFactory.getModuleLayout1011(mainActivity,list_homeData.get(i));
				ModuleLayoutInitData.initModuleLayout1011(mainActivity,mView11,list_homeData.get(i),moduleClickListener);
				ll_parent.addView(mView11);
				break;
			case 1012:
				View mView12=ModuleLayoutProduceFactory.getModuleLayout1012(mainActivity,moduleLayoutBean);
				ModuleLayoutInitData.initModuleLayout1012(mainActivity,mView12,moduleLayoutBean,moduleClickListener);
				ll_parent.addView(mView12);
				break;
			case 1013:
				View mView13=ModuleLayoutProduceFactory.getModuleLayout1013(mainActivity,moduleLayoutBean);
				ModuleLayoutInitData.initModuleLayout1013(mainActivity,mView13, moduleLayoutBean,moduleClickListener);
				ll_parent.addView(mView13);
				break;
			// Writes a title view, then one row per group of five items; 12 items produce rows of
			// 5, 5 and 2.
			case 1014://5个/组
				View mView14T=ModuleLayoutProduceFactory.getModuleImageTile(mContext,moduleLayoutBean);
				ModuleLayoutInitData.initImageTitle(mainActivity,mView14T, moduleLayoutBean,moduleClickListener);
				ll_parent.addView(mView14T);
				List<List<ModuleItemBean>> group1=devideLayoutDataToGroup(moduleLayoutBean,5);
				for(List<ModuleItemBean> myList:group1){
					View mView14=ModuleLayoutProduceFactory.getModuleLayout1014(mainActivity,moduleLayoutBean);
					ModuleLayoutInitData.initModuleLayout1014(mainActivity,mView14, moduleLayoutBean,myList,moduleClickListener);
					ll_parent.addView(mView14);
				}				
				break;
			// Same as 1014 but six items per row; 13 items give rows of 6, 6 and 1.
			case 1015://6个/组
				View mView15T=ModuleLayoutProduceFactory.getModuleImageTile(mContext,moduleLayoutBean);
				ModuleLayoutInitData.initImageTitle(mainActivity,mView15T, moduleLayoutBean,moduleClickListener);
				ll_parent.addView(mView15T);
				List<List<ModuleItemBean>> group=devideLayoutDataToGroup(moduleLayoutBean,6);
				for(List<ModuleItemBean> myList:group){
					View mView15=ModuleLayoutProduceFactory.getModuleLayout1015(mainActivity,moduleLayoutBean);
					ModuleLayoutInitData.initModuleLayout1015(mainActivity,mView15, moduleLayoutBean,myList,moduleClickListener);
					ll_parent.addView(mView15);
				}
				break;
			case 1016:
				View mView16=ModuleLayoutProduceFactory.getModuleLayout1016(mainActivity,moduleLayoutBean);
				ModuleLayoutInitData.initModuleLayout1016(mainActivity,mView16, moduleLayoutBean,moduleClickListener);
				ll_parent.addView(mView16);
				break;	
			case 1017:
				View mView17=ModuleLayoutProduceFactory.getModuleLayout1017(mainActivity,moduleLayoutBean);
				ModuleLayoutInitData.initModuleLayout1017(mainActivity,mView17, moduleLayoutBean,moduleClickListener);
				ll_parent.addView(mView17);
				break;
			// Title, a 1 dp gray divider, then rows of four items each.
			case 1018://4个/组
				View mView18T=ModuleLayoutProduceFactory.getModuleImageTile(mainActivity,moduleLayoutBean);
				ModuleLayoutInitData.initImageTitle(mainActivity,mView18T, moduleLayoutBean,moduleClickListener);
				ll_parent.addView(mView18T);
				
				View view4=ModuleLayoutProduceFactory.getHorizontalGrayLine(mContext,AppUtils.dip2px(mContext, 1));
				ll_parent.addView(view4);
				
				List<List<ModuleItemBean>> group2=devideLayoutDataToGroup(moduleLayoutBean,4);
				for(List<ModuleItemBean> myList:group2){
					View mView18=ModuleLayoutProduceFactory.getModuleLayout1018(mainActivity,moduleLayoutBean);
					ModuleLayoutInitData.initModuleLayout1018(mainActivity,mView18, moduleLayoutBean,myList,moduleClickListener);
					ll_parent.addView(mView18);
				}
				break;				
			case 1019:
				View mView19=ModuleLayoutProduceFactory.getModuleLayout1019(mainActivity,moduleLayoutBean);
				ModuleLayoutInitData.initModuleLayout1019(mainActivity,mView19, moduleLayoutBean,moduleClickListener);
				ll_parent.addView(mView19);
				break;			
			case 1021:
				View mView21=ModuleLayoutProduceFactory.getModuleLayout1021(mainActivity,moduleLayoutBean);
				ModuleLayoutInitData.initModuleLayout1021(mainActivity,mView21,moduleLayoutBean,moduleClickListener);
				ll_parent.addView(mView21);
				break;
			case 1022:
				View mView22=ModuleLayoutProduceFactory.getModuleLayout1022(mainActivity,moduleLayoutBean);
				ModuleLayoutInitData.initModuleLayout1022(mainActivity,mView22,moduleLayoutBean,moduleClickListener);
				ll_parent.addView(mView22);
				break;
			case 1023:
				View mView23=ModuleLayoutProduceFactory.getModuleLayout1023(mainActivity,moduleLayoutBean);
				ModuleLayoutInitData.initModuleLayout1023(mainActivity,mView23,moduleLayoutBean,moduleClickListener);
				ll_parent.addView(mView23);
				break;
			case 1024:
				View mView24=ModuleLayoutProduceFactory.getModuleLayout1024(mainActivity,moduleLayoutBean);
				ModuleLayoutInitData.initModuleLayout1024(mainActivity,mView24, moduleLayoutBean,moduleClickListener);
				ll_parent.addView(mView24);
				break;
			case 1025:
				View mView25=ModuleLayoutProduceFactory.getModuleLayout1025(mainActivity,moduleLayoutBean);
				ModuleLayoutInitData.initModuleLayout1025(mainActivity,mView25, moduleLayoutBean,moduleClickListener);
				ll_parent.addView(mView25);
				break;
			// Types 1028 to 1033 are bound without the shared click listener.
			case 1028:
				View mView28=ModuleLayoutProduceFactory.getModuleLayout1028(mContext,list_homeData.get(i));
				ModuleLayoutInitData.initModuleLayout1028(mainActivity,mView28, list_homeData.get(i));
				ll_parent.addView(mView28);
				break;
			case 1029:
				View mView29=ModuleLayoutProduceFactory.getModuleLayout1029(mContext,list_homeData.get(i));
				ModuleLayoutInitData.initModuleLayout1029(mainActivity,mView29,list_homeData.get(i));
				ll_parent.addView(mView29);
				break;
			case 1031:
				View mView31=ModuleLayoutProduceFactory.getModuleLayout1031(mContext,list_homeData.get(i));
				ModuleLayoutInitData.initModuleLayout1031(mainActivity,mView31,list_homeData.get(i));
				ll_parent.addView(mView31);
				break;
			case 1032:
				View mView32=ModuleLayoutProduceFactory.getModuleLayout1032(mContext,list_homeData.get(i));
				ModuleLayoutInitData.initModuleLayout1032(mainActivity,mView32,list_homeData.get(i));
				ll_parent.addView(mView32);
				break;
			case 1033:
				View mView33=ModuleLayoutProduceFactory.getModuleLayout1033(mContext,list_homeData.get(i));
				ModuleLayoutInitData.initModuleLayout1033(mainActivity,mView33,list_homeData.get(i));
				ll_parent.addView(mView33);
				break;
			case 1034:
				LayoutInflater lif=LayoutInflater.from(mainActivity);
				View mView34=lif.inflate(R.layout.marketing_consultation, null);
				ViewSwitcher switcher=(ViewSwitcher) mView34.findViewById(R.id.viewswitcher);
				break;
			// Unknown layout types add nothing and are skipped.
			default:
				break;
			}
		}

		// Applied after the loop because isTranslucentForSBar may have changed at the top of this
		// method.
		setHomePageStatusBar();
	}


	/**
	 * Splits the module's items into consecutive groups of dividend items, with a shorter last
	 * group for any remainder. For example 13 items with dividend 6 give multiple = 2 and
	 * remainder = 1, so groups hold items 0-5, 6-11 and 12. An empty item list returns no groups;
	 * callers pass 4, 5 or 6.
	 */
	private List<List<ModuleItemBean>> devideLayoutDataToGroup(ModuleLayoutBean moduleLayoutBean,int dividend){
		List<List<ModuleItemBean>> group1=new ArrayList<>();


		int multiple=moduleLayoutBean.list.size()/dividend;
		int remainder=moduleLayoutBean.list.size()%dividend;

		List<ModuleItemBean> list14;
		for(int n1=0;n1<multiple;n1++){
			list14=new ArrayList<>();	
			for(int n2=0;n2<dividend;n2++){
				list14.add(moduleLayoutBean.list.get(n1*dividend+n2));
			}

			if(list14.size()>0){
				group1.add(list14);
			}
		}		
		// The remainder group starts right after the full groups, at index multiple * dividend.
		list14=new ArrayList<>();
		for(int n3=0;n3<remainder;n3++){
			list14.add(moduleLayoutBean.list.get(multiple*dividend+n3));
		}
		// An exact multiple leaves this list empty, so 10 items with dividend 5 give exactly two
		// groups and no empty third one.
		if(list14.size()>0){
			group1.add(list14);
		}
		return group1;
	}


	/**
	 * The popup anchor, supplied by the 1007 title module; showCityPopwindow drops the popup down
	 * from it.
	 */
	private LinearLayout ll_outerTitle;

	/**
	 * Popup state, recreated on each showCityPopwindow. postOpenCity checks fl_data and
	 * tv_cityListHint for null because they stay null until the popup has been opened once.
	 */
	private PopupWindow pw;
	private LinearLayout titleLayout;
	private TextView the_title;
	private ListView lv_city;
	private TextView dialog;
	private List<GroupMemberBean> SourceDateList;
	private SortGroupMemberAdapter adapter;
	private SideBar sideBar;
	private FrameLayout fl_data;
	private TextView tv_cityListHint;


	// 电子优惠券

	public void getElectronicCoupons() {
		//上传数据
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "0";
		String randomAesKey = AppUtils.getRandomAesKey();
		String clientPublicKey = RSAUtils.getPublicKey(map_keyPair);
		// Only the private key is used: it is handed to the response parser.
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		String serverPublicKey = AppUtils.getServerPublicKey(spm);

		// The HUD is held in a final local, so each request dismisses its own HUD.
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true,null);

		HttpRequestHelper.postGetCouponsNum(isencrypt, "", "", "", userInfo.phone,new RequestCallBack<String>() {
			// Starts at 0, so an unparsable response still sets the badge to 0.
			private int conpousNum = 0;
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				AppUtils.dismissDialog(hud);
				Map<String, Object> result = HttpParseData.parseGetCouponsNum(clientPrivateKey, responseInfo);
				if (result != null) {
					ResultMessage message = (ResultMessage) result.get("resultmsg");
					int resultCode = (Integer) result.get("resultcode");
					if (resultCode == RequestStatusCode.SUCCESS) {
						conpousNum = (Integer) result.get("data");
						// 将数量放到application中
						MyApplication.couponsNum = conpousNum;
					} else {
						// 请求不成功
						conpousNum = 0;
					}
				} else {
					showToast("数据解析错误!");
				}
				// count was stored by getCouponsCounts right before this request started.
				count.setBadgeCount(conpousNum);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				AppUtils.dismissDialog(hud);
				count.setBadgeCount(0);
			}
		});		


	}

	// 获取未读私信数
	public void getInnerLetterCount() {
		//上传数据
		Map<String, Object> map_keyPair = MyApplication.map_keyPair;
		String isencrypt = "0";
		final String clientPrivateKey = RSAUtils.getPrivateKey(map_keyPair);
		final ProgressHUD hud = ProgressHUD.show(mContext, "", false, true,null);

		HttpRequestHelper.postGetInnerLetterNum(isencrypt, "", "", "", userInfo.phone,new RequestCallBack<String>() {
			private int conpousNum = 0;
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				AppUtils.dismissDialog(hud);
				// Parsed with the same parser as the coupon count and read the same way, as an
				// Integer under "data".
				Map<String, Object> result = HttpParseData.parseGetCouponsNum(clientPrivateKey, responseInfo);
				if (result != null) {
					ResultMessage message = (ResultMessage) result.get("resultmsg");
					int resultCode = (Integer) result.get("resultcode");
					if (resultCode == RequestStatusCode.SUCCESS) {
						conpousNum = (Integer) result.get("data");
					} else {
						// 请求不成功
						conpousNum = 0;
					}
				} else {
					showToast("数据解析错误!");
					// Unlike the coupon count, this value is not stored in the application object;
					// it goes only to the badge.
					conpousNum = 0;
				}

				letterCount.setBadgeCount(conpousNum);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				AppUtils.dismissDialog(hud);
				letterCount.setBadgeCount(0);
			}
		});		


	}

	/*******************************************定位*******************************************/
	private void getLocation() {
		// Location is attempted only with a network. The HUD shown here is dismissed by
		// MyLocationListener when a result arrives, and the isStarted check stops a second start
		// from stacking another HUD.
		if (AppUtils.isNetworkAvaiable(mContext)) {
			if (!mLocationClient.isStarted()) {
				hud_location=ProgressHUD.show(mContext, "", false, true, null);
				mLocationClient.start();
			}
		} else {
			showToast("网络不可用，请检查网络");
			// Offline with no cached data, the reload hint is the only thing shown.
			if (TextUtils.isEmpty(spm.getValue(Spkey.SP_HOMEDATA,String.class))) {
				sv_data.setVisibility(View.GONE);
				tv_homePageHint.setVisibility(View.VISIBLE);
			}			
		}
	}

	/**
	 * Decides which city to load after a successful fix. The located city is matched by exact name
	 * against the open-city list: the current city is reloaded if it matches, the user is offered
	 * a switch if another open city matches, and everything else falls back to checkLastCityData.
	 */
	private void getLocationSuccess(BDLocation location) {
		// 记录上一次地图定位成功后经纬度
		try {
			MyApplication.spm.setValue(
					"last_latitude",
					location.getLatitude() + "", String.class);
			MyApplication.spm.setValue(
					"last_longitude",
					location.getLongitude() + "", String.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Strips the "市" (city) suffix so, for example, "杭州市" becomes "杭州" and matches the
		// cityname values in list_city.
		String city=location.getCity()==null?null:location.getCity().replace("市", "");
		// An empty list_city means the open-city list has not arrived yet, so no match is
		// possible.
		if(city==null||TextUtils.isEmpty(city)||list_city.size()<=0){
			checkLastCityData();
			return;	
		}


		boolean cityIsOpen=false;
		for(int i=0;i<list_city.size();i++){
			if(list_city.get(i).cityname.equals(city)){
				cityIsOpen=true;
				openCityBean=list_city.get(i);
				break;
			}
		}
		if(cityIsOpen){
			if(currentSelectCity.equals(city)){
				// The located city is already selected, so its data is simply refreshed.
				getHomePageInfo(true,false,currentSlectprovince,currentSelectCity);
			}else{
				// The dialog text says the nearest city is the located one and suggests switching
				// to it. The dialog is shown only while the activity is alive; otherwise the
				// current city is kept.
				if(getActivity()!=null&&!getActivity().isFinishing()){		
					AlertUtils.showConfirmDialog(getActivity(), "离您最近的城市是"+city+"，建议你切换到"+city, true,new IDialogClickListener() {						
						@Override
						public void onConfirm() {
							setCurrentCity(openCityBean);	
						}				
						@Override
						public void onCancel() {
							checkLastCityData();
						}
					});	
					
				}else{
					checkLastCityData();
				}
			}
		}else{
			checkLastCityData();
		}


	}
	
	/**
	 * The current city is kept if it is in the open list, or while that list has not arrived
	 * (list_city is empty). Otherwise Beijing is used: it is reloaded if it is already current,
	 * or switched to if not.
	 */
	public void checkLastCityData(){
		boolean lastCityIsOpen=false;
		for(int i=0;i<list_city.size();i++){
			if(list_city.get(i).cityname.equals(currentSelectCity)){
				lastCityIsOpen=true;
				break;
			}
		}
		if(lastCityIsOpen||list_city.isEmpty()){
			getHomePageInfo(true,false,currentSlectprovince,currentSelectCity);		
		}else{
			if(currentSelectCity.equals("北京")){
				getHomePageInfo(true,false,currentSlectprovince,currentSelectCity);
			}else{
				// OpenCityBean takes city name, city code, province code and province name in that
				// order. setCurrentCity does nothing if the current province code already equals
				// this bean's.
				setCurrentCity(new OpenCityBean("北京", "110000", "110000", "北京"));			
			}
		}
		
	}

	private MyLocationListener mMyLocationListener;
	ProgressHUD hud_location;
	/**
	 * Handles the fix that decides the home city.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopped first, so each start yields a single result and getLocation can start it
			// again later.
			mLocationClient.stop();

			if (location != null) {
				// Only GPS and network fixes count as success; any other type, or a null location,
				// keeps the last city through checkLastCityData.
				switch (location.getLocType()) {
				case BDLocation.TypeGpsLocation:
				case BDLocation.TypeNetWorkLocation:
					AppUtils.dismissDialog(hud_location);
					getLocationSuccess(location);

					// The city code is parsed as a decimal integer. For the four listed codes the
					// province slot gets the city and the city slot gets the district; all other
					// codes use province and city.
					int cityCode = Integer.valueOf(location.getCityCode());
					switch (cityCode) {
					case 131:
					case 132:
					case 289:
					case 332:
						if (location.getCity() != null) {
							MyApplication.currentProvince = location.getCity();
						}
						if (location.getDistrict() != null) {
							MyApplication.currentCity = location.getDistrict();
						}
						break;							
					default:
						if (location.getProvince() != null) {
							MyApplication.currentProvince = location.getProvince();
						}
						if (location.getCity() != null) {
							MyApplication.currentCity = location.getCity();
						}
						break;
					}

					MyApplication.latitude = location.getLatitude();
					MyApplication.longitude = location.getLongitude();

					// Logs a home-page visit; "首页" means "home page".
					spm.postApplog("11", "首页");

					break;

				default:
					AppUtils.dismissDialog(hud_location);
					checkLastCityData();
					break;
				}
			}else{
				AppUtils.dismissDialog(hud_location);
				checkLastCityData();
			}
		}		
	}
	/**
	 * The city waiting to be confirmed by a successful fetch; see getHomePageInfoSuccess.
	 */
	private OpenCityBean tempOpenCityBean;
	/**
	 * Starts a switch only when the province code differs from the current one, fetching with a
	 * HUD and the switch flag set. A bean in the same province as the current selection changes
	 * nothing and makes no request.
	 */
	private void setCurrentCity(OpenCityBean bean){
		if(!bean.provincecode.equals(currentSelectProvinceCode)){
			tempOpenCityBean=bean;
			getHomePageInfo(true,true,tempOpenCityBean.provincename,tempOpenCityBean.cityname);
		}
		
	}
	/**
	 * Writes preferences and fields together, so a later launch restores exactly this selection.
	 * The title label may not exist yet if no 1007 module has been built.
	 */
	private void saveCurrentSelectCity(OpenCityBean bean){
		if(bean!=null){
			Log.i("", "kkkk---2222=="+bean.provincename);
			spm.setValue("locate_city", bean.cityname,String.class);
			spm.setValue("locate_province", bean.provincename,String.class);
			spm.setValue("locate_citycode", bean.citycode,String.class);
			spm.setValue("locate_provincecode", bean.provincecode,String.class);
			currentSelectCity=bean.cityname;
			currentSlectprovince=bean.provincename;
			currentSelectCityCode=bean.citycode;
			currentSelectProvinceCode=bean.provincecode;		
			if(tv_city!=null){
				tv_city.setText(currentSelectCity);
			}

		}	
	}
	/*******************************************城市列表*******************************************/
	private ProgressHUD hud_cityList;

	// 获取开通城市列表
	public void postOpenCity(final boolean showHud) {
		if (showHud) {
			hud_cityList = ProgressHUD.show(getActivity(),"", true, true, null);
		}
		HttpRequestHelper.postOpenCity("0", "", "", "", new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				AppUtils.dismissDialog(hud_cityList);
				if (showHud) {
					showToast("城市列表获取失败");
					if(fl_data!=null){
						fl_data.setVisibility(View.GONE);
					}
					if(tv_cityListHint!=null){
						tv_cityListHint.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				AppUtils.dismissDialog(hud_cityList);
				Map<String, Object> result = HttpParseData.parseOpenCity(arg0);
				if (result != null) {
					ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
					if (resultMsg.result) {// 返回成功
						List<OpenCityBean> list = (List<OpenCityBean>) result.get("opencitylist");
						// 保存信息
						list_city.clear();
						list_city.addAll(list);
						if (showHud) { // 显示数据
							// Rebuilds the sorted rows, side bar letters and adapter, and
							// highlights the current city.
							SourceDateList = filledData(list_city);
							Collections.sort(SourceDateList,new PinyinComparator());
							sideBar.setLetters(getSectionLetters(SourceDateList));
							adapter.updateListView(SourceDateList,currentSelectCity);
							if(fl_data!=null){
								fl_data.setVisibility(View.VISIBLE);
							}
							if(tv_cityListHint!=null){
								tv_cityListHint.setVisibility(View.GONE);
							}
						}
					}else { // 返回失败
						if (showHud) {
							showToast("城市列表获取失败");
							if(fl_data!=null){
								fl_data.setVisibility(View.GONE);
							}
							if(tv_cityListHint!=null){
								tv_cityListHint.setVisibility(View.VISIBLE);
							}
						}
					}
				} else {// 解析错误
					if (showHud) {
						showToast("城市列表获取失败");
						if(fl_data!=null){
							fl_data.setVisibility(View.GONE);
						}
						if(tv_cityListHint!=null){
							tv_cityListHint.setVisibility(View.VISIBLE);
						}
					}
				}

			}
		});
	}

	private LocationClient mLocationClient = null;
	private LocationClient mLocationClient_2 = null;
	private OpenCityBean openCityBean;
	private List<OpenCityBean> list_city = new ArrayList<>();
	private TextView tv_locationCity;
	/**
	 * -1 never equals a real row index, so the first onScroll after opening always sets the
	 * floating header text.
	 */
	private int lastFirstVisibleItem = -1;
	// 展示城市选择的popwindow
	private void showCityPopwindow() {
		// Reset on each opening because a new list and header are built below.
		lastFirstVisibleItem = -1;
		View view = LayoutInflater.from(mContext).inflate(R.layout.pop_list,null);
		// The popup is focusable and covers the screen; it is dismissed after a selection or by an
		// outside touch.
		pw = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);
		tv_locationCity=(TextView) view.findViewById(R.id.tv_locationcity);
		tv_locationCity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label holds "定位中..." (locating), "定位失败" (location failed) or a located city
				// name. Tapping while locating does nothing, tapping a failure retries, and
				// tapping a name selects it if the city is open.
				String content=tv_locationCity.getText().toString().trim();
				if(content.equals("定位中...")||content.equals("定位失败")){
					if(content.equals("定位失败")){
						tv_locationCity.setText("定位中...");
						if (!mLocationClient_2.isStarted()) {
							// Without location permission a request is made through the activity
							// with HOMEOPENCITYLOCATIONPERMISSON; onRequestPermissionsResult
							// handles that code by starting the client or showing the failure
							// text.
							if (!AppUtils.isAllPermissionGranted(mContext,new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})) {
								ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, MainActivity.HOMEOPENCITYLOCATIONPERMISSON);
							} else{
								mLocationClient_2.start();
							}
						}
					}	
				}else{
					boolean cityIsOpen=false;
					for(int i=0;i<list_city.size();i++){
						if(list_city.get(i).cityname.equals(content)){
							cityIsOpen=true;
							openCityBean=list_city.get(i);
							break;
						}
					}			
					if(cityIsOpen){
						setCurrentCity(openCityBean);	
						if(pw!=null){
							pw.dismiss();
						}
					}else{
						// The message says the user's city is not open yet; both buttons only
						// close the dialog.
						AlertUtils.showConfirmDialog(getActivity(), "您所在的城市未开通，敬请期待", false,new IDialogClickListener() {						
							@Override
							public void onConfirm() {
							}				
							@Override
							public void onCancel() {
							}
						});
					}
				}
			}
		});		
		// Every opening relocates for the label, unless the second client is still running from an
		// earlier request.
		tv_locationCity.setText("定位中...");
		if (!mLocationClient_2.isStarted()) {
			if (!AppUtils.isAllPermissionGranted(mContext,new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})) {
				ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, MainActivity.HOMEOPENCITYLOCATIONPERMISSON);
			} else{
				mLocationClient_2.start();
			}
		}	

		fl_data = (FrameLayout) view.findViewById(R.id.fl_data);
		titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
		lv_city = (ListView) view.findViewById(R.id.lv_city);
		tv_cityListHint = (TextView) view.findViewById(R.id.tv_citylisthint);
		the_title = (TextView) view.findViewById(R.id.title_layout_catalog);
		// With no cities loaded yet, the hint replaces the list, and tapping it calls
		// postOpenCity(true).
		if(list_city.size()==0){
			fl_data.setVisibility(View.GONE);
			tv_cityListHint.setVisibility(View.VISIBLE);		
		}else{
			fl_data.setVisibility(View.VISIBLE);
			tv_cityListHint.setVisibility(View.GONE);
		}
		tv_cityListHint.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				postOpenCity(true);
			}
		});

		sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		dialog = (TextView) view.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lv_city.setSelection(position);
				}
			}
		});

		// Rows are sorted with PinyinComparator before the side bar letters are taken, since
		// getSectionLetters only merges adjacent equal letters.
		SourceDateList = filledData(list_city);
		Collections.sort(SourceDateList, new PinyinComparator());
		sideBar.setLetters(getSectionLetters(SourceDateList));
		adapter = new SortGroupMemberAdapter(mContext, SourceDateList,currentSelectCity);
		lv_city.setAdapter(adapter);
		// listview滑动监听
		lv_city.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				if (SourceDateList.size() > 0) {
					// Keeps a floating header in sync with the first visible row's letter group
					// and pushes it up as the next group's first row arrives.
					int section = getSectionForPosition(firstVisibleItem);
					// 得到下一个item元素所在分组的首个位置
					int nextSecPosition = firstVisibleItem + 1 < SourceDateList.size() ? getPositionForSection(getSectionForPosition(firstVisibleItem + 1)) : -1;
					if (firstVisibleItem != lastFirstVisibleItem) {
						MarginLayoutParams params = (MarginLayoutParams) titleLayout.getLayoutParams();
						params.topMargin = 0;
						titleLayout.setLayoutParams(params);
						the_title.setText(SourceDateList.get(getPositionForSection(section)).getSortLetters());
					}
					if (nextSecPosition == firstVisibleItem + 1) {
						View childView = view.getChildAt(0);
						if (childView != null) {
							int titleHeight = titleLayout.getHeight();
							int bottom = childView.getBottom();
							MarginLayoutParams params = (MarginLayoutParams) titleLayout.getLayoutParams();
							// The header is pushed up by how far the top row's bottom edge has
							// moved into it. For example, with a 40 px header and a child bottom
							// at 25, topMargin becomes 25 - 40 = -15.
							if (bottom < titleHeight) {
								float pushedDistance = bottom - titleHeight;
								params.topMargin = (int) pushedDistance;
								titleLayout.setLayoutParams(params);
							} else {
								if (params.topMargin != 0) {
									params.topMargin = 0;
									titleLayout.setLayoutParams(params);
								}
							}
						}

					}
					lastFirstVisibleItem = firstVisibleItem;
				}
			}
		});
		lv_city.setOnItemClickListener(new OnItemClickListener() {		
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
				// Passes the row's values in the same order as the OpenCityBean constructor: city
				// name, city code, province code, province name.
				setCurrentCity(new OpenCityBean(SourceDateList.get(position).name,SourceDateList.get(position).code,SourceDateList.get(position).provincecode,SourceDateList.get(position).provincename));
				adapter.updateListView(SourceDateList,currentSelectCity);
				if(pw!=null){
					pw.dismiss();
				}

			}
		});
		pw.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f5f5f5")));
		pw.setOutsideTouchable(true);
		// Shown 1 px below the title container, so the 1007 title module must have provided
		// ll_outerTitle before this runs.
		pw.showAsDropDown(ll_outerTitle, 0, 1);
	}
	/**
	 * 
	 * @param position 
	 * @return 首字符
	 */
	public int getSectionForPosition(int position) {
		// Returns the group letter's character code; for example a row sorted under "B" gives 66.
		return SourceDateList.get(position).getSortLetters().charAt(0);
	}
	/**
	 * 
	 * @param section
	 * @return 该字母首次出现的位置
	 */
	public int getPositionForSection(int section) {
		int position = -1;
		for (int i = 0; i < SourceDateList.size(); i++) {
			String sortStr = SourceDateList.get(i).getSortLetters();
			// Compared upper-cased against the section's character code; -1 is returned when no
			// row starts with it.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				position = i;
				break;
			}
		}
		return position;
	}

	/**为ListView填充数据**/
	private List<GroupMemberBean> filledData(List<OpenCityBean> data) {
		List<GroupMemberBean> mSortList = new ArrayList<GroupMemberBean>();
		for (int i = 0; i < data.size(); i++) {
			GroupMemberBean sortModel = new GroupMemberBean();
			sortModel.setName(data.get(i).cityname);
			sortModel.code=data.get(i).citycode;
			sortModel.provincecode=data.get(i).provincecode;
			sortModel.provincename=data.get(i).provincename;
			String sortString="";
			// "重庆" is placed under "C" directly instead of using the first letter of its converted
			// spelling.
			if(data.get(i).cityname.equals("重庆")){
				sortString="C";
			}else{
				sortString = CharacterParser.getInstance().getSelling(data.get(i).cityname).substring(0, 1).toUpperCase();
			}
			// 正则表达式，判断首字母是否是英文字母  
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {  
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;
	}


	/**
	 * Collapses runs of equal sort letters into one entry each, so a sorted list with letters B,
	 * B, C, H, H gives B, C, H. An unsorted list would repeat letters.
	 */
	public String[] getSectionLetters(List<GroupMemberBean> list){
		List<String> list_letter=new ArrayList<>();
		for(int i=0;i<list.size();i++){
			if(i==0){
				list_letter.add(list.get(i).sortLetters);
			}else{
				if(!list.get(i).sortLetters.equals(list.get(i-1).sortLetters)){
					list_letter.add(list.get(i).sortLetters);	
				}
			}
		}
		return list_letter.toArray(new String[list_letter.size()]);
	}





	private MyLocationListener_2 mMyLocationListener_2;
	/**
	 * Serves only the popup: it updates the location label and the application's location fields
	 * but never reloads home data, shows a HUD or logs a visit.
	 */
	public class MyLocationListener_2 implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopped on each result, so the popup can start it again on its next opening or a
			// retry tap.
			mLocationClient_2.stop();
			if (location != null) {
				switch (location.getLocType()) {
				case BDLocation.TypeGpsLocation:
				case BDLocation.TypeNetWorkLocation:
					getLocationSuccess2(location);

					int cityCode = Integer.valueOf(location.getCityCode());
					switch (cityCode) {
					case 131:
					case 132:
					case 289:
					case 332:
						if (location.getCity() != null) {
							MyApplication.currentProvince = location.getCity();
						}
						if (location.getDistrict() != null) {
							MyApplication.currentCity = location.getDistrict();
						}
						break;							
					default:
						if (location.getProvince() != null) {
							MyApplication.currentProvince = location.getProvince();
						}
						if (location.getCity() != null) {
							MyApplication.currentCity = location.getCity();
						}
						break;
					}

					MyApplication.latitude = location.getLatitude();
					MyApplication.longitude = location.getLongitude();
					break;

				default:
					getLocationSuccess2(null);
					break;
				}
			}else{
				getLocationSuccess2(null);
			}
		}		
	}

	/**
	 * Shows the located city without its "市" suffix, or "定位失败" (location failed) when the fix,
	 * city or stripped name is missing. Each write is skipped if the popup label has not been
	 * created yet.
	 */
	private void getLocationSuccess2(BDLocation location) {
		Log.i("", "cccccccccc----vvvv=");
		if (location != null) {
			if (location.getCity() != null) {
				String city = location.getCity().replace("市", "");
				if (!TextUtils.isEmpty(city)) {
					if(tv_locationCity!=null){
						tv_locationCity.setText(city);
					}
				} else {
					if(tv_locationCity!=null){
						tv_locationCity.setText("定位失败");
					}
				}
			} else {
				if(tv_locationCity!=null){
					tv_locationCity.setText("定位失败");
				}
			}
		} else {
			if(tv_locationCity!=null){
				tv_locationCity.setText("定位失败");
			}
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
		case MainActivity.HOMEOPENCITYLOCATIONPERMISSON://定位
			// Permissions are checked again via AppUtils rather than by reading grantResults. If
			// granted, the popup's location client starts; if not, the label shows failure.
			if (AppUtils.isAllPermissionGranted(mContext, permissions)) {
				mLocationClient_2.start();
			}else{
				tv_locationCity.setText("定位失败");
			}
			break;
		case MainActivity.HOMEMODULELOCATIONPERMISSION:
			if (AppUtils.isAllPermissionGranted(mContext, permissions)) {
				// Resumes the module item recorded by moduleClickListener: with permission the
				// full click action runs, without it the skip path runs with false.
				ModuleLayoutClickOperate.clickItem(mainActivity, moduleItembean_clickModuleLocation,null);
			}else{
				ModuleLayoutClickOperate.clickItemSkipOperate(mainActivity, moduleItembean_clickModuleLocation,false,null);
			}
			break;

		// The capture screen is opened whatever the permission result is.
		case MainActivity.HOMEQRSCANPERMISSION://扫码
			Intent intent=new Intent(mContext,Activity_Capture.class);
			startActivity(intent);
			break;
		}
	}
	private ModuleItemBean moduleItembean_clickModuleLocation;

	/**
	 * Records the item reported by a module view, so a later location-permission result can finish
	 * that item's click.
	 */
	private ModuleClickListener moduleClickListener=new ModuleClickListener() {
		@Override
		public void onTempModuleitemListnener(ModuleItemBean moduleItemBean) {
			moduleItembean_clickModuleLocation=moduleItemBean;
		}
	};
	private  BadgeView_BG count;
	private  BadgeView letterCount;

	private RelativeLayout rl_outer;
	private CouponsCount couponsCount;

	@Override
	public void getCouponsCounts(BadgeView_BG count) {
		// The badge is stored before the request starts, because the request callbacks write the
		// count into it.
		this.count=count;
		getElectronicCoupons();
	}
	@Override
	public void getInnerLetterCount(BadgeView innerLetterCount) {
		this.letterCount=innerLetterCount;
		getInnerLetterCount();
	}

	@Override
	public void onGetTitleText(RelativeLayout rl_outer) {
		// Keeps the title container whose background the scroll callback swaps between its two
		// styles.
		this.rl_outer=rl_outer;		
	}
}
