/*
 * Shows a Baidu map centred on the device, loads nearby fuel stations around the first location
 * fix, and lets the user tap a station to read its fuel prices, plan a walking route to it or open
 * its detail screen. onCreate wires up the map, a LocationClient whose listener
 * MyLocationListenner records myPosition, the MKSearch listener that draws route results, and the
 * OverItemT marker layer, whose items are the shared mGeoList. AsynLoadOilStationTask fetches
 * stations into DataCache.mapStations and turns them into mGeoList entries and the stations list,
 * which onTap matches by title to fill the popup. A toolbar toggles between the map and a ListView
 * of stations, and a distance panel picks the query radius and reloads. myPosition is set by the
 * first fix, and the route searches, the station query and the list all read it.
 */
package com.prinoro.recharge.application;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKGeocoderAddressComponent;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKStep;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prinoro.recharge.domain.MapEntry;
import com.prinoro.recharge.domain.OilPrEntry;
import com.prinoro.recharge.logic.utils.DataCache;
import com.prinoro.recharge.logic.utils.DataUtils;
import com.prinoro.recharge.logic.utils.JudgeUtils;
import com.prinoro.recharge.logic.utils.SortUtils;
import com.prinoro.recharge.ui.BaseActivity;
import com.prinoro.recharge.ui.map.CustomOverlayItem;
import com.prinoro.recharge.ui.map.DrivingRouteActivity;
import com.prinoro.recharge.ui.map.OilDefaultAdaper;
import com.prinoro.recharge.ui.map.OilQualityAdaper;
import com.prinoro.recharge.ui.map.OilStationDetailActivity;
import com.prinoro.recharge.ui.map.OilStationsAdapter;
import com.prinoro.recharge.utils.IRefresh;
import com.prinoro.recharge.utils.TextUtils;
import com.drarivo.charge.institute.R;

import java.util.ArrayList;
import java.util.List;

public class LocationOverlayDemo2Bak extends BaseActivity implements OnClickListener,IRefresh{

	/**
	 * Log tags: TAG covers lifecycle, route-search and station-loading messages, TAG1
	 * walking-route details, and TAG4 the activity-level route search.
	 */
	private static final String TAG = "LocationOverlayDemo2";
	private static final String TAG1 = "HHHHHHHHHHH";
	private static final String TAG2 = "WWWWWWWWWWW";
	private static final String TAG4 = "AAAAAAAAAAA";
	
	private LinearLayout ll_oil_station_tab_indition;
	private LinearLayout ll_map_container;
	private ImageView iv_map_right_tolist;
	private ImageView iv_map_right_tomap;
	private CheckBox cb_map_routebusy;
	private CheckBox cb_map_satellite;
	private RelativeLayout rl_map_container;
	private LinearLayout fl_content_view;
	private Button bt_choose_distance;
	private ImageView iv_map_relocation;
	/**
	 * Application object that owns the shared BMapManager; onCreate creates the manager when it is
	 * absent, and onDestroy destroys it and nulls it.
	 */
	private MobileApplication app;
	/**
	 * Started in onCreate with bd09ll coordinates and a 5000 ms scan span, and stopped in
	 * onDestroy before the map is destroyed.
	 */
	LocationClient mLocClient;
	/**MapView 是地图主控件*/
	static MapView mMapView = null;
	/**MapController完成地图控制*/
	private MapController mMapController = null;
	/**MKMapViewListener 用于处理地图事件回调*/
	public MKMapViewListener mMapListener = null;
	/**定位模块*/
	public MyLocationListenner myListener = new MyLocationListenner();
	public NotifyLister mNotifyer = null;
	/**MyLocationOverlay是绘制自己的定位点*/
	MyLocationOverlay myLocationOverlay = null;
	/**用LocationData来封装定位数据，该数据由MyLocationOverlay.setData 中设置到图层中*/
	LocationData locData = null;
    Double lati = null;
    Double longi = null;
    /**
     * Backing list for the station markers, shared with OverItemT: createItem, size and onTap read
     * it by index, addOverlay appends to it and each reload clears it, so its order is the marker
     * index order.
     */
    public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
	private OverItemT overitem;
	/**
	 * Step texts of the latest walking route, refilled by onGetWalkingRouteResult and sent to
	 * DrivingRouteActivity by the route-list button.
	 */
	private ArrayList<String> doteDetail = new ArrayList<String>();
	/**
	 * Station records that onTap and the detail button match by name against marker titles;
	 * refilled from DataCache.mapStations after each load and by the list view.
	 */
	private List<MapEntry> stations = new ArrayList<MapEntry>();
    /**
     * Passed as the completion message target to animateTo in the location listener.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
              switch (msg.what) {
                 default:
                    break;
              }
        }
    };
    boolean bool_listener = false;
	
	// 用MKSearch类来处理搜索展示
	private MKSearch mSearch;
	
	/**
	 * mPopView shows a tapped station's name, address, phone and price table; mPopViewAfter takes
	 * its place once a walking search has started. onCreate adds both to the map view hidden, and
	 * onTap moves them to the station.
	 */
	static View mPopView = null;
	static View mPopViewAfter = null;
	/**
	 * Current position in microdegrees, taken from the first location fix and used as the route
	 * start, the station query centre and the list adapter's reference; null until that fix.
	 */
	GeoPoint myPosition;
	OilDefaultAdaper oilDefaultAdaper;
	OilQualityAdaper qualityAdaper;
	private String endName;
	/**
	 * Start label for the route-list screen, filled from the reverse-geocoded address in
	 * onGetAddrResult.
	 */
	private String startName;
	
    /**
     * Builds the screen in a fixed order: the map manager before the MapView, the location layer
     * before the marker layer, and the search listener before any route request can report back.
     * The two popups are attached to the map hidden and moved to a station when it is tapped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        app = (MobileApplication)this.getApplication();
		// The manager lives on the application so it is created once and shared; onDestroy nulls
		// it, so the next onCreate creates it again.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new MobileApplication.MyGeneralListener());
		}
		
		setContentView(R.layout.layout_map_station);
        /**
         * 使用地图sdk前需先初始化BMapManager.
         * BMapManager是全局的，可为多个MapView共用，它需要地图模块创建前创建，
         * 并在地图地图模块销毁后销毁，只要还有地图模块在使用，BMapManager就不应该销毁
         */
        mMapView = (MapView)findViewById(R.id.bmapView);
        mMapController = mMapView.getController();
        initMapView();
        mLocClient = new LocationClient( this );
        mLocClient.registerLocationListener( myListener );
        LocationClientOption option = new LocationClientOption();
        // bd09ll asks for Baidu's own latitude/longitude system, which the map and GeoPoint use,
        // and a scan span of 5000 requests a fix about every five seconds; the listener acts on
        // only the first.
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        mMapView.getController().setZoom(12);
        // Without this, onClickMapPoi below is not called.
        mMapView.getController().enableClick(true);
        mMapView.setBuiltInZoomControls(true);
        mMapListener = new MKMapViewListener() {
			@Override
			public void onMapMoveFinish() {
				
			}
			@Override
			public void onClickMapPoi(MapPoi mapPoiInfo) {
				/**
				 * 在此处理底图poi点击事件
				 * 显示底图poi名称
				 * 设置过： mMapController.enableClick(true); 时，此回调才能被触发
				 */
				String title = "";
				// A POI tap shows the POI name as a short toast; a null POI shows nothing.
				if (mapPoiInfo != null){
					title = mapPoiInfo.strText;
					Toast.makeText(LocationOverlayDemo2Bak.this,title,Toast.LENGTH_SHORT).show();
				} 
			}
			@Override
			public void onGetCurrentMap(Bitmap b) {
			}
			@Override
			public void onMapAnimationFinish() {
			}
			@Override
			public void onMapLoadFinish() {
			}
        };
        mMapView.regMapViewListener(MobileApplication.getInstance().mBMapManager, mMapListener);
     // 定位图层初始化
    	myLocationOverlay = new MyLocationOverlay(mMapView);
    	//设置定位数据
    	locData = new LocationData();
        // locData is the same object the location listener later fills and sets again, so the
        // layer draws the fix after the next refresh.
        myLocationOverlay.setData(locData);
        //添加定位图层
        mMapView.getOverlays().add(myLocationOverlay);
        myLocationOverlay.enableCompass();
        //修改定位数据后刷新图层生效
        mMapView.refresh();
        initView();
		Drawable marker = getResources().getDrawable(R.drawable.ic_map_detail_torigt);  //得到需要标在地图上的资源
		// The marker layer is created here but joins the map's overlays only after a station load
		// returns results.
		overitem = new OverItemT(marker, mContext,mMapView);       //油站标注图层
		initSerchListener();
		mPopView = super.getLayoutInflater().inflate(R.layout.popview, null);
		// Top-left with a null point parks the popup until a station is chosen; onTap then
		// repositions it with updateViewLayout.
		mMapView.addView(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
		mPopView.setVisibility(View.GONE);
		mPopViewAfter = super.getLayoutInflater().inflate(R.layout.popview_afterclick, null);
		mMapView.addView(mPopViewAfter, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
		mPopViewAfter.setVisibility(View.GONE);
    }
    
    private void init(){
    	
    }
    
    @Override
    protected void onPause() {
    	/**
    	 *MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
    	 */
    	mMapView.onPause();
        super.onPause();
    }
    @Override
    protected void onResume() {
        /**
         *MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
         */
    	mMapView.onResume();
        super.onResume();
    }
    
    /**
     * On return from the detail screen with OilStationDetailActivity.PARAMS at 1, resets the flag
     * and shows the map-mode controls that list mode hid.
     */
    @Override  
	protected void onRestart() {  
		super.onRestart();
		if(OilStationDetailActivity.PARAMS == 1){
			OilStationDetailActivity.PARAMS = 0;
			iv_map_right_tolist.setVisibility(View.VISIBLE);
			ll_map_container.setVisibility(View.VISIBLE);
			rl_map_container.setVisibility(View.VISIBLE);
			iv_map_right_tomap.setVisibility(View.GONE);
			iv_map_relocation.setVisibility(View.VISIBLE);
			cb_map_routebusy.setVisibility(View.VISIBLE);
			cb_map_satellite.setVisibility(View.VISIBLE);
		}
		
	}
    
	/**
	 * Request code 0 comes from the detail screen opened by goDetail or by the popup's detail
	 * button. A RESULT_OK result switches back to map mode and passes the returned point to the
	 * marker layer's route search, which catches a missing start position instead of throwing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK && data != null) {
				iv_map_right_tolist.setVisibility(View.VISIBLE);
				ll_map_container.setVisibility(View.VISIBLE);
				rl_map_container.setVisibility(View.VISIBLE);
				iv_map_right_tomap.setVisibility(View.GONE);
				iv_map_relocation.setVisibility(View.VISIBLE);
				cb_map_routebusy.setVisibility(View.VISIBLE);
				cb_map_satellite.setVisibility(View.VISIBLE);
				// 详情页传回的终点坐标
				String lon = data.getStringExtra("lon");
				String lat = data.getStringExtra("lat");
				Log.i(TAG, "result lon:" + lon + "....lat:" + lat);
				// Degrees are scaled by 1e6 and truncated to the integer microdegrees GeoPoint
				// uses: a lat of 39.5 becomes 39500000.
				GeoPoint result = new GeoPoint((int) (Double.parseDouble(lat) * 1E6), (int) (Double.parseDouble(lon) * 1E6));
				Log.i(TAG, "result end point:Lon:" + result.getLongitudeE6() + "....lat:" + result.getLatitudeE6());
				//搜索到该终点的路线
				overitem.SearchButtonProcess(result);
			}
			break;
		default:
			break;
		}

	}
    
    /**
     * Releases resources in reverse order of creation: location updates first, then the map view,
     * then the shared manager it depends on, so the next onCreate starts from a fresh manager.
     */
    @Override
    protected void onDestroy() {
    	if (mLocClient != null) mLocClient.stop();
    	/**
    	 *MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
    	 */
        mMapView.destroy();
        MobileApplication app = (MobileApplication)this.getApplication();
		if (app.mBMapManager != null) {
			app.mBMapManager.destroy();
			app.mBMapManager = null;
		}
        super.onDestroy();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mMapView.onRestoreInstanceState(savedInstanceState);
    }
    
    /**
     * 手动触发一次定位请求
     */
    public void testUpdateClick(){
    	// The fix this requests still goes through onReceiveLocation, which acts only on the
    	// callback that makes index0 equal 1.
    	mLocClient.requestLocation();
    }
    
    /**
     * 初始化地图控件
     */
    private void initMapView() {
    	mMapView.setLongClickable(true);
    }
    /**
     * Binds the toolbar and map controls and must run before any listener or lifecycle callback
     * reads these fields. The list icon and the map icon are shown one at a time: the list icon
     * hides the map controls and loads the list, and the map icon restores them.
     */
    private void initView(){
    	
    	bt_choose_distance = (Button)findViewById(R.id.bt_choose_distance);
    	bt_choose_distance.setVisibility(View.VISIBLE);
    	bt_choose_distance.setOnClickListener(this);
    	
    	ll_oil_station_tab_indition = (LinearLayout)findViewById(R.id.ll_oil_station_tab_indition);
    	ll_map_container = (LinearLayout)findViewById(R.id.ll_map_container);
    	rl_map_container = (RelativeLayout)findViewById(R.id.rl_map_container);
    	fl_content_view = (LinearLayout)findViewById(R.id.fl_content_view);
    	
    	TextView tv_title_text = (TextView)findViewById(R.id.tv_title_text);
    	tv_title_text.setText("油站查询");
    	
    	iv_map_right_tolist = (ImageView)findViewById(R.id.iv_map_right_tolist);
    	iv_map_right_tolist.setVisibility(View.VISIBLE);
    	iv_map_right_tolist.setImageResource(R.drawable.ic_map_top_right_tolist);
    	iv_map_right_tolist.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removing the distance panel first keeps it from staying on screen over the list.
				ll_oil_station_tab_indition.removeAllViews();
				iv_map_right_tomap.setVisibility(View.VISIBLE);
				iv_map_right_tolist.setVisibility(View.GONE);
				iv_map_relocation.setVisibility(View.GONE);
				cb_map_routebusy.setVisibility(View.GONE);
				cb_map_satellite.setVisibility(View.GONE);
				loadNearByStation();
			}
		});
    	
    	iv_map_right_tomap = (ImageView)findViewById(R.id.iv_map_right_tomap);
    	iv_map_right_tomap.setImageResource(R.drawable.ic_map_top_right_tomap);
    	iv_map_right_tomap.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iv_map_right_tolist.setVisibility(View.VISIBLE);
				ll_map_container.setVisibility(View.VISIBLE);
				rl_map_container.setVisibility(View.VISIBLE);
				iv_map_right_tomap.setVisibility(View.GONE);
				iv_map_relocation.setVisibility(View.VISIBLE);
				cb_map_routebusy.setVisibility(View.VISIBLE);
				cb_map_satellite.setVisibility(View.VISIBLE);
			}
		});
    	
    	iv_map_relocation = (ImageView)findViewById(R.id.iv_map_relocation);
    	iv_map_relocation.setOnClickListener(this);
    	
    	cb_map_routebusy = (CheckBox)findViewById(R.id.cb_map_routebusy);
    	cb_map_routebusy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// Both branches pass isChecked, so the traffic layer simply follows the box.
					mMapView.setTraffic(isChecked);
				}else{
					mMapView.setTraffic(isChecked);
				}
			}
		});
    	cb_map_satellite = (CheckBox)findViewById(R.id.cb_map_satellite);
    	cb_map_satellite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mMapView.setSatellite(isChecked);
				}else{
					mMapView.setSatellite(isChecked);
				}
			}
		});
    }
    
	/**
	 * Converts the item's degrees to microdegrees (a lat of 31.25 becomes 31250000) and appends a
	 * marker with the item's title and text; the layer picks it up once overitem.addItem is given
	 * the list.
	 */
	public void addOverlay(CustomOverlayItem i) {
		GeoPoint gCenter = new GeoPoint((int) (i.lat * 1E6), (int) (i.lon * 1E6));
		mGeoList.add(new OverlayItem(gCenter, i.title, i.text));
	}
	
	/**
	 * Binds the search object to the shared manager, so every route or geocode request made
	 * through mSearch reports back to these callbacks; a non-zero error or a null result is
	 * treated as no route found.
	 */
	private void initSerchListener() {
		// 初始化MKSearch对象，设置回调监听
		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, new MKSearchListener() {
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			}

			public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
				// Only the first route of the first plan is drawn, and this overlay is not
				// recorded in lastOverlay.
				if (error != 0 || res == null) {
					Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					return;
				}
				RouteOverlay routeOverlay = new RouteOverlay(LocationOverlayDemo2Bak.this, mMapView);
				// 此处仅展示一个方案作为示例
				routeOverlay.setData(res.getPlan(0).getRoute(0));
				mMapView.getOverlays().add(routeOverlay);
				mMapView.refresh();
			}

			public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
				if (error != 0 || res == null) {
					Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					return;
				}
				// Removing the previous route first keeps one transit or walking route on the map
				// at a time.
				if(mMapView.getOverlays().contains(lastOverlay)){
					mMapView.getOverlays().remove(lastOverlay);
				}
				TransitOverlay routeOverlay = new TransitOverlay(LocationOverlayDemo2Bak.this, mMapView);
				// 此处仅展示一个方案作为示例
				routeOverlay.setData(res.getPlan(0));
				mMapView.getOverlays().add(routeOverlay);
				mMapView.refresh();
				lastOverlay = routeOverlay;
			}

			public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
				if (error != 0 || res == null) {
					Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					return;
				}
				if(mMapView.getOverlays().contains(lastOverlay)){
					mMapView.getOverlays().remove(lastOverlay);
				}
				RouteOverlay routeOverlay = new RouteOverlay(LocationOverlayDemo2Bak.this, mMapView);
				// Metres are split into whole kilometres and the remainder: 1234 m gives "1.234".
				int distanceM = res.getPlan(0).getRoute(0).getDistance();
				String distanceKM = String.valueOf(distanceM/1000)+"."+String.valueOf(distanceM%1000);
				MKRoute route = res.getPlan(0).getRoute(0);
				Log.i(TAG1, "距离："+distanceKM+"公里---节点数量："+route.getNumSteps());
				// Cleared before refilling so the route-list screen gets only this route's steps.
				doteDetail.clear();
				for(int i=0;i<route.getNumSteps();i++){
					MKStep step = route.getStep(i);
					Log.i(TAG1, "节点信息："+step.getContent());
					doteDetail.add(step.getContent());
				}
				// 此处仅展示一个方案作为示例
				routeOverlay.setData(res.getPlan(0).getRoute(0));
				mMapView.getOverlays().add(routeOverlay);
				mMapView.refresh();
				lastOverlay = routeOverlay;
			}
			public void onGetAddrResult(MKAddrInfo res, int error) {
				// The reverse-geocode result sets the start label and replaces the default city
				// used by later walking searches.
				if (res != null){
					StringBuffer sb = new StringBuffer();
					sb.append(res.strAddr);
					startName =  sb.toString();
					MKGeocoderAddressComponent mkAddr = res.addressComponents;
					currentCity =  mkAddr.city;
					Log.i(TAG, "current city:"+currentCity);
				} 
			}
			public void onGetPoiResult(MKPoiResult res, int arg1, int arg2) {
				
			}
			public void onGetPoiDetailSearchResult(int arg0, int arg1) {
			}
			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
			}
			@Override
			public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
					int arg2) {
			}
		});
	}
	
	
    /**
     * 定位监听函数，在收到的第一次定位结果中标注定位结果覆盖物并加载附近油站。
     */
    int index = 0;
    /**
     * Handles location fixes. index0 counts every callback, null ones included, and only the
     * callback that makes it 1 fills locData, centres the map and sets myPosition; isFirst then
     * starts the first station load with index 0 and a radius of 5.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
        	index0++;
            if (location == null)
                return ;
            // The fix is in degrees and is scaled to microdegrees for the GeoPoint: 39.5 becomes
            // 39500000.
            if(location != null && index0 == 1){
            	locData.latitude = location.getLatitude();
            	locData.longitude = location.getLongitude();
            	//如果不显示定位精度圈，将accuracy赋值为0即可
            	locData.accuracy = location.getRadius();
            	locData.direction = location.getDerect();
            	/**
            	 * 如果开发者需要改变定位图标，可调用此方法
            	 */
            	myLocationOverlay.setData(locData);
            	//更新定位数据
            	mMapView.refresh();
            	//移动地图到定位点
            	mMapController.animateTo(new GeoPoint((int)(locData.latitude* 1e6), (int)(locData.longitude *  1e6)), 
            			mHandler.obtainMessage(1));
            	myPosition = new GeoPoint((int)(locData.latitude* 1e6), (int)(locData.longitude *  1e6));
            	// isFirst stops the initial load from running twice, and the index and radius are
            	// reset together so the panel's checked option matches the query.
            	if(isFirst){
            		isFirst = false;
            		distanceSelectIndex = 0;
            		distance = 5;
            		new AsynLoadOilStationTask().execute(new GeoPoint[0]);
            	}
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
    
    public class NotifyLister extends BDNotifyListener{
    	public void onNotify(BDLocation mlocation, float distance){
    	}
    }
    /**
     * Callback counter read by MyLocationListenner; once past 1 it makes the listener skip every
     * later fix.
     */
    private int index0 = 0;
	/**
	 * Marker layer whose items are read straight from the outer mGeoList, so clearing or appending
	 * that list changes what createItem and size return. onTap builds the station popup and wires
	 * its buttons, and a tap on the bare map hides both popups.
	 */
	class OverItemT extends ItemizedOverlay<OverlayItem> {
		private Context mContext = null;
		private Drawable marker;
		PopupOverlay pop = null;
		PopupOverlay pop2 = null;
		Toast mToast = null;
		Paint paintText = new Paint();
		/**
		 * Cell padding in dp for the price table, converted to pixels with TextUtils.Dp2Px.
		 */
		int padding = 5;
		
		public OverItemT(Drawable marker, Context context,MapView mMapView) {
			super(marker,mMapView);
			mContext = context;
			this.marker = marker;
			paintText.setAntiAlias(true);
			paintText.setColor(Color.RED);
			paintText.setTextSize(20);
		}
		
		public void clearAllOverlay(){
			mGeoList.clear();
		}
		/**
		 * Point of the last tapped marker; the nav and back buttons read it when pressed, so they
		 * act on the marker tapped most recently.
		 */
		GeoPoint pt;
		@Override
		protected OverlayItem createItem(int i) {
			return mGeoList.get(i);
		}

		@Override
		public int size() {
			return mGeoList.size();
		}

		/**
		 * Fills the popup for marker index. Name, address and phone come from the marker, then any
		 * stations entry with the same name replaces the phone and adds a header row plus one row
		 * per fuel. The buttons are wired again on every tap so their listeners capture this
		 * index, and both popups are anchored to the point before the map animates there.
		 */
		@Override
		protected boolean onTap(int index) {
			System.out.println("item onTap: " + index);
			pt = mGeoList.get(index).getPoint();
			TextView tv_text = (TextView)mMapView.findViewById(R.id.tv_text);
			TextView tv_text_address = (TextView)mMapView.findViewById(R.id.tv_text_address);
			TextView tv_phone = (TextView)mMapView.findViewById(R.id.tv_phone);
			LinearLayout layout = (LinearLayout)mMapView.findViewById(R.id.ll_list);
			layout.removeAllViews();
				tv_text_address.setText("地址:"+mGeoList.get(index).getSnippet());
				// The snippet fills the phone line until a station with the same name supplies a
				// number.
				tv_phone.setText(mGeoList.get(index).getSnippet());

				for(int i=0;i<stations.size();i++){
					MapEntry station = stations.get(i);
					// Stations are matched by name, so two entries with the same name both add
					// rows to the same table.
					if(station.stationName.equals(mGeoList.get(index).getTitle())){
						tv_phone.setText("电话:"+station.StationPhone);
						
						// The header row with the three column titles is built only when the
						// station has at least one fuel entry.
						if(station.oilStationCodeEntry != null && station.oilStationCodeEntry.oils != null && station.oilStationCodeEntry.oils.size() > 0 ){
							if(station.oilStationCodeEntry.oils.size() > 0){
								LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								LinearLayout layout_item1  = new LinearLayout(LocationOverlayDemo2Bak.this);
								layout_item1.setLayoutParams(params1);
								layout_item1.setOrientation(LinearLayout.HORIZONTAL);
								layout_item1.setGravity(Gravity.CENTER_VERTICAL);
								layout_item1.setFocusable(true);
								layout_item1.setFocusableInTouchMode(true);
								layout_item1.setBackgroundColor(Color.WHITE);
								
								layout.addView(layout_item1);
								
								// Weights of 1 : 1.2 : 1.2 give the grade column about 29% of the
								// row width and each price column about 35%.
								LinearLayout.LayoutParams subParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
								subParams1.weight = 1f;
								
								LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
								subParams.weight = 1.2f;
								
								TextView textView00 = new TextView(LocationOverlayDemo2Bak.this);
								textView00.setLayoutParams(subParams1);
								textView00.setText("燃油标号");
								textView00.setTextColor(Color.BLACK);
								textView00.setTextSize(14);
								textView00.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
								textView00.setGravity(Gravity.CENTER);
								textView00.setPadding(TextUtils.Dp2Px(LocationOverlayDemo2Bak.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2Bak.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2Bak.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2Bak.this, padding));
								layout_item1.addView(textView00);
								
								TextView textView11 = new TextView(LocationOverlayDemo2Bak.this);
								textView11.setLayoutParams(subParams);
								textView11.setText("自助价");
								textView11.setTextColor(Color.BLACK);
								textView11.setTextSize(14);
								textView11.setGravity(Gravity.CENTER);
								textView11.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
								textView11.setPadding(TextUtils.Dp2Px(LocationOverlayDemo2Bak.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2Bak.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2Bak.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2Bak.this, padding));
								layout_item1.addView(textView11);
								
								TextView textView22 = new TextView(LocationOverlayDemo2Bak.this);
								textView22.setLayoutParams(subParams);
								textView22.setText("零售价");
								textView22.setTextColor(Color.BLACK);
								textView22.setTextSize(14);
								textView22.setGravity(Gravity.CENTER);
								textView22.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
								textView22.setPadding(TextUtils.Dp2Px(LocationOverlayDemo2Bak.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2Bak.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2Bak.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2Bak.this, padding));
								layout_item1.addView(textView22);
							}
							
							Log.v("--tags", "--tags:"+station.oilStationCodeEntry.oils.size());
							for(int j=0;j<station.oilStationCodeEntry.oils.size();j++){
								// A one-pixel black line goes before each fuel row.
								View v_line = new View(LocationOverlayDemo2Bak.this);
								v_line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
								v_line.setBackgroundColor(Color.BLACK);
								layout.addView(v_line);
								
								OilPrEntry itemInfo = station.oilStationCodeEntry.oils.get(j);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								LinearLayout layout_item  = new LinearLayout(LocationOverlayDemo2Bak.this);
								layout_item.setLayoutParams(params);
								layout_item.setOrientation(LinearLayout.HORIZONTAL);
								layout_item.setGravity(Gravity.CENTER_VERTICAL);
								layout_item.setFocusable(true);
								layout_item.setFocusableInTouchMode(true);
								layout_item.setBackgroundColor(Color.WHITE);
								
								layout.addView(layout_item);
								
								LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
								subParams.weight = 1.2f;
								
								LinearLayout.LayoutParams subParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
								subParams1.weight = 1f;
								
								TextView textView = new TextView(LocationOverlayDemo2Bak.this);
								textView.setLayoutParams(subParams1);
								textView.setText(itemInfo.name);
								textView.setTextColor(Color.BLACK);
								textView.setTextSize(14);
								textView.setGravity(Gravity.CENTER);
								textView.setSingleLine();
								textView.setPadding(TextUtils.Dp2Px(LocationOverlayDemo2Bak.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2Bak.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2Bak.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2Bak.this, padding));
								layout_item.addView(textView);
								
								TextView textView1 = new TextView(LocationOverlayDemo2Bak.this);
								textView1.setLayoutParams(subParams);
								// A price that JudgeUtils.judgeNotNull rejects leaves its cell
								// empty; a value of 7.5 shows as "7.5元/升".
								if(JudgeUtils.judgeNotNull(itemInfo.ZJJ))
									textView1.setText(itemInfo.ZJJ+"元/升");
								textView1.setTextColor(Color.BLACK);
								textView1.setTextSize(14);
								textView1.setSingleLine();
								textView1.setGravity(Gravity.CENTER);
								textView1.setPadding(TextUtils.Dp2Px(LocationOverlayDemo2Bak.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2Bak.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2Bak.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2Bak.this, padding));
								layout_item.addView(textView1);
								
								TextView textView2 = new TextView(LocationOverlayDemo2Bak.this);
								textView2.setLayoutParams(subParams);
								if(JudgeUtils.judgeNotNull(itemInfo.LLJ))
									textView2.setText(itemInfo.LLJ+"元/升");
								textView2.setTextColor(Color.BLACK);
								textView2.setTextSize(14);
								textView2.setSingleLine();
								textView2.setGravity(Gravity.CENTER);
								textView2.setPadding(TextUtils.Dp2Px(LocationOverlayDemo2Bak.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2Bak.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2Bak.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2Bak.this, padding));
								layout_item.addView(textView2);
							}
						}
					}
				}
			
				// This local title is what the route-list button sends as endName.
				String endName = mGeoList.get(index).getTitle();
				
				tv_text.setText(mGeoList.get(index).getTitle());
				
				TextView tv_text01 = (TextView) mMapView.findViewById(R.id.tv_text01);
				TextView tv_text_address01 = (TextView) mMapView.findViewById(R.id.tv_text_address01);
				tv_text01.setText(mGeoList.get(index).getTitle());
				tv_text_address01.setText(mGeoList.get(index).getSnippet());
				
				// The nav and detail buttons are looked up inside the map view, where the popups
				// were added.
				bt_station_nav = (Button) mMapView.findViewById(R.id.bt_station_nav);
				bt_station_nav.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						// The popups switch to the after-search view only when the search call
						// returned without an exception.
						SearchButtonProcess(pt);
						if(searchStarted){
							mPopView.setVisibility(View.GONE);
							mPopViewAfter.setVisibility(View.VISIBLE);
						}
					}
				});
				bt_station_detail = (Button) mMapView.findViewById(R.id.bt_station_detail);
				bt_station_detail.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						// Opens the detail screen for each stations entry whose name equals the
						// marker title, with request code 0 so its result comes back to
						// onActivityResult.
						for(int i=0;i<stations.size();i++){
							MapEntry mapEntry = stations.get(i);
							if(mapEntry.stationName.equals(mGeoList.get(index).getTitle())){
								Intent intent = new Intent(mContext, OilStationDetailActivity.class);
								intent.putExtra("mapEntry", mapEntry);
								startActivityForResult(intent, 0);
							}
						}
					}
				});
				
				bt_station_back = (Button) findViewById(R.id.bt_station_back);
				bt_station_back.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						// Restores the pre-search popup, removes the drawn route, adds the
						// location layer back if a reload dropped it, and recentres on the
						// station.
						mPopView.setVisibility(View.VISIBLE);
						mPopViewAfter.setVisibility(View.GONE);
						// The route drawn after navigate was pressed is removed, if one is drawn.
						mMapView.getOverlays().remove(lastOverlay);
						lastOverlay = null;
						if(!mMapView.getOverlays().contains(myLocationOverlay)){
							mMapView.getOverlays().add(myLocationOverlay);
						}
						mMapView.getController().animateTo(pt);
						mMapView.refresh();
					}
				});
				
				
				bt_station_list = (Button) findViewById(R.id.bt_station_list);
				bt_station_list.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						// Sends the latest walking steps, the start label and the tapped station's
						// title to the route list.
						Intent intent = new Intent(mContext, DrivingRouteActivity.class);
						intent.putExtra("mapEntry", doteDetail);
						intent.putExtra("startName", startName);
						intent.putExtra("endName", endName);
						startActivity(intent);
					}
				});
				
				
				// Both popups are anchored bottom-centre on the tapped point, so switching between
				// them does not move them; only mPopView is shown at this point.
				mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, pt,  MapView.LayoutParams.BOTTOM_CENTER));
				mPopView.setVisibility(View.VISIBLE);
				mMapView.updateViewLayout(mPopViewAfter, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, pt,  MapView.LayoutParams.BOTTOM_CENTER));
				mMapView.getController().animateTo(pt);
				// One Toast is reused, so repeated taps update its text instead of queuing new
				// toasts.
				if(mToast==null)
				   mToast = Toast.makeText(mContext, getItem(index).getTitle(), Toast.LENGTH_SHORT);
				else
				   mToast.setText(getItem(index).getTitle());
				mToast.show();
			return true;
		}

		/**
		 * A tap on the map hides both popups; returning false leaves the tap unconsumed.
		 */
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			mPopView.setVisibility(View.GONE);
			mPopViewAfter.setVisibility(View.GONE);
			super.onTap(pt, mMapView);
			return false;
		}
		
		public Button bt_station_nav;
		public Button bt_station_detail;
	    public Button bt_station_back;
	    public Button bt_station_list;
	    /**
	     * Set only when walkingSearch returned without an exception; the nav button reads it.
	     */
	    private boolean searchStarted = false;
	    
	    void SearchButtonProcess(GeoPoint endPoint){
			// Any exception, such as myPosition still null before the first fix, is caught, a
			// toast is shown and nothing is searched.
			searchStarted = false;
			try {
				Log.i(TAG, "start point location:lon" +  myPosition.getLongitudeE6() + "...lat:" + myPosition.getLatitudeE6());
				MKPlanNode stNode = new MKPlanNode();
				stNode.pt = myPosition;
				MKPlanNode enNode = new MKPlanNode();
				enNode.pt = endPoint;
				// The request sent is a walking search with currentCity for both ends, so its
				// result arrives in onGetWalkingRouteResult.
				mSearch.setDrivingPolicy(MKSearch.ECAR_TIME_FIRST);
				mSearch.walkingSearch(currentCity, stNode, currentCity, enNode);
				searchStarted = true;
			} catch (Exception e) {
				Log.e(TAG, "walking search not started", e);
				Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			}
	    }

	}

	/**
	 * Handles the relocate icon and the distance button. The distance button toggles: if the first
	 * child of the tab area is the visible distance panel, it is removed and the method returns;
	 * otherwise a fresh panel is inflated with the current choice checked.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_map_relocation:
				mMapView.getController().animateTo(myPosition);
				break;
			case R.id.bt_choose_distance:
				// The panel opens only in map mode; in list mode this button does nothing.
				if(ll_map_container.getVisibility() == View.VISIBLE){
					if(ll_oil_station_tab_indition.getChildCount() > 0){
						View childView = ll_oil_station_tab_indition.getChildAt(0);
						String tag = (String)childView.getTag();
						ll_oil_station_tab_indition.removeAllViews();
						if("choose_distance".equals(tag) && childView.getVisibility() == View.VISIBLE){
							return;
						}
					}
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					final View distance_view = getLayoutInflater().inflate(R.layout.layout_oil_station_distance_subview, null);
					distance_view.setTag("choose_distance");
					// The checked radio is chosen by position, so distanceSelectIndex values 0 to
					// 3 must match the order of the group's children.
					RadioGroup rg_distances = (RadioGroup)distance_view.findViewById(R.id.rg_distances);
					((RadioButton) rg_distances.getChildAt(distanceSelectIndex)).setChecked(true);
					RadioButton rb_2 = (RadioButton)distance_view.findViewById(R.id.rb_2);
					// Each option hides the panel, records its index and radius, updates the
					// button label and reloads: rb_2 gives index 0 and 5, rb_5 index 1 and 10,
					// rb_10 index 2 and 20, and rb_20 index 3 and 5000, labelled "5000 km".
					rb_2.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							distance_view.setVisibility(View.GONE);
							distanceSelectIndex = 0;
							distance = 5;
							bt_choose_distance.setText(distance+" km");
							new AsynLoadOilStationTask().execute(new GeoPoint[0]);
						}
					});
					RadioButton rb_5 = (RadioButton)distance_view.findViewById(R.id.rb_5);
					rb_5.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							distance_view.setVisibility(View.GONE);
							distanceSelectIndex = 1;
							distance = 10;
							bt_choose_distance.setText(distance+" km");
							new AsynLoadOilStationTask().execute(new GeoPoint[0]);
						}
					});
					RadioButton rb_10 = (RadioButton)distance_view.findViewById(R.id.rb_10);
					rb_10.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							distance_view.setVisibility(View.GONE);
							distanceSelectIndex = 2;
							distance = 20;
							bt_choose_distance.setText(distance+" km");
							new AsynLoadOilStationTask().execute(new GeoPoint[0]);
						}
					});
					RadioButton rb_20 = (RadioButton)distance_view.findViewById(R.id.rb_20);
					rb_20.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							distance_view.setVisibility(View.GONE);
							distanceSelectIndex = 3;
							distance = 5000;
							bt_choose_distance.setText(distance+" km");
							new AsynLoadOilStationTask().execute(new GeoPoint[0]);
						}
					});
					ll_oil_station_tab_indition.addView(distance_view, params);
				}
				break;
			default:
				break;
		}
		
	}
	
	
	/**
	 * Copies the cached stations into stations once loading ends. If the cache is empty, the
	 * previous stations are listed.
	 */
	private void loadNearByStation(){
		// The background step does no work, so the dialog only brackets the switch; the list shows
		// what the last station load left in the cache, with myPosition and this activity (as the
		// IRefresh that answers goDetail) passed to the adapter.
		new AsyncTask<Void, Void, Void>(){

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				dismissProgress();
				if(DataCache.mapStations != null && DataCache.mapStations.size() > 0){
					stations.clear();
					for(MapEntry entry :DataCache.mapStations){
						stations.add(entry);
					}
				}
				// List mode means both map containers hidden and fl_content_view holding only the
				// new list; the map icon reverses the visibility.
				ll_map_container.setVisibility(View.GONE);
				rl_map_container.setVisibility(View.GONE);
				fl_content_view.removeAllViews();
				ListView listView = new ListView(mContext);
				listView.setDividerHeight(0);
				listView.setCacheColorHint(0);
				Drawable drawable = getResources().getDrawable(R.drawable.item_selector);
				listView.setSelector(drawable);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					}
				});
				OilStationsAdapter oilStationsAdapter = new OilStationsAdapter(mContext, stations,myPosition,LocationOverlayDemo2Bak.this);
				listView.setAdapter(oilStationsAdapter);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// A 20 dp bottom margin sits under the list.
				params.setMargins(0, 0, 0, TextUtils.Dp2Px(mContext, 20));
				fl_content_view.addView(listView, params);
				fl_content_view.setBackgroundColor(Color.WHITE);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgress("提示", "正在加载附近加油站", this);
			}

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		}.execute();
		
		
	}
	
	AsynLoadOilStationTask asynLoadOilStationTask= null;
	@Override
	protected void showProgress(String title, String message, final AsyncTask<?, ?, ?> task) {
		// The cancel listener is tied to the task passed when the dialog is built. dismissProgress
		// nulls _pd and a cancelled dialog is replaced, so the next load gets a dialog bound to its
		// own task.
		if(_pd == null || !_pd.isShowing()){
			_pd = ProgressDialog.show(this, title, message);
			_pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if(task != null && task.getStatus() == AsyncTask.Status.RUNNING){
						task.cancel(true);
						System.out.println("Task["+task+"] is cancelled");
					}
				}
			});
			_pd.setCancelable(true);
		}else{
			// A dialog that is already showing is shown again, keeping its original texts and
			// cancel listener.
			_pd.show();
		}
	}
	
	/**
	 * The single progress dialog; dismissProgress sets it back to null.
	 */
	ProgressDialog _pd;
	@Override
	protected void dismissProgress() {
		// cancel is used rather than dismiss, so the cancel listener also runs; it cancels the
		// task only while the task still reports RUNNING.
		if(_pd != null && _pd.isShowing()){
			_pd.cancel();
			_pd = null;
		}
	}
	
	int qualitySelectIndex = 0;
	int defaultSelectIndex = 0;
	boolean isFirst = true;
	/**
	 * distanceSelectIndex is the checked radio position and distance is the radius sent to the
	 * station query; the panel and the first-fix load change them together.
	 */
	int distanceSelectIndex = 0;
	int distance = 5;
	/**
	 * City used for walking searches; starts as 北京 until a reverse-geocode result replaces it.
	 */
	private String currentCity = "北京";
	/**
	 * IRefresh callback from the list adapter; request code 0 routes the detail screen's result to
	 * onActivityResult, which switches back to map mode and searches a route.
	 */
	@Override
	public  void goDetail(MapEntry mapEntry) {
		Intent intent = new Intent(this, OilStationDetailActivity.class);
		intent.putExtra("mapEntry", mapEntry);
		startActivityForResult(intent, 0);
	}

	@Override
	public void goMyLocation(MapEntry mapEntry) {
		
	}
	
	/**
	 * Reloads stations around myPosition for the current distance. doInBackground clears the
	 * cache, queries, sorts and converts each cached station to a CustomOverlayItem; onPostExecute
	 * rebuilds the map overlays from scratch.
	 */
	class AsynLoadOilStationTask extends AsyncTask<GeoPoint, Void, List<CustomOverlayItem>>{

		@Override
		protected void onPostExecute(List<CustomOverlayItem> result) {
			super.onPostExecute(result);
			overitem.removeAll();
			mGeoList.clear();
			stations.clear();
			// Clearing every overlay also removes any drawn route and the old marker layer; the
			// location layer is added back next.
			mMapView.getOverlays().clear();
			if (!mMapView.getOverlays().contains(myLocationOverlay)) {
				mMapView.getOverlays().add(myLocationOverlay);
			}
			// A null result means the query threw or found no stations; then only the error toast
			// is shown and the map keeps just the location layer.
			if (result != null) {
				for (int i = 0; i < result.size(); i++) {
					CustomOverlayItem item = result.get(i);
					addOverlay(item);
				}
				// overitem reads from mGeoList, which was just refilled from this result.
				overitem.addItem(mGeoList);
				mMapView.getOverlays().add(overitem);
				
				if(DataCache.mapStations != null && DataCache.mapStations.size() > 0){
					stations.clear();
					for(MapEntry entry :DataCache.mapStations){
						stations.add(entry);
					}
				}
			} else {
				Toast.makeText(mContext, getString(R.string.search_station_error2), Toast.LENGTH_SHORT).show();
			}
			mMapView.refresh();
			asynLoadOilStationTask = null;
		}

		@Override
		protected List<CustomOverlayItem> doInBackground(GeoPoint... gPoints) {
			try {
				// Cleared first so a failed or empty query cannot leave the previous radius's
				// stations in the cache.
				DataCache.mapStations.clear();
				
				if(myPosition != null){
					Log.i(TAG, "myPosition.getLongitudeE6():"+myPosition.getLongitudeE6() + ".....myPosition.getLatitudeE6():"+myPosition.getLatitudeE6());
					// Microdegrees go back to degree strings, longitude first: 116500000 becomes
					// "116.5"; without a fix the query centre is "0", "0".
					DataUtils.receiverMapPoints(String.valueOf(myPosition.getLongitudeE6()/1E6), String.valueOf(myPosition.getLatitudeE6()/1E6),String.valueOf(distance));
				}else{
					DataUtils.receiverMapPoints("0", "0",String.valueOf(distance));
				}
				
				List<CustomOverlayItem> customOverlayItems = null;
				if (DataCache.mapStations != null&& DataCache.mapStations.size() > 0) {
					SortUtils.BubbleSort(myPosition);
					customOverlayItems = new ArrayList<CustomOverlayItem>();
					for (MapEntry point : DataCache.mapStations) {
						// posy and posx are parsed with Double.parseDouble, so one unparsable
						// value throws and the whole load returns null.
						CustomOverlayItem item = new CustomOverlayItem(Double.parseDouble(point.posy),Double.parseDouble(point.posx), point.stationName,point.address);
						customOverlayItems.add(item);
						Log.i(TAG, "point:"+point.posy+"."+point.posx+"."+point.stationName);
					}
				}
				return customOverlayItems;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * 反向解析当前位置，并搜索从当前位置到终点的步行路线
	 * 
	 * @param endPoint 终点
	 */
	void SearchButtonProcess(GeoPoint endPoint) {
		Log.i(TAG4, "start point location:lon" + myPosition.getLongitudeE6() + "...lat:" + myPosition.getLatitudeE6());
		// The reverse-geocode answer arrives later in onGetAddrResult, which overwrites startName
		// with the address and updates currentCity; the walking search below uses the city known
		// at call time.
		startName = String.valueOf(mSearch.reverseGeocode(myPosition));
		MKPlanNode stNode = new MKPlanNode();
		stNode.pt = myPosition;
		MKPlanNode enNode = new MKPlanNode();
		enNode.pt = endPoint;
		mSearch.walkingSearch(currentCity, stNode, currentCity, enNode);
	}
	
	/**
	 * Activity context used by the toasts, intents and list adapter, and passed to the marker
	 * layer as its context.
	 */
	Context mContext = this;
	/**
	 * Last walking or transit route overlay; it is removed before the next one is drawn, and the
	 * back button removes it and sets it to null.
	 */
	Overlay lastOverlay = null;
	boolean isfirstshow = true;
}
