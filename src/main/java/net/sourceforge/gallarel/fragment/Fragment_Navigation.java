/*
 * Shows nearby fuel stations on a map with a slide-up list, lets the user pick a query point, and
 * hands a chosen station to turn-by-turn navigation. A device location fix, a long press on the
 * map or a chosen search suggestion each yield a point. getStationList passes that point to
 * getNearbyOilStation, which fills list_station page by page, adds markers and moves the camera.
 * The list panel ll_content is resized by animation between hidden, a quarter and half of the
 * display height, driven by flag and by gestures on tv_content. Navigation takes a separate
 * location fix, initialises the navigation engine and opens the guide screen. Permission requests
 * resume in onRequestPermissionsResult, keyed by request code.
 */
package net.sourceforge.gallarel.fragment;

import android.Manifest;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLongClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.baidu.navisdk.adapter.BaiduNaviManager.NaviInitListener;
import com.baidu.navisdk.adapter.BaiduNaviManager.RoutePlanListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.drarivo.charge.institute.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sourceforge.gallarel.activity.Activity_SetOilGunNum;
import net.sourceforge.gallarel.activity.Activity_StationDetail;
import net.sourceforge.gallarel.activity.BNDemoGuideActivity;
import net.sourceforge.gallarel.bean.NearbyOilStationInfo;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.listener.IDialogClickListener;
import net.sourceforge.gallarel.tools.AlertUtils;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.Options;
import net.sourceforge.gallarel.view.ProgressHUD;

/**
 * The fragment itself listens for its view clicks, touches on the panel handle, marker taps and
 * suggestion results. The fields below are shared state between these handlers and the
 * asynchronous location, HTTP and map SDK callbacks.
 */
public class Fragment_Navigation extends BaseFragment implements OnClickListener, OnTouchListener, OnMarkerClickListener, OnGetSuggestionResultListener{
	private LinearLayout ll_content;
	private ImageView iv_left;
	private TextView tv_title;
	/**
	 * Read only in initView, so setData must be called before the view is created for the back
	 * arrow to show and to finish the host activity.
	 */
	private boolean leftclick_flag = false;
	/**
	 * Point of the current station query; pull-up paging reuses it so later pages come from the
	 * same place as the first.
	 */
	private LatLng latlng;
	private ImageView iv_resotoration;
	
	/**
	 * Two location clients: mLocationClient feeds the station list and mcLocationClient_navigation
	 * gives the start point for navigation. Each listener stops its client on the first callback,
	 * so one start() yields one handled fix.
	 */
	private LocationClient mLocationClient;
	private MyLocationListenerNavigation myListener_navigation;
	private LocationClient mcLocationClient_navigation;
	private BDLocationListener myListener;

	/**
	 * Progress overlay for the navigation flow, shown in operateNavigation and dismissed when the
	 * guide opens or any failure path runs.
	 */
	ProgressHUD hud_navigation;

	private PullToRefreshListView lv_station;
	private List<NearbyOilStationInfo> list_station = new ArrayList<NearbyOilStationInfo>();
	private TextView tv_content;
	private MyBaseAdapter adapter_station;
	/**
	 * True while the current request is a next-page load; it decides append versus replace, marker
	 * handling and which progress UI shows. It stays true after a pull-up until one of the reset
	 * paths sets it back to false.
	 */
	private boolean isPullUp = false;
	/**
	 * Set once a page comes back shorter than pageSize; from then on pull-up only shows a toast.
	 */
	private boolean isLoadAll = false;
	/**
	 * Next page to request, starting at 1 and incremented after each successful response. Reset
	 * paths put it back to 1.
	 */
	private int pageNum = 1;
	private int pageSize = 5;
	private BaiduMap bdMap;
	private MapView mapView;
	
	/**
	 * Panel state: true means ll_content is expanded to half the display height, false means it
	 * sits at a quarter.
	 */
	private boolean flag = false;
	
	/**
	 * Raw screen Y positions of a touch sequence on tv_content; onTouch compares downY with upY to
	 * tell a tap from a swipe.
	 */
	private int downY = 0;
	private int moveY = 0;
	private int scrollY = 0;
	private int upY = 0;
	
	private TextView tv_hint;
	/**
	 * Kept from the last startNavigation call so that the request code 203 permission result can
	 * retry with the same start fix and destination.
	 */
	private NearbyOilStationInfo navigation_info;
	private BDLocation navigation_location;
	private String mSDCardPath;
	/**
	 * Guards initSuccess so only one navigator launch runs at a time. It is cleared on
	 * route-planning failure or on result code 101.
	 */
	boolean isStartNavigation = false;
	
	/**
	 * Suggestion results shared between onGetSuggestionResult, which refills the list, and
	 * SearchResultAdapter, which reads it directly.
	 */
	private List<KeywordsBean> list_keyWord = new ArrayList<KeywordsBean>();
	private SearchResultAdapter adapter_searchResult;
	private ImageView iv_serach;
	private ImageView iv_searchClear;
	private TextView tv_search;
	GeoCoder geoCoder;
	private SearchDialog dialog_search;   //搜索Dialog
	private SuggestionSearch mSuggestionSearch = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_navigation_2, null);
		// initView must run before initData, which attaches adapters and listeners to the views
		// found here.
		initView(view);
		initData();
		return view;
	}

	public void initView(View v){
		iv_left = (ImageView) v.findViewById(R.id.iv_left);
		if(leftclick_flag){
			iv_left.setVisibility(View.VISIBLE);
			iv_left.setOnClickListener(this);
		}else{
			iv_left.setVisibility(View.INVISIBLE);
		}
		tv_title = (TextView) v.findViewById(R.id.title_name);
		tv_title.setText("加油站导航");
		mapView = (MapView) v.findViewById(R.id.mv_station);
		tv_hint = (TextView) v.findViewById(R.id.tv_hint);
		tv_hint.setOnClickListener(this);
		tv_content = (TextView) v.findViewById(R.id.tv_content);
		tv_content.setOnTouchListener(this);
		ll_content = (LinearLayout) v.findViewById(R.id.ll_content);
		lv_station = (PullToRefreshListView) v.findViewById(R.id.lv_station);
		iv_serach = (ImageView) v.findViewById(R.id.iv_search);
		iv_serach.setOnClickListener(this);
		tv_search = (TextView) v.findViewById(R.id.tv_search);
		tv_search.setOnClickListener(this);
		iv_searchClear = (ImageView) v.findViewById(R.id.iv_searchclear);
		iv_searchClear.setOnClickListener(this);
		iv_resotoration = (ImageView) v.findViewById(R.id.iv_restoration);
		iv_resotoration.setOnClickListener(this);
	}

	/**
	 * Creates the suggestion and geocoder services and wires the paged list. It then runs initMap,
	 * initLocation and getLocation in that order: initLocation configures the clients that initMap
	 * creates, and getLocation starts the first of them.
	 */
	public void initData(){
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		geoCoder = GeoCoder.newInstance();
		// Only the reverse result is used. After a long press the address of the pressed point
		// goes into tv_search; a failed lookup leaves the text that the long-press handler
		// cleared.
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
		        	return;
		        } else{
		        	tv_search.setText(result.getAddress());
		        }
			}
			
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
		        } else {
		        }
			}
		});
		adapter_station = new MyBaseAdapter(mContext, list_station);
		lv_station.setAdapter(adapter_station);
		// Only pulling from the end is enabled, and it loads the next page.
		lv_station.setMode(Mode.PULL_FROM_END);
		lv_station.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// With all pages loaded, completion and the toast are posted 300 ms later rather
				// than run inside the refresh callback.
				if(!isLoadAll){
					isPullUp = true;
					// Uses latlng from the last query, with pageNum already advanced by the
					// previous success.
					getNearbyOilStation(latlng);
				}else{
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							lv_station.onRefreshComplete();
							showToast("已加载全部数据");
						}
					}, 300);
				}
			}
		});
		initMap();
		initLocation();
		getLocation();
	}
	
	public void setData(){
		leftclick_flag = true;
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			getActivity().finish();
			break;
			
		case R.id.iv_search:
		case R.id.tv_search:
			showSearchDialog();
			break;
			
		case R.id.iv_searchclear:
			tv_search.setText("");
			break;
			
		// Goes back to the device position. Paging is reset so the new result replaces the list
		// and pull-up is enabled again. Markers are cleared, the my-location layer is re-enabled,
		// and a new fix is requested.
		case R.id.iv_restoration:
			isPullUp = false;
			isLoadAll = false;
			lv_station.setMode(Mode.PULL_FROM_END);
			pageNum = 1;
			bdMap.clear();
			bdMap.setMyLocationEnabled(true);
			getLocation();
			break;
			
		// A tap toggles between expanded and collapsed. onTouch also routes short touches here.
		case R.id.tv_content:
			if(!flag){
				flag = true;
				setStationDetailLayout();
			}else{
				flag = false;
				setStationDetailLayout();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Collapses an expanded panel before asking for a fix. A height of 0 means the panel is
	 * hidden, so nothing is animated then. Without location permission it asks with request code
	 * 202, and operateLocation runs from onRequestPermissionsResult.
	 */
	private void getLocation(){
		if(ll_content.getHeight() > 0){
			if(flag){
				flag = false;
				setStationDetailLayout();
			}
		}
		
		if(!AppUtils.isAllPermissionGranted(mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})){
			ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 
					202);
		}else{
			operateLocation();
		}
	}

	/**
	 * Starts the list client only if it is not already running, so repeated taps while a fix is
	 * pending do not restart it. The fix arrives in MyLocationListener.
	 */
	private void operateLocation() {
		if (mLocationClient != null && !mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}
	
	public void initMap(){
		bdMap = mapView.getMap();
		mapView.showZoomControls(false);
		mapView.showScaleControl(false);
		// Both clients use the application context rather than the activity.
		mLocationClient = new LocationClient(getActivity().getApplicationContext());  //声明LocationClient类
		myListener = new MyLocationListener();
		mLocationClient.registerLocationListener(myListener);    //注册监听函数
		mcLocationClient_navigation = new LocationClient(getActivity().getApplicationContext()); 
		myListener_navigation = new MyLocationListenerNavigation();
		mcLocationClient_navigation.registerLocationListener(myListener_navigation);
		bdMap.setMyLocationEnabled(true);
		bdMap.setOnMarkerClickListener(this);
		// A long press picks a new query point. It applies the same reset as the restoration
		// button, clears tv_search for the reverse-geocode callback to refill, and stores latlng
		// for later pages.
		bdMap.setOnMapLongClickListener(new OnMapLongClickListener() {
			
			@Override
			public void onMapLongClick(LatLng latLng) {
				isPullUp = false;
				isLoadAll = false;
				lv_station.setMode(Mode.PULL_FROM_END);
				pageNum = 1;
				bdMap.clear();
				bdMap.setMyLocationEnabled(true);
				tv_search.setText("");
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
				latlng = new LatLng(latLng.latitude, latLng.longitude);
				getStationList(latLng);
			}
		});
	}
	
	/**
	 * 初始化定位相关信息
	 */
	public void initLocation(){
		// Each client gets its own option object from AppUtils. Both clients must already exist,
		// so this runs after initMap.
		LocationClientOption option = AppUtils.getLocationClientOption();
        mLocationClient.setLocOption(option);
        mcLocationClient_navigation.setLocOption(AppUtils.getLocationClientOption());
	}
	
	/**
	 * 定位结果，定位监听函数
	 *
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopped first so this client delivers one fix per start(). Only GPS and network
			// fixes are accepted; any other location type, or null, gives a retry toast and no
			// query.
			mLocationClient.stop();
				if (location != null) {
					if (location.getLocType() == BDLocation.TypeGpsLocation)
					{
						getLocationSuccess(location);
					}
					// 网络定位结果
					else if (location.getLocType() == BDLocation.TypeNetWorkLocation)
					{
						getLocationSuccess(location);
					} else {
						showToast("定位失败,请重新定位");
					}
				} else {
					showToast("定位失败,请重新定位");
				}
			}

	}
	
	private void getLocationSuccess(BDLocation location){
		latlng = new LatLng(location.getLatitude(), location.getLongitude());
		getStationList(latlng);
	}
	
	/**
	 * Adds one marker per entry in list_station, each carrying its station in the extra bundle
	 * under "info" for onMarkerClick. Callers clear the map before a first page, so this draws the
	 * whole current list once.
	 */
	public void initOver() {
		for(int i=0; i<list_station.size(); i++){
			LatLng point = new LatLng(list_station.get(i).latitude, list_station.get(i).longitude);
			BitmapDescriptor bitmap = BitmapDescriptorFactory
			.fromResource(R.drawable.iv_oilstation_1);
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", list_station.get(i));
			OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).extraInfo(bundle);
			bdMap.addOverlay(option);
		}
	}
	
	/**
	 * Marks only the page just loaded; the parameter shadows the field. Pull-up therefore adds
	 * markers for new stations without redrawing earlier ones.
	 */
	public void addOverMark(List<NearbyOilStationInfo> list_station) {
		for(int i=0; i<list_station.size(); i++){
			LatLng point = new LatLng(list_station.get(i).latitude, list_station.get(i).longitude);
			BitmapDescriptor bitmap = BitmapDescriptorFactory
			.fromResource(R.drawable.iv_oilstation_1);
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", list_station.get(i));
			OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).extraInfo(bundle);
			bdMap.addOverlay(option);
		}
	}

	@Override
	public boolean onMarkerClick(Marker mark) {
		// Reads back the station stored by initOver or addOverMark. Returning true consumes the
		// tap.
		NearbyOilStationInfo info = (NearbyOilStationInfo) mark.getExtraInfo().getSerializable("info");
		showInfoWindow(info);
		return true;
	}
	
	public void showInfoWindow(final NearbyOilStationInfo info){
		 //创建InfoWindow展示的view
        View view = LayoutInflater.from(mContext).inflate(R.layout.map_infowindow, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_descripe = (TextView) view.findViewById(R.id.tv_descripe);
        TextView tv_toHere = (TextView) view.findViewById(R.id.tv_detail);
        tv_title.setText(info.stationname);
        String distance;
        // Distances of 1000 or more are divided by 1000, formatted by getDoubleDigit and shown
        // with the kilometre unit; smaller values are shown as they are with the metre unit. For
        // example, 850 shows as 850 metres, while 2300 is formatted from 2300/1000.
        if(info.distance >= 1000){
        	distance = AppUtils.getDoubleDigit(info.distance/1000)+"公里";
        }else{
        	distance = info.distance+"米";
        }
		tv_descripe.setText(distance);
		// The link in the popup opens the detail screen with the station as the "stationinfo"
		// extra, the same key the list row uses.
		tv_toHere.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Activity_StationDetail.class);
				intent.putExtra("stationinfo", info);
				startActivity(intent);
			}
		});
        LatLng pt = new LatLng(info.latitude, info.longitude);
        // 构造InfoWindow
        // pt 描述的位置点
        // -47 InfoWindow y轴偏移量
        InfoWindow mInfoWindow = new InfoWindow(view, pt, -47);
        bdMap.showInfoWindow(mInfoWindow);
	}
	
	/**
	 * 设置地图中心坐标
	 * @param latlng
	 */
	public void setMapCenter(LatLng latlng){
		// Moves the my-location marker to the point with a fixed direction of 100, then centres
		// the camera there at zoom 16. It is used for search and long-press points as well as for
		// device fixes.
		MyLocationData locData = new MyLocationData.Builder()
                .direction(100).latitude(latlng.latitude)
                .longitude(latlng.longitude).build();
		bdMap.setMyLocationData(locData);
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(new LatLng(latlng.latitude, latlng.longitude));
		builder.zoom(16.0f);
		MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(builder.build());
		bdMap.setMapStatus(u);
	}

	@Override
	public void onPause() {
		// The map view needs the fragment lifecycle forwarded to it.
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		mapView.onResume();
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		// Stops both clients and turns off the location layer, then destroys the map view and both
		// search services before the superclass call. mapView is nulled after destroy.
		if (mcLocationClient_navigation != null)
			mcLocationClient_navigation.stop();
		if (mLocationClient != null)
			mLocationClient.stop();
		if(bdMap != null)
			bdMap.setMyLocationEnabled(false);
		if(mapView != null){
			mapView.onDestroy();
			mapView = null;
		}
		if (mSuggestionSearch != null) {
			mSuggestionSearch.destroy();
		}
		if(geoCoder != null){
			geoCoder.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true on ACTION_DOWN claims the gesture, so the MOVE and UP events reach
			// this listener.
			downY = (int) event.getRawY();
			return true;
			
		case MotionEvent.ACTION_MOVE:
			moveY = (int) event.getRawY();
			scrollY = moveY - downY;
			break;
			
		case MotionEvent.ACTION_UP:
			upY = (int) event.getRawY();
			// Example: down at 800 and up at 795 gives -5, a tap that toggles through onClick. Up
			// at 700 gives -100, an upward swipe that expands; up at 900 gives 100, a downward
			// swipe that collapses. A difference of exactly 10 or -10 matches no branch.
			if(Math.abs(upY-downY) < 10){  //点击事件
				onClick(tv_content);
			}else if(upY - downY < -10){
				if(!flag){
					flag = true;
					setStationDetailLayout();
				}
			}else if(upY - downY > 10){
				if(flag){
					flag = false;
					setStationDetailLayout();
				}
			}
			break;

		default:
			break;
		}
		
		return false;
	}

	/**
	 * Animates ll_content between a quarter and half of the display height over 200 ms. With a
	 * 1920 px display that means 480 to 960 when expanding, and back when collapsing.
	 */
	private void setStationDetailLayout() {
		if(flag){
			startAnim(200, AppUtils.getHeightDisplay(mContext)/4, AppUtils.getHeightDisplay(mContext)/2);
		}else{
			startAnim(200, AppUtils.getHeightDisplay(mContext)/2, AppUtils.getHeightDisplay(mContext)/4);
		}
	}

	/**
	 * Animates ll_content's layout height from startY to endY, in pixels, over duration ms,
	 * writing each animated value into its LayoutParams. An endY of 0 hides the panel.
	 */
	private void startAnim(int duration, int startY, int endY) {
		ValueAnimator animator = ValueAnimator.ofInt(startY, endY);
		animator.setDuration(duration).start();
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				ViewGroup.LayoutParams lp1 = ll_content.getLayoutParams();
				int height = (Integer) animation.getAnimatedValue();
				lp1.height = height;
				ll_content.setLayoutParams(lp1);
			}
		});
	}
	
	/**
	 * 获取加油站列表
	 * @param latLng
	 */
	private void getStationList(LatLng latLng){
		// Without a network the map is still centred on the point. An open panel is hidden and a
		// failure toast is shown, with no request sent.
		if(AppUtils.isNetworkAvaiable(mContext)){
			getNearbyOilStation(latLng);
		}else{
			setMapCenter(latLng);
			if(ll_content.getHeight() > 0){
				startAnim(500, AppUtils.getHeightDisplay(mContext)/4, 0);
			}
			showToast("附近加油站获取失败");
		}
	}
	
	/**
	 * Progress overlay for new queries; it is created only when isPullUp is false.
	 */
	ProgressHUD dialog;
	/**
	 * 获取附近加油站
	 * @param latLng
	 */
	public void getNearbyOilStation(final LatLng latLng){
		// Pull-up loads rely on the list's own refresh indicator, so the blocking overlay is only
		// shown for a new query.
		if(!isPullUp){
			dialog = ProgressHUD.show(getActivity(), "", false, true, null);
		}
		// Longitude is passed before latitude, both as strings, together with the current page
		// number and the page size of 5.
		HttpRequestHelper.getNearbyOilStation("0", "", "", "", 
				latLng.longitude+"", latLng.latitude+"", 
				pageNum+"", pageSize+"", new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Both callbacks stop the pull indicator and dismiss the overlay before
						// they look at the response.
						lv_station.onRefreshComplete();
						AppUtils.dismissDialog(dialog);
						// The parsed map carries a ResultMessage under "resultmsg" and the page
						// under "list_station". A null map counts as failure.
						Map<String, Object> result = HttpParseData.parseNearbyOilStation(responseInfo);
						if(result != null){
							ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
							if(resultMsg.result){
								List<NearbyOilStationInfo> list = (List<NearbyOilStationInfo>) result.get("list_station");
								if(!isPullUp){
									list_station.clear();
									list_station.addAll(list);
									// The adapter copies list_station into its own list, so later
									// changes to the field only show after another updateAdapter.
									adapter_station.updateAdapter(list_station);
								}else{
									list_station.addAll(list);
									adapter_station.updateAdapter(list_station);
								}
								tv_content.setText("上拉查看所有结果（"+list_station.size()+"）");
								// A short page ends paging. With pageSize 5, pages of 5 and 2
								// items give 7 rows, the counter text shows 7, isLoadAll becomes
								// true and pull-up is disabled. A total that is an exact multiple
								// of 5 needs one more, empty, page to reach this branch.
								if(list.size() < pageSize){
									isLoadAll = true;
									lv_station.setMode(Mode.DISABLED);
									showToast("已加载全部");
								}
								pageNum = pageNum + 1;
								// For a new query the panel opens to a quarter of the display when
								// it was hidden, or hides when the page is empty.
								if(!isPullUp){
									if(list.size() > 0){
										if(ll_content.getHeight() == 0)
											startAnim(500, 0, AppUtils.getHeightDisplay(mContext)/4);
									}else{
										if(ll_content.getHeight() > 0){
											startAnim(500, AppUtils.getHeightDisplay(mContext)/4, 0);
										}
										showToast("无附近加油站数据");
									}
								}
								// A first page re-centres the map and draws all stations; a later
								// page only adds its own markers.
								if(isPullUp){
									addOverMark(list);
								}else{
									setMapCenter(latLng);
									initOver();
								}
							}else{
								// New-query failures hide the panel. Pull-up failures only show a
								// toast, keeping the loaded rows and pageNum.
								if(!isPullUp){
									if(ll_content.getHeight() > 0){
										startAnim(500, AppUtils.getHeightDisplay(mContext)/4, 0);
									}
									showToast("附近加油站获取失败");
								}else{
									showToast("加载失败");
								}
							}
						}else{
							if(!isPullUp){
								if(ll_content.getHeight() > 0){
									startAnim(500, AppUtils.getHeightDisplay(mContext)/4, 0);
								}
								showToast("附近加油站获取失败");
							}else{
								showToast("加载失败");
							}
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						lv_station.onRefreshComplete();
						AppUtils.dismissDialog(dialog);
						if(!isPullUp){
							if(ll_content.getHeight() > 0){
								startAnim(500, AppUtils.getHeightDisplay(mContext)/4, 0);
							}
							showToast("附近加油站获取失败");
						}else{
							showToast("加载失败");
						}
					}
				});
	}
	
	/**
	 * 打开定位
	 */
	private void StartNavigationLocation(NearbyOilStationInfo info){
		// Does nothing while the navigation client is already running, so repeated taps during a
		// pending fix are ignored. The destination is handed to the listener before the permission
		// check, so it is still there when request code 201 resumes through operateNavigation.
		if (mcLocationClient_navigation != null && !mcLocationClient_navigation.isStarted()) {
			myListener_navigation.setNearbyStationInfo(info);
			if(!AppUtils.isAllPermissionGranted(mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})){
				ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 
						201);
			}else{
				operateNavigation();
			}
		}
	}

	/**
	 * Shows hud_navigation, then starts the navigation client. The overlay stays up until the
	 * guide opens or a failure path dismisses it.
	 */
	public void operateNavigation() {
		hud_navigation = ProgressHUD.show(getActivity(), "", false, true, null);
		mcLocationClient_navigation.start();
	}
	
	public class MyLocationListenerNavigation implements BDLocationListener {
		NearbyOilStationInfo info;
		public void setNearbyStationInfo(NearbyOilStationInfo info){
			this.info = info;
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopped on the first callback, as with the list client. Only GPS and network fixes
			// go on to startNavigation.
			mcLocationClient_navigation.stop();
				if (location != null) {
					if (location.getLocType() == BDLocation.TypeGpsLocation)
					{
						startNavigation(location, info);
					}
					// 网络定位结果
					else if (location.getLocType() == BDLocation.TypeNetWorkLocation)
					{
						startNavigation(location, info);
					} else {
						showToast("定位失败,请重新定位");
						AppUtils.dismissDialog(hud_navigation);
					}
				} else {
					showToast("定位失败,请重新定位");
					AppUtils.dismissDialog(hud_navigation);
				}
			}

	}
	
	/**
	 * 百度导航集成
	 * @param location
	 * @param info
	 */
	public void startNavigation(BDLocation location, NearbyOilStationInfo info) {
		// Stored before the permission check so the request code 203 handler can call back with
		// the same arguments.
		navigation_location = location;
		navigation_info = info;
		// Needs both location permissions and external storage write. Without them it asks with
		// request code 203, and the overlay stays up until that result.
		if(AppUtils.isAllPermissionGranted(mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE})){
			// The engine is initialised with the folder path from initDirs. A false result,
			// meaning no storage path, ends the flow with a toast.
			if (initDirs()) {
				BaiduNaviManager.getInstance().init(getActivity(), mSDCardPath, "BNSDKSimpleDemo", new NaviInitListener() {
			        @Override
			        public void onAuthResult(int status, String msg) {
			        }

					@Override
					public void initSuccess() {
						// Builds a two-node route from the fix to the station, both in BD09LL
						// coordinates, and launches route planning. The outcome arrives in
						// DemoRoutePlanListener.
						if(!isStartNavigation){
							isStartNavigation = true;
							BNRoutePlanNode sNode = null;
							BNRoutePlanNode eNode = null;
							sNode = new BNRoutePlanNode(navigation_location.getLongitude(), navigation_location.getLatitude(), "", null, BNRoutePlanNode.CoordinateType.BD09LL);
							eNode = new BNRoutePlanNode(navigation_info.longitude, navigation_info.latitude, navigation_info.stationname, null, BNRoutePlanNode.CoordinateType.BD09LL);
							List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
							list.add(sNode);
							list.add(eNode);
							BaiduNaviManager.getInstance().launchNavigator(getActivity(), 
									list, 
				                    1, 
				                    true, 
				                    new DemoRoutePlanListener(sNode));
						}
					}

					@Override
			        public void initStart() {
			        }
			
			        @Override
			        public void initFailed() {
			            showToast("导航引擎初始化失败");
			            AppUtils.dismissDialog(hud_navigation);
			        }
			    }, null);
			}else{
				showToast("无SD卡，导航引擎初始化失败");
				AppUtils.dismissDialog(hud_navigation);
			}
		}else{
			ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, 
					Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 203);
		}
	}
	
	/**
	 * Keeps the start node so the guide activity can receive it under "routePlanNode".
	 */
	public class DemoRoutePlanListener implements RoutePlanListener{

		private BNRoutePlanNode mBNRoutePlanNode = null;
		
		public DemoRoutePlanListener(BNRoutePlanNode node) {
			mBNRoutePlanNode = node;
		}

		@Override
        public void onJumpToNavigator() {
			// The overlay is dismissed before the guide activity opens for a result.
			AppUtils.dismissDialog(hud_navigation);
			Intent intent = new Intent(getActivity(), BNDemoGuideActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("routePlanNode", mBNRoutePlanNode);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
        }
		
        @Override
        public void onRoutePlanFailed() {
            Toast.makeText(mContext, "算路失败", Toast.LENGTH_SHORT).show();
            AppUtils.dismissDialog(hud_navigation);
            // Clearing the guard lets a later tap plan again.
            isStartNavigation = false;
        }
    }
	
	/**
	 * 导航结束后的处理
	 */
	public void operateAfterNavigationFinish(int resultCode) {
		// Only result code 101 clears isStartNavigation. Any other code leaves it set, and
		// initSuccess then skips launching.
		switch (resultCode) {
		case 101:
			isStartNavigation = false;
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获取存储卡路径
	 * @return
	 */
	private String getSdcardDir() {
        // Returns the app's external files directory when external storage is mounted, otherwise
        // null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return mContext.getExternalFilesDir("").getAbsolutePath();
        }
        return null;
    }
	
	/**
	 * Creates the BNSDKSimpleDemo folder under that path when it is absent. False means either no
	 * storage path or an exception while creating the folder.
	 */
	private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, "BNSDKSimpleDemo");
        if (!f.exists()) {
            try {
                f.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
	
	/**
	 * Station list rows. The adapter keeps its own copy of the stations, which updateAdapter
	 * replaces wholesale.
	 */
	class MyBaseAdapter extends BaseAdapter{
		private Context mContext;
		private List<NearbyOilStationInfo> list;
		
		public MyBaseAdapter(Context mContext, List<NearbyOilStationInfo> list){
			this.mContext = mContext;
			this.list = new ArrayList<NearbyOilStationInfo>();
			this.list.addAll(list);
		}

		public void updateAdapter(List<NearbyOilStationInfo> list){
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public NearbyOilStationInfo getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_addoilstation_item, null);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
				viewHolder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
				viewHolder.ll_addOil = (LinearLayout) convertView.findViewById(R.id.ll_addoil);
				viewHolder.ll_toHere = (LinearLayout) convertView.findViewById(R.id.ll_tohere);
				viewHolder.ll_serve = (LinearLayout) convertView.findViewById(R.id.ll_serve);
				viewHolder.gv_serve = (GridView) convertView.findViewById(R.id.gv_serve);
				viewHolder.gv_active = (GridView) convertView.findViewById(R.id.gv_active);
				viewHolder.tv_hui = (TextView) convertView.findViewById(R.id.tv_hui);
				viewHolder.tv_ka = (TextView) convertView.findViewById(R.id.tv_ka);
				viewHolder.tv_tuan = (TextView) convertView.findViewById(R.id.tv_tuan);
				viewHolder.tv_quan = (TextView) convertView.findViewById(R.id.tv_quan);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Click listeners are rebound on every call because a recycled row may now show a
			// different position.
			viewHolder.ll_addOil.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), Activity_SetOilGunNum.class);
					// Opens the pump-number screen with this row's station under
					// "nearbyoilstationinfo".
					intent.putExtra("nearbyoilstationinfo", (Serializable)list.get(position));
					startActivity(intent);
				}
			});
			viewHolder.ll_toHere.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Starts the navigation flow toward this row's station.
					StartNavigationLocation(list.get(position));
				}
			});
			viewHolder.tv_detail.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, Activity_StationDetail.class);
					intent.putExtra("stationinfo", (Serializable)list.get(position));
					startActivity(intent);
				}
			});
			viewHolder.tv_name.setText(list.get(position).stationname);
			// Same threshold as the map popup, with an explicit double division. For example, 1500
			// becomes 1.5 before formatting and is shown with the kilometre unit.
			if(list.get(position).distance >= 1000){
				String distance = AppUtils.getDoubleDigit((double)list.get(position).distance/1000);
				viewHolder.tv_distance.setText("距您"+distance+"公里");
			}else{
				viewHolder.tv_distance.setText("距您"+AppUtils.getDoubleDigit(list.get(position).distance)+"米");
			}
			
			// The width left after 95 dp and 32 sp is divided by 30 dp per service icon, rounded
			// down. For example, if 600 px are left and 30 dp is 90 px, the grid gets 6 columns.
			int clientWidth = AppUtils.getWithDisplay(mContext)-AppUtils.dip2px(mContext, 95)-AppUtils.sp2px(mContext, 32);
		    int num = clientWidth/AppUtils.dip2px(mContext, 30);
		    ViewGroup.LayoutParams lp = viewHolder.gv_serve.getLayoutParams();
		    lp.width = clientWidth;
		    viewHolder.gv_serve.setLayoutParams(lp);
		    viewHolder.gv_serve.setNumColumns(num);
		    // A new ServeAdapter is created on each bind, holding that row's station.
		    ServeAdapter adapter_serve = new ServeAdapter(list.get(position));
		    viewHolder.gv_serve.setAdapter(adapter_serve);
		    
			return convertView;
		}
		
	}
	
	class ViewHolder{
		public GridView gv_active;
		public GridView gv_serve;
		public LinearLayout ll_serve;
		public LinearLayout ll_addOil;
		public LinearLayout ll_toHere;
		public TextView tv_detail;
		public TextView tv_distance;
		public TextView tv_name;
		public TextView tv_hui;
		public TextView tv_ka;
		public TextView tv_tuan;
		public TextView tv_quan;
	}
	
	class ViewHolder_Active{
		public TextView tv_content;
		public ImageView iv_mark;
	}
	
	//活动标签
	class MyActiveAdapter extends BaseAdapter{
		private Context mContext;
		private List<Map<String, String>> list;
		
		public MyActiveAdapter(Context mContext, List<Map<String, String>> list){
			this.mContext = mContext;
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder_Active viewHolder;
			if(convertView == null){
				viewHolder = new ViewHolder_Active();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_active_item, null);
				viewHolder.iv_mark = (ImageView) convertView.findViewById(R.id.iv_mark);
				viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder_Active) convertView.getTag();
			}
			if(list.get(position).get("key").equals("discount")){
				viewHolder.iv_mark.setImageResource(R.drawable.iv_hui);
			}
			if(list.get(position).get("key").equals("actCard")){
				viewHolder.iv_mark.setImageResource(R.drawable.iv_ka);
			}
			if(list.get(position).get("key").equals("groupon")){
				viewHolder.iv_mark.setImageResource(R.drawable.iv_tuan);
			}
			if(list.get(position).get("key").equals("ticket")){
				viewHolder.iv_mark.setImageResource(R.drawable.iv_quan);
			}
			viewHolder.tv_content.setText(list.get(position).get("value"));
			return convertView;
		}
		
	}
	
	class ServeViewHolder{
		ImageView iv_serve;
	}
	
	/**
	 * Service icons for one station. Each entry of services is a string handed to imageLoader as
	 * the image to display, with iv_serve_default as the placeholder option.
	 */
	class ServeAdapter extends BaseAdapter{
		private NearbyOilStationInfo station_info;
		
		public ServeAdapter(NearbyOilStationInfo station_info){
			this.station_info = station_info;
		}

		@Override
		public int getCount() {
			return station_info.services.size();
		}

		@Override
		public String getItem(int position) {
			return station_info.services.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ServeViewHolder viewHolder;
			if(convertView == null){
				viewHolder = new ServeViewHolder();
				// Inflated against the parent without attaching, so the grid's layout params apply
				// to the cell.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_serve_item, parent, false);
				viewHolder.iv_serve = (ImageView) convertView.findViewById(R.id.iv_serve);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ServeViewHolder) convertView.getTag();
			}
			imageLoader.displayImage(station_info.services.get(position), 
					new ImageViewAware(viewHolder.iv_serve, false), Options.getPortraitOptions(R.drawable.iv_serve_default));
			return convertView;
		}
		
		
	}
	
	/**
	 * One suggestion: its display text and the point used as the new query centre.
	 */
	class KeywordsBean{
		String keyWords;
		LatLng latlng;
	}
	
	//搜索结果item
	class SearchResultAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Reads list_keyWord directly, so onGetSuggestionResult only needs
			// notifyDataSetChanged after refilling it.
			return list_keyWord.size();
		}

		@Override
		public KeywordsBean getItem(int position) {
			return list_keyWord.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder_SearchResult viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder_SearchResult();
				convertView = LayoutInflater.from(mContext)
						.inflate(R.layout.lv_searchresult_item, null);
				viewHolder.tv_keyWords = (TextView) convertView
						.findViewById(R.id.tv_keywords);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder_SearchResult) convertView.getTag();
			}
			viewHolder.tv_keyWords.setText(list_keyWord.get(position).keyWords);
			return convertView;
		}

	}
	
	class ViewHolder_SearchResult{
		public TextView tv_keyWords;
	}
	
	/**
	 * A fresh dialog is built on each call. Window attributes are set after show() to make it fill
	 * the screen with no decor padding.
	 */
	private void showSearchDialog() {
		dialog_search = new SearchDialog(mContext, R.style.dialog_progress_style);
		dialog_search.show();
		Window win = dialog_search.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		win.getDecorView().setPadding(0, 0, 0, 0);
		win.setAttributes(lp);
	}
	
	//搜索功能界面定义
	class SearchDialog extends Dialog{
		private Context mContext;
		private ImageView iv_left;
		private ImageView iv_search;
		private ListView lv_searchResult;
		private EditText et_search;
		
		/**
		 * The context is kept for the keyboard and the list row inflation.
		 */
		public SearchDialog(Context context, int theme){
			super(context, theme);
			this.mContext = context;
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// The content is set before initView looks up its views, and initData needs those
			// views.
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_map_search);
			initView();
			initData();
		}

		private void initView(){
			iv_left = (ImageView) findViewById(R.id.iv_left);
			iv_search = (ImageView) findViewById(R.id.iv_search);
			et_search = (EditText) findViewById(R.id.et_search);
			lv_searchResult = (ListView) findViewById(R.id.lv_searchresult);
		}
		
		private void initData(){
			et_search.requestFocus();
			et_search.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence cs, int arg1, int arg2,
						int arg3) {
					/**
					 * 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新
					 */
					if(cs.length() > 0){
						// Empty text sends nothing, so the last suggestions stay listed. The
						// request uses an empty city, and results come back through
						// onGetSuggestionResult on the fragment.
						mSuggestionSearch
								.requestSuggestion((new SuggestionSearchOption())
										.keyword(cs.toString()).city(""));
					}
				}
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
				}
				@Override
				public void afterTextChanged(Editable arg0) {
				}
			});
			
			// The keyboard is forced open 1000 ms after setup, once the dialog is showing and
			// et_search has focus.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// 打开软键盘
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(et_search, InputMethodManager.SHOW_FORCED);
				}
			}, 1000);
			
			iv_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 关闭软键盘
					AppUtils.closeKeyboard(mContext, getCurrentFocus());
					dismiss();
				}
			});
			// The adapter is stored in the fragment field that onGetSuggestionResult notifies. It
			// is set before any text can be typed, so suggestion results find it present.
			adapter_searchResult = new SearchResultAdapter();
			lv_searchResult.setAdapter(adapter_searchResult);
			lv_searchResult.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,
						long arg3) {
					// Same reset as the restoration button and long press: the chosen point starts
					// a new first-page query that replaces the list.
					isPullUp = false;
					isLoadAll = false;
					lv_station.setMode(Mode.PULL_FROM_END);
					pageNum = 1;
					bdMap.clear();
					bdMap.setMyLocationEnabled(true);
					AppUtils.closeKeyboard(mContext, getCurrentFocus());
					tv_search.setText(list_keyWord.get(position).keyWords);
					latlng = new LatLng(list_keyWord.get(position).latlng.latitude, 
							list_keyWord.get(position).latlng.longitude);
					getStationList(list_keyWord.get(position).latlng);
					dismiss();
				}
			});
			// The field is prefilled with the current search text, trimmed, and the cursor is
			// placed at its end.
			et_search.setText(tv_search.getText().toString().trim());
			et_search.setSelection(tv_search.getText().toString().trim().length());
		}
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// A null result or null suggestion list leaves the previous entries in place.
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
		list_keyWord.clear();
		for(SuggestionInfo info:res.getAllSuggestions()){
			// Only suggestions with both a text and a point are kept, since selecting one needs
			// the point for the query.
			if(info.key != null && info.pt != null){
				KeywordsBean bean = new KeywordsBean();
				bean.keyWords = info.key;
				bean.latlng = info.pt;
				list_keyWord.add(bean);
			}
		}
		adapter_searchResult.notifyDataSetChanged();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Request codes: 202 is the device fix for the list, 201 the navigation fix, and 203
		// navigation with storage. Grant state is rechecked through AppUtils with the requested
		// permissions rather than read from grantResults.
		switch (requestCode) {
		case 202:
			if(AppUtils.isAllPermissionGranted(mContext, permissions)){
				operateLocation();
			}else{
				// On denial, a dialog names the missing permissions; confirming opens the app's
				// system settings page.
				AlertUtils.showPermissionDialog(getActivity(), "您未允许该应用获取"+AppUtils.getPermisiionNames(mContext, permissions)+"权限，您可在系统设置中开启", new IDialogClickListener() {
					
					@Override
					public void onConfirm() {
						AppUtils.openAppDetail(mContext);
					}
					
					@Override
					public void onCancel() {
						
					}
				});
			}
			break;
		
		case 201:
			if(AppUtils.isAllPermissionGranted(mContext, permissions)){
				operateNavigation();
			}else{
				AlertUtils.showPermissionDialog(getActivity(), "您未允许该应用获取"+AppUtils.getPermisiionNames(mContext, permissions)+"权限，您可在系统设置中开启", new IDialogClickListener() {
					
					@Override
					public void onConfirm() {
						AppUtils.openAppDetail(mContext);
					}
					
					@Override
					public void onCancel() {
						
					}
				});
			}
			break;
			
		case 203:
			if(AppUtils.isAllPermissionGranted(mContext, permissions)){
				startNavigation(navigation_location, navigation_info);
			}else{
				// The navigation overlay is already showing at this point, so a denial dismisses
				// it before the settings prompt.
				AppUtils.dismissDialog(hud_navigation);
				AlertUtils.showPermissionDialog(getActivity(), "您未允许该应用获取"+AppUtils.getPermisiionNames(mContext, permissions)+"权限，您可在系统设置中开启", new IDialogClickListener() {
					
					@Override
					public void onConfirm() {
						AppUtils.openAppDetail(mContext);
					}
					
					@Override
					public void onCancel() {
						
					}
				});
			}
			break;
		default:
			break;
		}
	}
}
