/*
 * Shows a map of nearby oil stations around the device's location, either as map markers or as a
 * list, and starts station detail, navigation and route screens from them. onCreate sets up the
 * map manager, the map view, a location client that reports every 5000 ms, the location overlay,
 * the marker overlay, the route search listener and two popup views. The first location fix sets
 * the static myPosition and starts AsynLoadOilStationTask, which fills DataCache.mapStations in
 * the background and then rebuilds mGeoList, the marker overlay and the stations copy on the UI
 * thread. Tapping a marker matches its title against stations to fill the popup and wire its
 * buttons. A result from the detail screen starts a driving search, and that search's listener
 * draws the route and records its steps for the route list screen.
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
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.prinoro.recharge.ui.map.OilStationGoActivity;
import com.prinoro.recharge.ui.map.OilStationsAdapter;
import com.prinoro.recharge.utils.IRefresh;
import com.prinoro.recharge.utils.TextUtils;
import com.drarivo.charge.institute.R;

import java.util.ArrayList;
import java.util.List;

public class LocationOverlayDemo2 extends BaseActivity implements OnClickListener, IRefresh{

	
	/**
	 * Shared by showProgress and dismissProgress; dismissProgress sets it back to null, so the
	 * next showProgress builds a new dialog.
	 */
	ProgressDialog _pd;
	
	/**
	 * Holds the application whose BMapManager this activity creates on demand in onCreate and
	 * destroys in onDestroy.
	 */
	private MobileApplication app;
	private static final String TAG = "LocationOverlayDemo2";
	private static final String TAG1 = "HHHHHHHHHHH";
	private static final String TAG2 = "WWWWWWWWWWW";
	private static final String TAG4 = "AAAAAAAAAAA";
	/**
	 * Assigned in onCreate; every marker, route overlay, popup and location layer in this class is
	 * drawn into this view.
	 */
	static MapView mMapView = null;
	private MapController  mMapController = null;
	/**
	 * Registered in onCreate; of its callbacks only onClickMapPoi does anything.
	 */
	public MKMapViewListener mMapListener = null;

	/**
	 * Receives the periodic fixes from mLocClient; only the first non-null fix moves the map.
	 */
	public MyLocationListenner myListener = new  MyLocationListenner();
	public NotifyLister mNotifyer = null;
	/**
	 * Draws locData, which stays empty until the first fix fills it in place.
	 */
	MyLocationOverlay myLocationOverlay = null;
	LocationData locData = null;

	private Button bt_choose_distance,bt_left;
	private LinearLayout ll_oil_station_tab_indition,ll_map_container,fl_content_view;
	private RelativeLayout rl_map_container;
	private ImageView iv_map_right_tolist,iv_map_right_tomap,iv_map_relocation;
	private CheckBox cb_map_satellite,cb_map_routebusy;
	
	
	/**
	 * Static and in E6 units (degrees times one million), set once from the first fix and null
	 * before it; relocation, both route searches, the station loader and every detail or
	 * navigation intent read it.
	 */
	public static GeoPoint myPosition;
	/**
	 * Marker overlay whose items come straight from mGeoList, so mGeoList must be filled before
	 * addItem hands it over.
	 */
	private OverItemT overitem;
	/**
	 * Latest walking or driving route overlay; a marker tap and the popup back button remove it
	 * from the map.
	 */
	private RouteOverlay routeOverlay;
	/**
	 * Created and bound to its result listener in initSerchListener; walking, driving and
	 * reverse-geocode results all come back through that listener.
	 */
	private MKSearch mSearch;
	Context mContext = this;
	Double lati = null;
	Double longi = null;
	/**
	 * Backing list of the marker overlay: createItem and size read it directly, and addOverlay
	 * appends to it.
	 */
	public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
	/**
	 * Step texts of the last walking or driving result, filled by setRouteSteps.
	 */
	private ArrayList<String> doteDetail = new ArrayList<String>();
	/**
	 * startName is set by SearchButtonProcess and onGetAddrResult; the endName sent to the route
	 * list screen is the local captured in onTap, not this field.
	 */
	private String startName,endName;
	
	/**
	 * UI-thread copy of DataCache.mapStations taken after each load; marker taps find their entry
	 * here by stationName, and the list adapter shows it.
	 */
	private  List<MapEntry> stations = new ArrayList<MapEntry>();

    /**
     * Popup laid over the map at the tapped marker; static, like mMapView.
     */
    static View mPopView = null;
    /**
     * Used only as the completion message target of animateTo; handleMessage does nothing with it.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };


	boolean bool_listener = false;
	/**
	 * Counts non-null location fixes; only the count of 1 updates the overlay and myPosition.
	 */
	private int index0 = 0;
	/**
	 * Previous transit or walking route overlay, so the next such result replaces it instead of
	 * stacking on top.
	 */
	Overlay lastOverlay = null;
	
	// 泡泡
	static View mPopViewAfter = null;
	
	OilDefaultAdaper oilDefaultAdaper;
	OilQualityAdaper qualityAdaper;
	
	
	boolean isfirstshow = true;
	int qualitySelectIndex = 0;
	int defaultSelectIndex = 0;
	/**
	 * Limits the automatic station load started from a location fix to once per activity instance.
	 */
	boolean isFirst = true;
	
	/**
	 * distanceSelectIndex is the radio button checked when the distance panel opens, and distance
	 * is the radius in km sent to DataUtils; the pairs set in onClick are 0/5, 1/10, 2/20 and
	 * 3/200.
	 */
	int distanceSelectIndex = 0;
	int distance = 5;
	/**
	 * Start and end city for every route search; replaced by the city from the first successful
	 * reverse-geocode result.
	 */
	private String currentCity = "北京";
	AsynLoadOilStationTask asynLoadOilStationTask = null;
	
	int index = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app = (MobileApplication)this.getApplication();
		// Builds the map manager only when the application has none, which is the case after this
		// activity's onDestroy; it runs before setContentView, which inflates the map view.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new MobileApplication.MyGeneralListener());
		}
		setContentView(R.layout.layout_map_station);
		
		mMapView = (MapView)findViewById(R.id.bmapView);
		mMapController = mMapView.getController();
		initMapView();

		// The location client is started here and stopped in onDestroy; a scan span of 5000 ms
		// makes it deliver a fix to myListener about every five seconds.
		mLocClient = new LocationClient( this );
		mLocClient.registerLocationListener( myListener );
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		
        // Starting zoom 12; goMyLocation raises it to 16 when a station is picked from the list.
        mMapView.getController().setZoom(12);
        mMapView.getController().enableClick(true);
        mMapView.setBuiltInZoomControls(true);
		
		mMapListener = new MKMapViewListener() {
			
			public void onMapMoveFinish() {
				
			}
			
			// Shows the tapped POI's text as a toast; a null POI is ignored.
			public void onClickMapPoi(MapPoi mapPoiInfo) {
	            String title = "";
	            if (mapPoiInfo != null){
	                title = mapPoiInfo.strText;
	                Toast.makeText(LocationOverlayDemo2.this,title,Toast.LENGTH_SHORT).show();
	            }
			}
			
			public void onGetCurrentMap(Bitmap b) {
				
			}
			
			public void onMapAnimationFinish() {
				
			}
			
			public void onMapLoadFinish() {
				
			}
		};
		// Registered against the application's manager, which the check above guarantees is not
		// null.
		mMapView.regMapViewListener(MobileApplication.getInstance().mBMapManager, mMapListener);
		// 定位图层初始化
		myLocationOverlay = new MyLocationOverlay(mMapView);
		// 设置定位数据
		locData = new LocationData();
		// The overlay starts with an empty LocationData; onReceiveLocation fills the same object
		// and passes it in again.
		myLocationOverlay.setData(locData);
		// 添加定位图层
		mMapView.getOverlays().add(myLocationOverlay);

		myLocationOverlay.enableCompass();
		// 刷新地图
		mMapView.refresh();
		
		// Binds the controls that showMapView, onRestart, onActivityResult and onClick toggle, so
		// it must run before any of them can fire.
		initView();
		
		Drawable marker = getResources().getDrawable(R.drawable.ic_map_detail_torigt);
        // The marker overlay is created here but only added to the map after the first station
        // load finishes.
        overitem = new OverItemT(marker, mContext,mMapView);
		
      //MKSerach初始化
        initSerchListener();
        
        // 泡泡
        mPopView = super.getLayoutInflater().inflate(R.layout.popview, null);
        // Both popups start at no point, anchored top-left and hidden; onTap moves them to the
        // tapped marker with updateViewLayout, and its findViewById calls on mMapView find the
        // popup children added here.
        mMapView.addView(mPopView,new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
        mPopView.setVisibility(View.GONE);

        mPopViewAfter = super.getLayoutInflater().inflate(R.layout.popview_afterclick, null);
        mMapView.addView(mPopViewAfter,new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
        mPopViewAfter.setVisibility(View.GONE);
	}

	private void init() {
		
	}

	@Override
	protected void onPause() {
		// Forwards pause and resume to the map view before the activity's own handling.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	
	protected void onRestart() {
		super.onRestart();
		// PARAMS is a static flag on the detail activity; it is reset to 0 so the map controls are
		// restored once per set flag, and unlike showMapView this leaves bt_left and
		// bt_choose_distance as they are.
		if (OilStationDetailActivity.PARAMS == 1) {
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
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used by every detail launch (tv_detail, bt_station_detail and
        // goDetail); resultCode -1 is Activity.RESULT_OK.
        switch (requestCode) {
            case 0:
                if (resultCode == -1 && data != null) {
                	iv_map_right_tolist.setVisibility(View.VISIBLE);
            		ll_map_container.setVisibility(View.VISIBLE);
            		rl_map_container.setVisibility(View.VISIBLE);
            		iv_map_right_tomap.setVisibility(View.GONE);
            		iv_map_relocation.setVisibility(View.VISIBLE);
            		cb_map_routebusy.setVisibility(View.VISIBLE);
            		cb_map_satellite.setVisibility(View.VISIBLE);
                    String lon = data.getStringExtra("lon");
                    String lat = data.getStringExtra("lat");
                    Log.i(TAG, "result lon:" + lon + "....lat:" + lat);
                    // GeoPoint takes latitude first, in E6: a "lat" extra of "39.915" becomes
                    // 39915000; both extras must be numeric strings or parseDouble throws.
                    GeoPoint  geoPoint = new GeoPoint((int) (Double.parseDouble(lat) * 1E6),(int) (Double.parseDouble(lon) * 1E6));
                    Log.i(TAG, "result end point:Lon:" + geoPoint.getLongitudeE6() + "....lat:" + geoPoint.getLatitudeE6());
                    // Starts a driving search from myPosition to the returned point; its result
                    // arrives in onGetDrivingRouteResult.
                    overitem.SearchButtonProcess(geoPoint);
                }
                break;
            default:
                break;
        }
    }

	
	@Override
	protected void onDestroy() {
		// Stops location updates, destroys the map view, then destroys and clears the shared
		// manager so the next onCreate builds a new one.
		if (mLocClient != null) {
			mLocClient.stop();
		}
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
		// Passes the bundle to the map view so it can store and restore its own state.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	public void testUpdateClick() {
		// Asks for an immediate fix; it still goes through myListener, which ignores every fix
		// after the first.
		mLocClient.requestLocation();
	}

	LocationClient mLocClient;
	
	/**
	 * Loads stations within distance km of myPosition. doInBackground fills and converts the cache
	 * off the UI thread; onPostExecute replaces every overlay and the stations copy on the UI
	 * thread. The GeoPoint parameter is not read, and callers execute it with no arguments.
	 */
	class AsynLoadOilStationTask extends AsyncTask<GeoPoint, Void, List<CustomOverlayItem>>{
		
		@Override
		protected void onPostExecute(List<CustomOverlayItem> result) {
			super.onPostExecute(result);
			// Clears the overlay's items before mGeoList, because the overlay reads mGeoList for
			// its items.
			if (overitem != null) {
				overitem.removeAll();
			}
			mGeoList.clear();
			stations.clear();
			// Clearing removes route overlays too; after clear the location overlay is absent, so
			// the check re-adds it on every run, below the markers added next.
			mMapView.getOverlays().clear();
			if (!mMapView.getOverlays().contains(myLocationOverlay)) {
				mMapView.getOverlays().add(myLocationOverlay);
			}
			// A null result comes from an empty cache or an exception in doInBackground; the map
			// then keeps only the location layer and a toast is shown.
			if (result != null) {
				for (int i = 0; i < result.size(); i++) {
					CustomOverlayItem item = result.get(i);
					addOverlay(item);
				}
				// mGeoList is filled by the addOverlay calls above before it is handed to the
				// overlay.
				overitem.addItem(mGeoList);
				mMapView.getOverlays().add(overitem);
				
				
				// Copies the cache into stations so marker taps can look up station details by
				// name.
				if (DataCache.mapStations != null && DataCache.mapStations.size() > 0) {
					stations.clear();
					for (MapEntry entry : DataCache.mapStations) {
						stations.add(entry);
					}
				}
				
			} else {
				Toast.makeText(mContext, getString(R.string.search_station_error2), Toast.LENGTH_SHORT).show();
			}
			mMapView.refresh();
			// Both popups are hidden, since the markers they pointed at have just been removed.
			asynLoadOilStationTask = null;
			
			 if (mPopViewAfter != null) {
	            	mPopViewAfter.setVisibility(View.GONE);
	         }
	            
	         if (mPopView != null) {
	            	mPopView.setVisibility(View.GONE);
	         }
			
		}

		@Override
		protected List<CustomOverlayItem> doInBackground(GeoPoint... gPoints) {
			try {
				// Clearing first means a request that throws or finds nothing leaves the cache
				// empty, and null is returned.
				DataCache.mapStations.clear();
				if (myPosition != null) {
					Log.i(TAG, "myPosition.getLongitudeE6():" + myPosition.getLongitudeE6() +
							".....myPosition.getLatitudeE6():" + myPosition.getLatitudeE6());
					// Arguments go longitude, latitude, radius, as degree strings: longitude E6
					// 116404000 divided by 1e6 gives "116.404".
					DataUtils.receiverMapPoints(String.valueOf(myPosition.getLongitudeE6()/1e6), String.valueOf(myPosition.getLatitudeE6()/1e6), String.valueOf(distance));
				} else {
					// Before the first fix the request is sent with "0" for both coordinates.
					DataUtils.receiverMapPoints("0", "0", String.valueOf(distance));
				}
				List<CustomOverlayItem> customOverlayItems = null;
				if (DataCache.mapStations != null && DataCache.mapStations.size() > 0) {
					// SortUtils.BubbleSort is given myPosition and runs before the cache is turned
					// into items, so item order follows whatever it leaves in the cache.
					SortUtils.BubbleSort(myPosition);
					customOverlayItems = new ArrayList<CustomOverlayItem>();
					for (MapEntry point : DataCache.mapStations) {
						// posy is passed first and posx second; goMyLocation likewise treats posy
						// as latitude and posx as longitude.
						CustomOverlayItem item = new CustomOverlayItem(Double.parseDouble(point.posy), Double.parseDouble(point.posx), point.stationName, point.address);
						customOverlayItems.add(item);
						Log.i(TAG, "point:" + point.posy + "." + point.posx + "." + point.stationName);
					}
				} 
				return customOverlayItems;
				
			} catch (Exception e1) {
				e1.printStackTrace();

			}
			return null;
			
		}
	}

	private void initMapView() {
		// Enables long presses on the map view.
		mMapView.setLongClickable(true);
		
		
	}

	private void initView() {
		
		bt_choose_distance = (Button) findViewById(R.id.bt_choose_distance);
		bt_choose_distance.setVisibility(android.view.View.VISIBLE);
		bt_choose_distance.setOnClickListener(this);
		
		bt_left = (Button) findViewById(R.id.bt_left);
		// bt_left is only shown in list mode, where it returns to the map through showMapView.
		bt_left.setVisibility(View.GONE);
		bt_left.setText("返回");
		bt_left.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				showMapView();
			}
		});
		
		ll_oil_station_tab_indition = (LinearLayout) findViewById(R.id.ll_oil_station_tab_indition);
		ll_map_container = (LinearLayout) findViewById(R.id.ll_map_container);
		rl_map_container = (RelativeLayout) findViewById(R.id.rl_map_container);
		fl_content_view = (LinearLayout) findViewById(R.id.fl_content_view);
		
		TextView tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setText("油站查询");
		
		iv_map_right_tolist = (ImageView) findViewById(R.id.iv_map_right_tolist);
		iv_map_right_tolist.setVisibility(android.view.View.VISIBLE);
		iv_map_right_tolist.setImageResource(R.drawable.ic_map_top_right_tolist);
		iv_map_right_tolist.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// Switching to list mode: the distance panel is dropped, the map controls are
				// hidden, and loadNearByStation builds the list.
				ll_oil_station_tab_indition.removeAllViews();
				
				iv_map_right_tomap.setVisibility(View.VISIBLE);
				iv_map_right_tolist.setVisibility(View.GONE);
				iv_map_relocation.setVisibility(View.GONE);
				cb_map_routebusy.setVisibility(View.GONE);
				cb_map_satellite.setVisibility(View.GONE);
				bt_left.setVisibility(View.VISIBLE);
				bt_choose_distance.setVisibility(View.GONE);
				loadNearByStation();
			}
		});
		
		iv_map_right_tomap = (ImageView) findViewById(R.id.iv_map_right_tomap);
		iv_map_right_tomap.setImageResource(R.drawable.ic_map_top_right_tomap);
		iv_map_right_tomap.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				showMapView();
			}
		});
		
		iv_map_relocation = (ImageView) findViewById(R.id.iv_map_relocation);
		iv_map_relocation.setOnClickListener(this);
		
		cb_map_routebusy = (CheckBox) findViewById(R.id.cb_map_routebusy);
		cb_map_routebusy.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Both branches pass the checkbox state to setTraffic, so the traffic layer
				// follows the checkbox.
				if (isChecked) {
					mMapView.setTraffic(isChecked);
				} else {
					mMapView.setTraffic(false);
				}
			}
		});
		
		cb_map_satellite = (CheckBox) findViewById(R.id.cb_map_satellite);
		cb_map_satellite.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mMapView.setSatellite(true);
				} else {
					mMapView.setSatellite(false);
				}
			}
		});
	}

	/**
	 * Restores map mode; the list left in fl_content_view is rebuilt on the next switch to list
	 * mode.
	 */
	private void showMapView(){
		bt_left.setVisibility(View.GONE);
		bt_choose_distance.setVisibility(View.VISIBLE);
		
		iv_map_right_tolist.setVisibility(View.VISIBLE);
		ll_map_container.setVisibility(View.VISIBLE);
		rl_map_container.setVisibility(View.VISIBLE);
		iv_map_right_tomap.setVisibility(View.GONE);
		iv_map_relocation.setVisibility(View.VISIBLE);
		cb_map_routebusy.setVisibility(View.VISIBLE);
		cb_map_satellite.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 添加到地图上去
	 * @param overlayItem
	 */
	public void addOverlay(CustomOverlayItem overlayItem){
		// Degrees to E6, latitude first: 39.915 becomes 39915000; the int cast truncates toward
		// zero.
		GeoPoint p1 = new GeoPoint(
                (int) (overlayItem.lat * 1E6),
                (int)(overlayItem.lon * 1E6));
		// The item's title becomes the marker title that onTap matches against stationName, and
		// its text becomes the snippet shown as the address.
		mGeoList.add(new OverlayItem(p1, overlayItem.title, overlayItem.text));
	}
	
	/**
	 * Binds the search callbacks; route callbacks treat error 0 with a non-null result as success
	 * and toast otherwise.
	 */
	private void initSerchListener(){
        mSearch = new MKSearch();
        mSearch.init(app.mBMapManager, new MKSearchListener() {
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
			}
			public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
				if (error == 0 && res != null) {
					// Removes the previous transit or walking overlay before drawing plan 0 of
					// this result.
					if (mMapView.getOverlays().contains(lastOverlay)) {
						mMapView.getOverlays().remove(lastOverlay);
					}
					TransitOverlay routeOverlay = new TransitOverlay(LocationOverlayDemo2.this, mMapView);
	                routeOverlay.setData(res.getPlan(0));
	                mMapView.getOverlays().add(routeOverlay);
	                mMapView.refresh();
	                lastOverlay = routeOverlay;
				} else {
					Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				}
			}
			public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
				if (error == 0 && res != null) {
					if (mMapView.getOverlays().contains(lastOverlay)) {
						mMapView.getOverlays().remove(lastOverlay);
					}
					
					routeOverlay = new RouteOverlay(LocationOverlayDemo2.this, mMapView);
					// 此处仅展示一个方案作为示例
					MKRoute route = res.getPlan(0).getRoute(0);
					int distanceM = route.getDistance();
					// Builds the kilometre text from metres by integer division and remainder:
					// 2350 m gives "2.350".
					String distanceKM = String.valueOf(distanceM/1000) + "." + String.valueOf(distanceM%1000);
					Log.i(TAG1, "距离：" + distanceKM + "公里" + "---节点数量："+route.getNumSteps());
					
					// Step texts are stored before the route is drawn, so doteDetail matches the
					// route on screen.
					setRouteSteps(route);
					routeOverlay.setData(res.getPlan(0).getRoute(0));
	                mMapView.getOverlays().add(routeOverlay);
	                mMapView.refresh();
	                lastOverlay = routeOverlay;
				} else {
					Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				}
			}
			public void onGetAddrResult(MKAddrInfo res, int error) {
				// Only a null result is skipped; startName becomes the full address and
				// currentCity the city used by later searches.
				if (res != null) {
					StringBuffer sb = new StringBuffer();
					sb.append(res.strAddr);
					startName = sb.toString();
					
					MKGeocoderAddressComponent addressComponent = res.addressComponents;
					currentCity = addressComponent.city;
					Log.i(TAG, "current city:" + currentCity);
				}
			}
			// Does not remove earlier routes; the overlay stored in routeOverlay is what a marker
			// tap or the back button removes.
			public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
				if (error == 0 && res != null) {
					routeOverlay = new RouteOverlay(LocationOverlayDemo2.this, mMapView);
					// 此处仅展示一个方案作为示例
					MKRoute route = res.getPlan(0).getRoute(0);
					setRouteSteps(route);
					routeOverlay.setData(route);
                    mMapView.getOverlays().add(routeOverlay);
	                // 执行刷新使生效
	                mMapView.refresh();
				} else {
					Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
			}
			@Override
			public void onGetPoiDetailSearchResult(int arg0, int arg1) {
			}
			@Override
			public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {
			}
			@Override
			public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_map_relocation:
			// Centres the map on the first fix; animateTo gets whatever myPosition holds at the
			// time.
			mMapView.getController().animateTo(myPosition);
			break;
		case R.id.bt_choose_distance://选择距离
			// Acts only in map mode; a second press while the distance panel is showing removes it
			// and stops there.
			if (ll_map_container.getVisibility() == View.VISIBLE) {
				if (ll_oil_station_tab_indition.getChildCount() > 0) {
					//只保留一个子布局
					View childView = ll_oil_station_tab_indition.getChildAt(0);
					String tag = (String) childView.getTag();
					// Any child is removed, so the tab area holds at most the panel added below.
					ll_oil_station_tab_indition.removeAllViews();
					if ("choose_distance".equals(tag) && childView.getVisibility() == View.VISIBLE) {
						//如果当前打开的是距离选择布局则直接返回地图布局
						break;
					} 
				}
				
				final View distance_view = getLayoutInflater().inflate(R.layout.layout_oil_station_distance_subview, null);
				distance_view.setTag("choose_distance");
				
				RadioGroup rg_distances = (RadioGroup) distance_view.findViewById(R.id.rg_distances);
				// Relies on the radio buttons being direct children of the group in the order 0 to
				// 3 used by the listeners below.
				RadioButton button = (RadioButton) rg_distances.getChildAt(distanceSelectIndex);
				button.setChecked(true);
				
				RadioButton rb_2 = (RadioButton) distance_view.findViewById(R.id.rb_2);
				// Each choice hides the panel, records its index and radius, relabels the button
				// and starts a fresh load: rb_5 gives index 1, distance 10 and the label "10 km".
				rb_2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						distance_view.setVisibility(View.GONE);
						distanceSelectIndex = 0;
						distance = 5;
						bt_choose_distance.setText(distance + " km");
						new AsynLoadOilStationTask().execute();
					}
				});
				
				RadioButton rb_5 = (RadioButton) distance_view.findViewById(R.id.rb_5);
				rb_5.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						distance_view.setVisibility(View.GONE);
						distanceSelectIndex = 1;
						distance = 10;
						bt_choose_distance.setText(distance + " km");
						new AsynLoadOilStationTask().execute();
					}
				});
				
				RadioButton rb_10 = (RadioButton) distance_view.findViewById(R.id.rb_10);
				rb_10.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						distance_view.setVisibility(View.GONE);
						distanceSelectIndex = 2;
						distance = 20;
						bt_choose_distance.setText(distance + " km");
						new AsynLoadOilStationTask().execute();
					}
				});
				
				RadioButton rb_20 = (RadioButton) distance_view.findViewById(R.id.rb_20);
				rb_20.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						distance_view.setVisibility(View.GONE);
						distanceSelectIndex = 3;
						distance = 200;
						bt_choose_distance.setText(distance + " km");
						new AsynLoadOilStationTask().execute();
					}
				});
				
				LayoutParams emptyParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// The panel spans the tab area's width and sits above the map until a choice or a
				// second press removes it.
				ll_oil_station_tab_indition.addView(distance_view, emptyParams);
			}
			break;
		}
	}
	
	/**
	 * Copies the cached stations into the list once loading ends, then swaps the map area for a
	 * list built from them. An empty cache leaves the previous station list as it was.
	 */
	private void loadNearByStation(){
		new AsyncTask<Void, Void, Void>(){

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				dismissProgress();
				if (DataCache.mapStations != null && DataCache.mapStations.size() > 0) {
					stations.clear();
					for (MapEntry entry : DataCache.mapStations) {
						stations.add(entry);
					}
				}
				ll_map_container.setVisibility(View.GONE);
				rl_map_container.setVisibility(View.GONE);
				
				fl_content_view.removeAllViews();
				// A new list view is built on each switch, backed by stations; item clicks do
				// nothing, and the adapter calls back into goMyLocation and goDetail through
				// IRefresh.
				ListView listView = new ListView(mContext);
				listView.setDividerHeight(0);
				listView.setCacheColorHint(0);
				Drawable drawable = getResources().getDrawable(R.drawable.item_selector);
				listView.setSelector(drawable);
				listView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
					}
				});
				
				OilStationsAdapter oilStationsAdapter = new OilStationsAdapter(mContext, stations, myPosition, LocationOverlayDemo2.this);
				listView.setAdapter(oilStationsAdapter);
				
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				// Keeps 2 dp free below the list, converted to pixels with Dp2Px.
				params.setMargins(0, 0, 0, TextUtils.Dp2Px(mContext, 2f));
				fl_content_view.addView(listView, params);
				fl_content_view.setBackgroundColor(Color.WHITE);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The task itself is passed so that cancelling the dialog can cancel it.
				showProgress("提示", "正在加载附近加油站", this);
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				return null;
			}
			
		}.execute();
	}
	
	@Override
	protected void showProgress(String title, String message, final AsyncTask<?, ?, ?> task) {
		// A dialog is created only when none is showing; otherwise the existing one is shown again
		// and keeps its earlier task and text.
		if (_pd == null || !_pd.isShowing()) {
			_pd = ProgressDialog.show(this, title, message);
			_pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Only a task still RUNNING is cancelled; cancel(true) may interrupt its
					// background thread.
					if (task != null && task.getStatus() == Status.RUNNING) {
						task.cancel(true);
						System.out.println("Task["+task+"] is cancelled");
					}
					
				}
			});
			_pd.setCancelable(true);
		} else {
			_pd.show();
		}
	}
	
	@Override
	protected void dismissProgress() {
		if (_pd != null && _pd.isShowing()) {
			// cancel() also fires the cancel listener from showProgress; clearing _pd lets the
			// next call create a new dialog.
			_pd.cancel();
			_pd = null;
		}
	}

	
	/**
	 * Puts only this route's step texts into doteDetail, which bt_station_list passes on to
	 * DrivingRouteActivity.
	 */
	private void setRouteSteps(MKRoute route) {
		doteDetail.clear();
		// Steps are added in route order, one entry per step, from index 0 to getNumSteps minus
		// one.
		for (int i = 0; i < route.getNumSteps(); i++) {
			MKStep step = route.getStep(i);
			Log.i(TAG1, "节点信息：" + step.getContent());
			doteDetail.add(step.getContent());
		}
	}

	/**
	 * 发起步行路线规划搜索
	 * @param endPoint
	 */
    void SearchButtonProcess(GeoPoint endPoint) {
    	
    	// Needs myPosition set; nothing here catches the NullPointerException a null start would
    	// cause.
    	Log.i(TAG4, "start point location:lon"+myPosition.getLongitudeE6()+"...lat:"+myPosition.getLatitudeE6());
    	// startName holds the string form of reverseGeocode's return value until onGetAddrResult
    	// replaces it with the address.
    	startName = String.valueOf(mSearch.reverseGeocode(myPosition));
    	// 设置起终点信息
		MKPlanNode stNode = new MKPlanNode();
		stNode.pt = myPosition;
		MKPlanNode enNode = new MKPlanNode();
		enNode.pt = endPoint;
		// 实际使用中请对起点终点城市进行正确的设定
		mSearch.walkingSearch(currentCity, stNode, currentCity, enNode);
    }
    
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation( BDLocation location ) {
            // Only delivered locations are counted, so the first of them reaches the block below.
            // Later periodic fixes leave the overlay and myPosition unchanged.
            if ( location == null )
                 return ;
            index0 ++;
            if( index0 == 1){
                locData.latitude = location.getLatitude();
                locData.longitude = location.getLongitude();
                locData.accuracy = location.getRadius();
                locData.direction = location.getDerect();
                myLocationOverlay.setData(locData);
                mMapView.refresh();          
        		// Converts the fix to E6 for the camera and myPosition: latitude 39.915 becomes
        		// 39915000; the handler message is ignored by mHandler.
        		mMapController.animateTo(new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6)), mHandler.obtainMessage(1));
        		myPosition = new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6));
        		
        		// Resets the radius to 5 km at index 0 and starts the first station load, now that
        		// myPosition is set.
        		if (isFirst) {
        			isFirst = false;
        			distanceSelectIndex = 0;
    				distance = 5;
					new AsynLoadOilStationTask().execute();
				}
            }
        }

        public void onReceivePoi( BDLocation poiLocation ) {
        }  
    }
    
    public class NotifyLister extends BDNotifyListener {
        public void onNotify( BDLocation mlocation, float distance){
        }
    }
    
     /**
      * Marker overlay whose items are read from mGeoList through createItem and size; tapping a
      * marker fills the popups and wires their buttons, and tapping elsewhere hides them.
      */
     class OverItemT extends ItemizedOverlay<OverlayItem> {
    	 
    	public Button bt_station_detail;
    	public Button bt_station_nav;
    	public Button bt_station_list;
    	public Button bt_station_back;
    	/**
    	 * Point of the last tapped marker; the back button animates the map back to it.
    	 */
    	GeoPoint pt;
		 private Context mContext = null;
		 PopupOverlay pop  = null;
		 PopupOverlay pop2=null;
		 Toast mToast = null;
		 Paint paintText = new Paint();
		 /**
		  * Padding for every price table cell, in dp; Dp2Px converts it for each call.
		  */
		 int padding = 5;
		 
		public OverItemT(Drawable marker,Context context, MapView mapView) {
			super(marker, mapView);
			this.mContext = context;
			// The marker drawable is kept after being passed to the superclass.
			this.marker = marker;
			paintText.setAntiAlias(true);
		    paintText.setColor(Color.RED);
		    paintText.setTextSize(20);
		}
    	 
    	 public void clearAllOverlay() {
				mGeoList.clear();
			}

    	protected OverlayItem createItem(int i) {
    		// size and createItem read mGeoList directly, so the overlay sees whatever that list
    		// holds when it asks.
    		return mGeoList.get(i);
    	}

    	public int size() {
    		return mGeoList.size();
    	}

    	private Drawable marker;
    	
    	@Override
    	protected boolean onTap(final int index) {
    		// Removes the route drawn for a previous station before showing this one.
    		mMapView.getOverlays().remove(routeOverlay);
    		System.out.println("item onTap: " + index);
    		pt = mGeoList.get(index).getPoint();
            final TextView tv_text = (TextView) mMapView.findViewById(R.id.tv_text);
            TextView tv_text_address = (TextView) mMapView.findViewById(R.id.tv_text_address);
            TextView tv_phone = (TextView) mMapView.findViewById(R.id.tv_phone);
            TextView tv_cheap = (TextView) mMapView.findViewById(R.id.tv_cheap);
            LinearLayout layout = (LinearLayout) mMapView.findViewById(R.id.ll_list);
            layout.removeAllViews();
            tv_text.setText(mGeoList.get(index).getTitle());
            String address = mGeoList.get(index).getSnippet();
            // Addresses longer than 18 characters are cut: a 25-character snippet keeps its first
            // 18.
            int length = 18;
            if (address.length() > length) {
				address = address.substring(0, length);
			}
            
            tv_text_address.setText("地址:"+address);
            // The snippet stands in for the phone line until a matching station replaces it below.
            tv_phone.setText(mGeoList.get(index).getSnippet());
            // Captured by the bt_station_list listener as the route's end name.
            final String endName = mGeoList.get(index).getTitle();
            
            /************ 遍历加油站信息 ***********/
        	for (int j = 0; j < stations.size(); j++) {
        		MapEntry entry = stations.get(j);
        		// Every station whose stationName equals the marker title updates the popup and
        		// appends its price rows; with no match the popup keeps the title and snippet and
        		// an empty table.
        		if (entry.stationName.equals(mGeoList.get(index).getTitle())) {
        			// tv_cheap is left unchanged when there is no sale message.
        			if (entry.oilStationCodeEntry != null && entry.oilStationCodeEntry.saleMessage.Contains != null) {
        				if (entry.oilStationCodeEntry.saleMessage.Contains.length() > 0) {
        					tv_cheap.setText(entry.oilStationCodeEntry.saleMessage.Contains);
        		        } else {
        		        	tv_cheap.setText("暂无");
        		        }
        			}
            		// The station's localName replaces the marker title in the popup.
            		tv_text.setText(entry.localName);
            		tv_phone.setText("电话:"+entry.StationPhone);
            		
            		/************ 添加加油站价格信息：汽油标号、自助价、零售价 ***********/
        	        if (entry.oilStationCodeEntry != null && entry.oilStationCodeEntry.oils != null && entry.oilStationCodeEntry.oils.size() > 0) {
        				//添加表头到主布局
        				if (entry.oilStationCodeEntry.oils.size() > 0) {
        					LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        					LinearLayout layout_item1 = new LinearLayout(LocationOverlayDemo2.this);
        					layout_item1.setLayoutParams(params1);
        					layout_item1.setOrientation(LinearLayout.HORIZONTAL);
        					layout_item1.setGravity(Gravity.CENTER_VERTICAL);
        					layout_item1.setFocusable(true);
        					layout_item1.setFocusableInTouchMode(true);
        					layout_item1.setBackgroundColor(Color.WHITE);
        					layout.addView(layout_item1);
        					
        					LayoutParams subParams1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        					subParams1.weight = 1;
        					LayoutParams subParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        					subParams.weight = 1.2f;
        					
        					//放入标号
        					TextView textView00 = new TextView(LocationOverlayDemo2.this);
        					textView00.setLayoutParams(subParams1);
        					textView00.setText("燃油标号");
        					textView00.setTextColor(Color.BLACK);
        					textView00.setTextSize(14);
        					textView00.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        					textView00.setGravity(Gravity.CENTER);
        					textView00.setPadding(TextUtils.Dp2Px(LocationOverlayDemo2.this, padding),TextUtils.Dp2Px(LocationOverlayDemo2.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2.this, padding));
        					layout_item1.addView(textView00);
        					// The self-service column is added only when IsSelfHelp is exactly
        					// "True"; the header uses the same 1 and 1.2 weights as the data rows,
        					// so columns line up.
        					if ("True".equals(entry.IsSelfHelp)) {
        						TextView textView11 = new TextView(LocationOverlayDemo2.this);
            					textView11.setLayoutParams(subParams);
            					textView11.setText("自助价");
            					textView11.setTextColor(Color.BLACK);
            					textView11.setTextSize(14);
            					textView11.setGravity(Gravity.CENTER);
            					textView11.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            					textView11.setPadding(TextUtils.Dp2Px(LocationOverlayDemo2.this, padding),TextUtils.Dp2Px(LocationOverlayDemo2.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2.this, padding));
            					layout_item1.addView(textView11);
        					}
        					TextView textView22 = new TextView(LocationOverlayDemo2.this);
        					textView22.setLayoutParams(subParams);
        					textView22.setText("零售价");
        					textView22.setTextColor(Color.BLACK);
        					textView22.setTextSize(14);
        					textView22.setGravity(Gravity.CENTER);
        					textView22.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        					textView22.setPadding(TextUtils.Dp2Px(LocationOverlayDemo2.this, padding),TextUtils.Dp2Px(LocationOverlayDemo2.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2.this, padding));
        					layout_item1.addView(textView22);
        				}
        				
    		        	Log.v("--tags", "--tags:"+entry.oilStationCodeEntry.oils.size());
    		        	// Each oil gets a 1 px black divider and then a row; a missing grade or
    		        	// price shows "--", and prices get a per-litre unit.
    		        	for (int i = 0; i < entry.oilStationCodeEntry.oils.size(); i++) {
    		        		View v_line = new View(LocationOverlayDemo2.this);
    		        		v_line.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
    		        		v_line.setBackgroundColor(Color.BLACK);
    		        		layout.addView(v_line);
    		        		OilPrEntry itemInfo = entry.oilStationCodeEntry.oils.get(i);
    		        		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    		        		LinearLayout layout_item = new LinearLayout(LocationOverlayDemo2.this);
    		        		layout_item.setLayoutParams(params);
    		        		layout_item.setOrientation(LinearLayout.HORIZONTAL);
    		        		layout_item.setGravity(Gravity.CENTER_VERTICAL);
    		        		layout_item.setFocusable(true);
    		        		layout_item.setFocusableInTouchMode(true);
    		        		layout_item.setBackgroundColor(Color.WHITE);
    		        		layout.addView(layout_item);
    		        		
    		        		LayoutParams subParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
    						subParams.weight = 1.2f;
    						
    		        		//放入标号
    						LayoutParams subParams1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
    						subParams1.weight = 1;
    						TextView textView = new TextView(LocationOverlayDemo2.this);
    						textView.setLayoutParams(subParams1);
    						if (JudgeUtils.judgeNotNull(itemInfo.name)) {
    							textView.setText(itemInfo.name);
    						} else {
    							textView.setText("--");
    						}
    						textView.setTextColor(Color.BLACK);
    						textView.setTextSize(14);
    						textView.setGravity(Gravity.CENTER);
    						textView.setSingleLine();
    						textView.setPadding(TextUtils.Dp2Px(LocationOverlayDemo2.this, padding),TextUtils.Dp2Px(LocationOverlayDemo2.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2.this, padding));
    						layout_item.addView(textView);
    						
    						if ("True".equals(entry.IsSelfHelp)) {
    							TextView textView1 = new TextView(LocationOverlayDemo2.this);
        						textView1.setLayoutParams(subParams);
        						if (JudgeUtils.judgeNotNull(itemInfo.ZJJ)) {
        							textView1.setText(itemInfo.ZJJ + "元/升");
        						} else {
        							textView1.setText("--");
        						}
        						textView1.setTextColor(Color.BLACK);
        						textView1.setTextSize(14);
        						textView1.setSingleLine();
        						textView1.setGravity(Gravity.CENTER);
        						textView1.setPadding(TextUtils.Dp2Px(LocationOverlayDemo2.this, padding),TextUtils.Dp2Px(LocationOverlayDemo2.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2.this, padding));
        						layout_item.addView(textView1);
							}
    						
    						TextView textView2 = new TextView(LocationOverlayDemo2.this);
    						textView2.setLayoutParams(subParams);
    						if (JudgeUtils.judgeNotNull(itemInfo.LLJ)) {
    							textView2.setText(itemInfo.LLJ + "元/升");
    						} else {
    							textView2.setText("--");
    						}
    						
    						textView2.setTextColor(Color.BLACK);
    						textView2.setTextSize(14);
    						textView2.setSingleLine();
    						textView2.setGravity(Gravity.CENTER);
    						textView2.setPadding(TextUtils.Dp2Px(LocationOverlayDemo2.this, padding),TextUtils.Dp2Px(LocationOverlayDemo2.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2.this, padding), TextUtils.Dp2Px(LocationOverlayDemo2.this, padding));
    						layout_item.addView(textView2);
    					}
    				}
                }
            }
            
            /************ 全部在地图上显示 ***********/
            TextView tv_text01 = (TextView) mMapView.findViewById(R.id.tv_text01);
            TextView tv_text_address01 = (TextView) mMapView.findViewById(R.id.tv_text_address01);
            // Fills the second popup, which is laid out at pt below but stays hidden here.
            tv_text01.setText(mGeoList.get(index).getTitle());
            tv_text_address01.setText(mGeoList.get(index).getSnippet());
            bt_station_nav = (Button) mMapView.findViewById(R.id.bt_station_nav);
            TextView tv_gohere = (TextView) mMapView.findViewById(R.id.tv_gohere);
            final TextView tv_detail = (TextView) mMapView.findViewById(R.id.tv_detail);
            
            // Starts OilStationGoActivity with the start point in E6 ints and the station's posx
            // and posy strings; each station whose name matches starts one activity.
            tv_gohere.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(LocationOverlayDemo2.this, OilStationGoActivity.class);
					intent.putExtra("startlat", myPosition.getLatitudeE6());
					intent.putExtra("startlon", myPosition.getLongitudeE6());
					
					for (int i = 0; i < stations.size(); i++) {
	            		MapEntry entry = stations.get(i);
	            		if (entry.stationName.equals(mGeoList.get(index).getTitle())) {
	            			intent.putExtra("lon", entry.posx);
	    					intent.putExtra("lat", entry.posy);
	    					
	    					startActivity(intent);
	            		}
					}
					
				}
			});
            
            // Same action as tv_gohere, bound to the popup's navigation button.
            bt_station_nav.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(LocationOverlayDemo2.this, OilStationGoActivity.class);
					intent.putExtra("startlat", myPosition.getLatitudeE6());
					intent.putExtra("startlon", myPosition.getLongitudeE6());
					
					for (int i = 0; i < stations.size(); i++) {
	            		MapEntry entry = stations.get(i);
	            		if (entry.stationName.equals(mGeoList.get(index).getTitle())) {
	            			intent.putExtra("lon", entry.posx);
	    					intent.putExtra("lat", entry.posy);
	    					
	    					startActivity(intent);
	            		}
					}
					
				}
			});
            
            bt_station_detail = (Button) mMapView.findViewById(R.id.bt_station_detail);
            // Uses request code 0 so a result from the detail screen reaches onActivityResult and
            // starts a driving search.
            tv_detail.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					for (int i = 0; i < stations.size(); i++) {
	            		MapEntry entry = stations.get(i);
	            		if (entry.stationName.equals(mGeoList.get(index).getTitle())) {
	            			Intent intent = new Intent(mContext, OilStationDetailActivity.class);
	            			intent.putExtra("lat", myPosition.getLatitudeE6());
	    					intent.putExtra("lon", myPosition.getLongitudeE6());
	                        intent.putExtra("mapEntry", entry);
	                        startActivityForResult(intent, 0);	
	            		}
					}
					
				}
			});
            // Same action as tv_detail, bound to the popup's detail button.
            bt_station_detail.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					for (int i = 0; i < stations.size(); i++) {
	            		MapEntry entry = stations.get(i);
	            		if (entry.stationName.equals(mGeoList.get(index).getTitle())) {
	            			Intent intent = new Intent(mContext, OilStationDetailActivity.class);
	            			intent.putExtra("lat", myPosition.getLatitudeE6());
	    					intent.putExtra("lon", myPosition.getLongitudeE6());
	                        intent.putExtra("mapEntry", entry);
	                        startActivityForResult(intent, 0);	
	            		}
					}
					
				}
			});
            
            // Looked up on the activity rather than the map view, unlike the popup fields above.
            bt_station_back = (Button) findViewById(R.id.bt_station_back);
            bt_station_back.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					
					try {
						//关闭popupwindow
						mPopView.setVisibility(View.GONE);
						mPopViewAfter.setVisibility(View.GONE);
						// Removes the driving route drawn to a station, if any, and keeps the markers
						// and the one location overlay. On any failure both popups are still hidden.
						mMapView.getOverlays().remove(routeOverlay);
						// Re-adds the location overlay if it is missing, so it is added at most
						// once.
						if (!mMapView.getOverlays().contains(myLocationOverlay)) {
							mMapView.getOverlays().add(myLocationOverlay);
						}
						mMapView.getController().animateTo(pt);
						mMapView.refresh();
					} catch (Exception e) {
						mPopViewAfter.setVisibility(View.GONE);
						mPopView.setVisibility(View.GONE);
					} 		
				}
			});
            
            bt_station_list = (Button) findViewById(R.id.bt_station_list);
            bt_station_list.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(mContext, DrivingRouteActivity.class);
                    // Sends the steps of the last walking or driving result under the key
                    // "mapEntry"; the list is empty if no route has arrived yet.
                    intent.putExtra("mapEntry", doteDetail);
                    intent.putExtra("startName", startName);
                    intent.putExtra("endName", endName);
                    startActivity(intent);
				}
			});
            // Anchoring at pt with BOTTOM_CENTER places the popup's bottom edge at the marker;
            // only mPopView is made visible.
            mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, pt, MapView.LayoutParams.BOTTOM_CENTER));
            mPopView.setVisibility(View.VISIBLE);
            mMapView.updateViewLayout(mPopViewAfter, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, pt, MapView.LayoutParams.BOTTOM_CENTER));
           
    		mMapView.getController().animateTo(pt);
    		// One toast is reused, so quick taps update its text instead of queueing several
    		// toasts.
    		if(mToast == null){
    			mToast = Toast.makeText(mContext, getItem(index).getTitle(), Toast.LENGTH_SHORT);
    		}else{
    			mToast.setText(getItem(index).getTitle());
    		}
    		mToast.show();
    		// Returning true consumes the tap, so it does not also reach the map-level onTap.
    		return true;
    	}

    	
    	 /**
    	 * 发起驾车路线规划搜索
    	 */
    	void SearchButtonProcess(GeoPoint endPoint) {
    		// Any exception is swallowed, so with myPosition still null the start-point log throws
    		// and no search is sent.
    		try {
    			Log.i(TAG, "start point location:lon"+myPosition.getLongitudeE6()+"...lat:"+myPosition.getLatitudeE6());
    			// 设置起终点信息
    			MKPlanNode stNode = new MKPlanNode();
    			stNode.pt = myPosition;
    			MKPlanNode enNode = new MKPlanNode();
    			enNode.pt = endPoint;
    			// Driving policy 0 is set before each search; the result arrives in
    			// onGetDrivingRouteResult.
    			mSearch.setDrivingPolicy(0);
    			// 实际使用中请对起点终点城市进行正确的设定
    			mSearch.drivingSearch(currentCity, stNode, currentCity, enNode);
			} catch (Exception e) {
			}
    	}
    	 
    	 
    	
    	
    	@Override
    	public boolean onTap(GeoPoint pt, MapView mapView){
    		// A tap on the map hides both popups; returning false leaves the tap unconsumed for
    		// other handlers.
    		mPopView.setVisibility(View.GONE);
    		mPopViewAfter.setVisibility(View.GONE);
            super.onTap(pt,mapView);
    		return false;
    	}
    }

	/**
	 * Called from the list adapter: returns to map mode and centres the chosen station at zoom 16;
	 * posy "39.9" becomes latitude 39900000.
	 */
	@Override
	public void goMyLocation(MapEntry mapEntry) {
		showMapView();
		double mLatE6 = Double.parseDouble(mapEntry.posy)*1e6;
		double mLonE6 = Double.parseDouble(mapEntry.posx)*1e6;
		GeoPoint point = new GeoPoint((int)mLatE6, (int)mLonE6);
		mMapView.getController().setZoom(16);
		mMapView.getController().animateTo(point);
	}

	@Override
	public void goDetail(MapEntry mapEntry) {
		Intent intent = new Intent(this, OilStationDetailActivity.class);
		intent.putExtra("lat", myPosition.getLatitudeE6());
		intent.putExtra("lon", myPosition.getLongitudeE6());
		intent.putExtra("mapEntry", mapEntry);
		startActivityForResult(intent, 0);
	}
}
