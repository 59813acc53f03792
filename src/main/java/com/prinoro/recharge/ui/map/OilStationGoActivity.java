/*
 * Plans a driving route from the intent's start point to the station and shows it as a map overlay
 * and as numbered step text. The start arrives as integer microdegrees, while the end arrives as
 * decimal-degree strings scaled by 1e6 to match. The search uses the application's shared
 * mBMapManager, and RouteListener handles only driving results.
 */
package com.prinoro.recharge.ui.map;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.drarivo.charge.institute.R;
import com.prinoro.recharge.application.MobileApplication;
import com.prinoro.recharge.ui.BaseActivity;

/**
 * 到这里去：从起点（extras startlat/startlon，微度）到加油站（extras lat/lon，度）的驾车路线，
 * 画在地图上，并逐步列出。
 */
public class OilStationGoActivity extends BaseActivity {
	private MapView mMapView;
	private TextView tv_route;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_oil_station_go);
		((TextView) findViewById(R.id.tv_title_text)).setText("到这里去");
		Button bt_left = (Button) findViewById(R.id.bt_left);
		bt_left.setVisibility(View.VISIBLE);
		bt_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mMapView = (MapView) findViewById(R.id.bmapView);
		tv_route = (TextView) findViewById(R.id.tv_route);
		MKPlanNode start = new MKPlanNode();
		// Missing extras default to 0, which places the start at 0,0.
		start.pt = new GeoPoint(getIntent().getIntExtra("startlat", 0), getIntent().getIntExtra("startlon", 0));
		MKPlanNode end = new MKPlanNode();
		try {
			// For example, lat "30.5" becomes 30500000. The int cast truncates any fraction left
			// after scaling.
			end.pt = new GeoPoint((int) (Double.parseDouble(getIntent().getStringExtra("lat")) * 1e6),
					(int) (Double.parseDouble(getIntent().getStringExtra("lon")) * 1e6));
		} catch (Exception e) {
			tv_route.setText("抱歉，未找到结果");
			return;
		}
		mMapView.getController().animateTo(end.pt);
		MKSearch search = new MKSearch();
		search.init(MobileApplication.getInstance().mBMapManager, new RouteListener());
		search.setDrivingPolicy(0);
		search.drivingSearch("", start, "", end);
	}

	@Override
	protected void onResume() {
		// Forwarded so the map view pauses and resumes along with the screen.
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Runs even when onCreate returned early, because mMapView is assigned before the parse
		// that may fail.
		mMapView.destroy();
		super.onDestroy();
	}

	private class RouteListener implements MKSearchListener {
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
			// A non-zero error or a null result leaves only the not-found text and no overlay.
			if (error != 0 || res == null) {
				tv_route.setText("抱歉，未找到结果");
				return;
			}
			// Only the first plan's first route is drawn and listed.
			MKRoute route = res.getPlan(0).getRoute(0);
			RouteOverlay overlay = new RouteOverlay(OilStationGoActivity.this, mMapView);
			overlay.setData(route);
			mMapView.getOverlays().add(overlay);
			mMapView.refresh();
			// Integer division drops the last two digits before the floating division, so 12345
			// shows as 12.3.
			StringBuilder sb = new StringBuilder("全程约" + route.getDistance() / 100 / 10.0 + "公里");
			for (int i = 0; i < route.getNumSteps(); i++) {
				sb.append('\n').append(i + 1).append(": ").append(route.getStep(i).getContent());
			}
			tv_route.setText(sb);
		}

		/**
		 * The remaining callbacks are required by the interface and do nothing here.
		 */
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
		}

		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		}

		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		}

		public void onGetAddrResult(MKAddrInfo res, int error) {
		}

		public void onGetBusDetailResult(MKBusLineResult res, int error) {
		}

		public void onGetPoiDetailSearchResult(int type, int error) {
		}

		public void onGetShareUrlResult(MKShareUrlResult res, int type, int error) {
		}

		public void onGetSuggestionResult(MKSuggestionResult res, int error) {
		}
	}
}
