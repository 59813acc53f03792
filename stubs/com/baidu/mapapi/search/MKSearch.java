// Stand-in for Baidu's map search service (a map service that can't be had; no registry serves
// it): the old API's search. Answers come asynchronously on the main thread to the listener given
// to init. Routes are a straight line between the two nodes, with the great-circle distance; the
// reverse geocode answers the nearest place of the stand-in's place data (Places). A plain
// stand-in that lets the project's code run.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MKSearch {
	/** 无结果时回调的错误码（0 为成功） */
	private static final int ERROR_NO_RESULT = 1;
	private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

	private final Handler main = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int setDrivingPolicy(int policy) {
		return 0;
	}

	public int reverseGeocode(GeoPoint point) {
		final Places.Place place = point == null ? null
				: Places.nearest(new LatLng(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6));
		main.post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (place == null) {
					listener.onGetAddrResult(null, ERROR_NO_RESULT);
				} else {
					MKAddrInfo info = new MKAddrInfo();
					info.strAddr = place.address;
					info.addressComponents = new MKGeocoderAddressComponent();
					info.addressComponents.city = place.city;
					listener.onGetAddrResult(info, 0);
				}
			}
		});
		return 0;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKRoute route = route(start, end, "步行");
		main.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(route == null ? null : new MKWalkingRouteResult(new MKRoutePlan(route)),
							route == null ? ERROR_NO_RESULT : 0);
				}
			}
		});
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKRoute route = route(start, end, "行驶");
		main.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(route == null ? null : new MKDrivingRouteResult(new MKRoutePlan(route)),
							route == null ? ERROR_NO_RESULT : 0);
				}
			}
		});
		return 0;
	}

	/** 起点到终点的直线路线：一步说明方向和距离，一步到达终点 */
	private static MKRoute route(MKPlanNode start, MKPlanNode end, String verb) {
		if (start == null || end == null || start.pt == null || end.pt == null) {
			return null;
		}
		int distance = (int) Math.round(DistanceUtil.getDistance(start.pt, end.pt));
		List<MKStep> steps = new ArrayList<MKStep>();
		steps.add(new MKStep("从起点向" + direction(start.pt, end.pt) + "方向" + verb + distanceText(distance)));
		steps.add(new MKStep("到达终点"));
		return new MKRoute(distance, steps);
	}

	private static String direction(GeoPoint from, GeoPoint to) {
		double lat1 = Math.toRadians(from.getLatitudeE6() / 1e6), lat2 = Math.toRadians(to.getLatitudeE6() / 1e6);
		double dLng = Math.toRadians((to.getLongitudeE6() - from.getLongitudeE6()) / 1e6);
		double bearing = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2),
				Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng)));
		return DIRECTIONS[(int) Math.round((bearing + 360) % 360 / 45) % 8];
	}

	private static String distanceText(int metres) {
		return metres < 1000 ? metres + "米" : String.format(java.util.Locale.US, "%.1f公里", metres / 1000.0);
	}
}
