/*
 * Shows a paged list of fuel stations near the device and hands the one the user taps back to the
 * calling screen. getData checks the network, asks for location permission or starts the location
 * client; the listener registered in setLocationListener stops the client after one fix and passes
 * longitude and latitude to getNearbyOilStation, whose callback replaces or extends the list. The
 * fields pageNum, isPull, isLoadAll and isFirstLoad are shared by the pull handlers, the retry
 * hint and the request callback, and decide whether a reply replaces or appends rows. Pull-up
 * reuses the last coordinates instead of locating again.
 */
package net.sourceforge.gallarel.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drarivo.charge.institute.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sourceforge.gallarel.bean.NearbyOilStationInfo;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.httputils.HttpParseData;
import net.sourceforge.gallarel.httputils.HttpRequestHelper;
import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.view.ProgressHUD;

public class Activity_NearbyOilStationList extends Activity_BaseLocation implements OnClickListener{
	
	private ImageView iv_left;
	private TextView tv_title;
	
	private NearbyOilStationAdapter adapter_nearbyStation;
	private List<NearbyOilStationInfo> list_nearbyStation;
	private PullToRefreshListView lv_nearbyStation;
	private TextView tv_hint;
	
	/**
	 * One-based page index sent with each request; it only advances when a full page comes back.
	 */
	private int pageNum = 1;
	/**
	 * Page length sent to the server and also the threshold for deciding that every station has
	 * been loaded.
	 */
	private int pageSize = 5;
	private boolean isLoadAll = false;
	/**
	 * True when the next reply should replace the list (pull-down, retry, first load); false when
	 * it should be appended (pull-up).
	 */
	private boolean isPull = true;
	/**
	 * While true, the progress dialog is shown and failures replace the list with the tappable
	 * hint; afterwards failures only show a toast and keep the list visible.
	 */
	private boolean isFirstLoad = true;
	
	private ProgressHUD dialog;            //加载框
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearbyoilstationlist);

		initView();
		initData();
		
	}

	private void initView() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("附近加油站");
		
		lv_nearbyStation = (PullToRefreshListView) findViewById(R.id.lv_nearbystation);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_hint.setOnClickListener(this);
	}
	
	private void initData() {
		list_nearbyStation = new ArrayList<NearbyOilStationInfo>();
		adapter_nearbyStation = new NearbyOilStationAdapter();
		lv_nearbyStation.setAdapter(adapter_nearbyStation);
		
		lv_nearbyStation.setMode(Mode.BOTH);
		
		lv_nearbyStation.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();    
                // Subtracts one from the clicked position to index the data list; the chosen
                // station goes back under result code 10 and this extra key, so the bean must be
                // Serializable.
                intent.putExtra("nearbyoilstationinfo", (Serializable)list_nearbyStation.get(position-1));      
                setResult(10, intent);    
                finish();
			}
		});
		
		lv_nearbyStation.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadAll = false;
				lv_nearbyStation.setMode(Mode.BOTH);
				pageNum = 1;
				isPull = true;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(!isLoadAll){
					isPull = false;
					// Loads the next page at the coordinates of the last request without starting
					// the location client again.
					getNearbyOilStation(lastLng, lastLat);
				}else{
					// With everything loaded there is no request to end the refresh, so the
					// indicator is closed after 300 ms and the user is told there is nothing more.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							lv_nearbyStation.onRefreshComplete();
							toShow("已加载全部数据");
						}
					}, 300);
					
				}
			}
		});
		
		getData();
	}
	
	public void getData(){
		
		if(AppUtils.isNetworkAvaiable(mContext)){
			
			
			// Skips the whole step while a fix is already in progress, so overlapping pulls do not
			// start the client twice.
			if(!mLocationClient.isStarted()){
				if(isFirstLoad){
					dialog = ProgressHUD.show(this, "", false, true, null);
				}
				
				if (!AppUtils.isAllPermissionGranted(mContext,new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION  })) {
		            // Request code 201 is matched in onRequestPermissionsResult, which starts the
		            // location client once the user grants both permissions.
		            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 201);
		        } else {
		            mLocationClient.start();
		        }
			}
			
		}else{
			lv_nearbyStation.setVisibility(View.GONE);
			tv_hint.setVisibility(View.VISIBLE);
			tv_hint.setText("网络不可用，请检查网路");
			// No request is made here, so the pull indicator has to be closed explicitly after a
			// short delay.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					lv_nearbyStation.onRefreshComplete();
				}
			}, 300);
		}
	}
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
	    switch (requestCode) {
        case 201:    //定位

        	// On denial the dialog and the refresh indicator are closed and the list is left as it
        	// was.
        	if (AppUtils.isAllPermissionGranted(mContext,permissions)) {
        		mLocationClient.start();
            } else {

            	AppUtils.dismissDialog(dialog);
            	new Handler().postDelayed(new Runnable() {
        			public void run() {
        				lv_nearbyStation.onRefreshComplete();
        			}
        		}, 300);
            }
            break;
        
        default:
            break;

	    }
	}

	@Override
	protected void setLocationListener() {
		mLocationClient.registerLocationListener(new BDLocationListener() {
			
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Stopped on the first callback so that each getData call produces one fix and one
				// station request.
				mLocationClient.stop();
				
				if (location != null) {
					
					// Only GPS and network fixes carry usable coordinates; every other location
					// type is handled as a failure.
					if (location.getLocType() == BDLocation.TypeGpsLocation)
					{//GPS定位结果
						getNearbyOilStation(location.getLongitude()+"",location.getLatitude()+"");
					}else if(location.getLocType() == BDLocation.TypeNetWorkLocation){
						//网络定位
						getNearbyOilStation(location.getLongitude()+"",location.getLatitude()+"");
					}else{
						getLocationFaile();
					}
					
				}else{
					getLocationFaile();
				}
				
			}
		});
		
		
	}
	
	private void getLocationFaile(){
		// The first failure replaces the list with the hint, which can be tapped to retry; later
		// failures keep the list on screen.
		AppUtils.dismissDialog(dialog);
		lv_nearbyStation.onRefreshComplete();
		if(isFirstLoad){
			lv_nearbyStation.setVisibility(View.GONE);
			tv_hint.setVisibility(View.VISIBLE);
			tv_hint.setText("定位失败");
			isFirstLoad = false;
		}else{
			lv_nearbyStation.setVisibility(View.VISIBLE);
			tv_hint.setVisibility(View.GONE);
			tv_hint.setText("定位失败");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_hint:
			// Setting isFirstLoad again makes the retry show the progress dialog and report errors
			// through the hint, as on first launch.
			isFirstLoad = true;
			isLoadAll = false;
			lv_nearbyStation.setMode(Mode.BOTH);
			pageNum = 1;
			isPull = true;
			getData();
			break;

		case R.id.iv_left:
			finish();
			break;
			
		default:
			break;
		}
	}
	
	String lastLng = "";
	String lastLat = "";
	/**
	 * Records the coordinates for later pull-ups, then requests the page given by pageNum and
	 * pageSize; the callback ends the refresh indicator and dismisses the dialog on success and
	 * failure alike.
	 */
	public void getNearbyOilStation(String lng,String lat){
		Log.i("", "vvvvvvvvvvvvvvvvvvvvvvvcccc");
		
		lastLng = lng;
		lastLat = lat;
		HttpRequestHelper.getNearbyOilStation("0","","","",lng,lat,pageNum+"",pageSize+"",new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				lv_nearbyStation.onRefreshComplete();
				AppUtils.dismissDialog(dialog);
				
				Map<String, Object> result = HttpParseData.parseNearbyOilStation(response);
				// A null parse result is handled like a server-reported failure.
				if(result != null){
					ResultMessage resultMsg = (ResultMessage) result.get("resultmsg");
					if(resultMsg.result){
						
						lv_nearbyStation.setVisibility(View.VISIBLE);
						tv_hint.setVisibility(View.GONE);
						
						// number of stations returned by this page
						int pageCount;
						if(isPull){
							// Replacing the field is enough because the adapter reads
							// list_nearbyStation on every call.
							list_nearbyStation = (List<NearbyOilStationInfo>) result.get("list_station");
							adapter_nearbyStation.notifyDataSetChanged();
							pageCount = list_nearbyStation.size();
							if(list_nearbyStation.size() == 0){
								lv_nearbyStation.setVisibility(View.GONE);
								tv_hint.setVisibility(View.VISIBLE);
								tv_hint.setText("无附近加油站数据");
							}
						}else{
							List<NearbyOilStationInfo> list = (List<NearbyOilStationInfo>) result.get("list_station");
							list_nearbyStation.addAll(list);
							adapter_nearbyStation.notifyDataSetChanged();
							pageCount = list.size();
						}
						
						// Example: with pageSize 5, a page of 5 moves pageNum from 1 to 2; a
						// following page of 3 marks everything loaded and limits the list to
						// pull-down.
						if(pageCount < pageSize){
							isLoadAll = true;
							lv_nearbyStation.setMode(Mode.PULL_FROM_START);
							toShow("已加载全部数据");
						}else{
							pageNum++;
						}
						
						if(isFirstLoad){
							isFirstLoad = false;
						}
						
					}else{
						if(isFirstLoad){
							lv_nearbyStation.setVisibility(View.GONE);
							tv_hint.setVisibility(View.VISIBLE);
							tv_hint.setText("附近加油站获取失败，点击重试");
							isFirstLoad = false;
						}else{
							lv_nearbyStation.setVisibility(View.VISIBLE);
							tv_hint.setVisibility(View.GONE);
							toShow("加载失败");
						}
					}
				}else{
					if(isFirstLoad){
						lv_nearbyStation.setVisibility(View.GONE);
						tv_hint.setVisibility(View.VISIBLE);
						tv_hint.setText("附近加油站获取失败，点击重试");
						isFirstLoad = false;
					}else{
						lv_nearbyStation.setVisibility(View.VISIBLE);
						tv_hint.setVisibility(View.GONE);
						toShow("加载失败");
					}
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				lv_nearbyStation.onRefreshComplete();
				AppUtils.dismissDialog(dialog);
				
				// Unlike the other failure paths, isFirstLoad is left unchanged here.
				if(isFirstLoad){
					lv_nearbyStation.setVisibility(View.GONE);
					tv_hint.setVisibility(View.VISIBLE);
					tv_hint.setText("附近加油站获取失败，点击重试");
				}else{
					lv_nearbyStation.setVisibility(View.VISIBLE);
					tv_hint.setVisibility(View.GONE);
					toShow("加载失败");
				}
				
			}
		});
	}
	
	/**
	 * Reads the activity's current list on every call, so no data is copied into the adapter.
	 */
	class NearbyOilStationAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list_nearbyStation.size();
		}

		@Override
		public NearbyOilStationInfo getItem(int position) {
			return list_nearbyStation.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click handler uses the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled and their two text views are cached in a ViewHolder stored as the
			// view tag, so findViewById runs only when a row is first inflated.
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_nearbyoilstation_item,parent,false);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.tv_distance = (TextView)convertView.findViewById(R.id.tv_distance);
				
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			viewHolder.tv_name.setText(list_nearbyStation.get(position).stationname);
			
			// Distances of 1000 or more are divided by 1000 and shown in kilometres, e.g. 1500
			// becomes 1.5 before formatting; smaller values are shown in metres.
			if(list_nearbyStation.get(position).distance >= 1000.0){
				String distance = AppUtils.getDoubleDigit(list_nearbyStation.get(position).distance/1000.0);
				viewHolder.tv_distance.setText("距您"+distance+"公里");
			}else{
				viewHolder.tv_distance.setText("距您"+AppUtils.getDoubleDigit(list_nearbyStation.get(position).distance)+"米");
			}
			
			return convertView;
		}
		
	}
	
	class ViewHolder{
		TextView tv_name;
		TextView tv_distance;
	}
}
