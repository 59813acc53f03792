// Stand-in for Baidu's map SDK (a map renderer that can't be had; no registry serves it): the map
// view, a plain stand-in that lets the project's code run. It keeps the map's state (centre, zoom,
// overlays, markers, my location) and draws no tiles: a plain background with a dot for each
// marker and for my location. Child views (pop-ups, info windows) anchored to a point are placed
// by a Web Mercator projection of the current centre and zoom; a tap near a marker or item reports
// it, and a long press reports the point under the finger.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	private static final float TAP_RADIUS_DP = 24;

	double centerLat = 39.915, centerLng = 116.404;
	float zoom = 12;
	boolean clickEnabled = true;
	private boolean satellite;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final BaiduMap map = new BaiduMap(this);
	MKMapViewListener mapViewListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestures;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (clickEnabled) {
					tap(e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (map.longClickListener != null) {
					map.longClickListener.onMapLongClick(fromPixels(e.getX(), e.getY()));
				}
			}
		});
	}

	/* ---------- 新版接口 ---------- */

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Does nothing in this stub, whereas the real Baidu view shows or hides its zoom buttons.
	 */
	public void showZoomControls(boolean show) {
	}

	/**
	 * Does nothing in this stub, whereas the real view shows or hides its scale bar.
	 */
	public void showScaleControl(boolean show) {
	}

	/**
	 * This and the next two lifecycle calls do nothing in this stub, whereas the real view passes
	 * them on to its map renderer.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	/* ---------- 旧版接口 ---------- */

	public MapController getController() {
		return controller;
	}

	/**
	 * Ignored in this stub, whereas the real old-API view shows or hides its built-in zoom
	 * buttons.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		mapViewListener = listener;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		requestLayout();
		invalidate();
	}

	/**
	 * Ignored in this stub, whereas the real view turns its traffic layer on or off.
	 */
	public void setTraffic(boolean on) {
	}

	/**
	 * Only swaps the plain background colour in onDraw, whereas the real view switches to
	 * satellite imagery.
	 */
	public void setSatellite(boolean on) {
		satellite = on;
		invalidate();
	}

	/**
	 * Empty in this stub, whereas the real view frees its map resources.
	 */
	public void destroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putDouble("mapview.lat", centerLat);
		outState.putDouble("mapview.lng", centerLng);
		outState.putFloat("mapview.zoom", zoom);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey("mapview.zoom")) {
			centerLat = savedInstanceState.getDouble("mapview.lat");
			centerLng = savedInstanceState.getDouble("mapview.lng");
			zoom = savedInstanceState.getFloat("mapview.zoom");
			refresh();
		}
	}

	/** 旧版地图上子视图的位置：锚定在一个地理点上（point 为空时放在左上角）。 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int TOP_LEFT = Gravity.TOP | Gravity.LEFT;
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		final boolean anchored;
		final double lat, lng;
		final int alignment;
		int offsetY;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.anchored = point != null;
			this.lat = point != null ? point.getLatitudeE6() / 1e6 : 0;
			this.lng = point != null ? point.getLongitudeE6() / 1e6 : 0;
			this.alignment = alignment;
		}

		LayoutParams(int width, int height, LatLng point, int alignment) {
			super(width, height);
			this.anchored = point != null;
			this.lat = point != null ? point.latitude : 0;
			this.lng = point != null ? point.longitude : 0;
			this.alignment = alignment;
		}
	}

	/* ---------- 内部：状态、投影、布局、点击 ---------- */

	void setCenter(double lat, double lng) {
		centerLat = lat;
		centerLng = lng;
		refresh();
	}

	private double worldSize() {
		return 256 * Math.pow(2, zoom) * getResources().getDisplayMetrics().density;
	}

	private static double mercatorY(double lat) {
		double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	/** 地理点在本视图中的像素位置 */
	float[] toPixels(double lat, double lng) {
		double w = worldSize();
		double dx = (lng - centerLng) / 360 * w;
		double dy = (mercatorY(lat) - mercatorY(centerLat)) * w;
		return new float[]{(float) (getWidth() / 2.0 + dx), (float) (getHeight() / 2.0 + dy)};
	}

	LatLng fromPixels(float x, float y) {
		double w = worldSize();
		double lng = centerLng + (x - getWidth() / 2.0) / w * 360;
		double my = mercatorY(centerLat) + (y - getHeight() / 2.0) / w;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
		return new LatLng(lat, lng);
	}

	private void tap(float x, float y) {
		float radius = TAP_RADIUS_DP * getResources().getDisplayMetrics().density;
		Marker marker = null;
		float best = radius;
		for (Marker m : map.markers) {
			float d = pixelDistance(m.position.latitude, m.position.longitude, x, y);
			if (d <= best) {
				best = d;
				marker = m;
			}
		}
		if (marker != null && map.markerClickListener != null && map.markerClickListener.onMarkerClick(marker)) {
			return;
		}
		LatLng at = fromPixels(x, y);
		GeoPoint point = new GeoPoint((int) (at.latitude * 1e6), (int) (at.longitude * 1e6));
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			if (overlay instanceof ItemizedOverlay) {
				ItemizedOverlay<?> items = (ItemizedOverlay<?>) overlay;
				int hit = -1;
				best = radius;
				for (int i = 0; i < items.items.size(); i++) {
					GeoPoint p = items.items.get(i).getPoint();
					float d = pixelDistance(p.getLatitudeE6() / 1e6, p.getLongitudeE6() / 1e6, x, y);
					if (d <= best) {
						best = d;
						hit = i;
					}
				}
				if (hit >= 0 && items.onTap(hit)) {
					return;
				}
				if (items.onTap(point, this)) {
					return;
				}
			}
		}
	}

	private float pixelDistance(double lat, double lng, float x, float y) {
		float[] p = toPixels(lat, lng);
		return (float) Math.hypot(p[0] - x, p[1] - y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			float x = 0, y = 0;
			if (lp.anchored) {
				float[] p = toPixels(lp.lat, lp.lng);
				x = p[0];
				y = p[1] + lp.offsetY;
			}
			int horizontal = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
			int vertical = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
			if (horizontal == Gravity.CENTER_HORIZONTAL) {
				x -= w / 2f;
			} else if (horizontal == Gravity.RIGHT) {
				x -= w;
			}
			if (vertical == Gravity.CENTER_VERTICAL) {
				y -= h / 2f;
			} else if (vertical == Gravity.BOTTOM) {
				y -= h;
			}
			child.layout((int) x, (int) y, (int) x + w, (int) y + h);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, (GeoPoint) null, LayoutParams.TOP_LEFT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height, (GeoPoint) null, LayoutParams.TOP_LEFT);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(satellite ? Color.rgb(96, 112, 88) : Color.rgb(236, 232, 222));
		float r = 6 * getResources().getDisplayMetrics().density;
		paint.setColor(Color.RED);
		for (Marker m : map.markers) {
			float[] p = toPixels(m.position.latitude, m.position.longitude);
			canvas.drawCircle(p[0], p[1], r, paint);
		}
		for (Overlay overlay : overlays) {
			if (overlay instanceof ItemizedOverlay) {
				for (OverlayItem item : ((ItemizedOverlay<?>) overlay).items) {
					float[] p = toPixels(item.getPoint().getLatitudeE6() / 1e6, item.getPoint().getLongitudeE6() / 1e6);
					canvas.drawCircle(p[0], p[1], r, paint);
				}
			}
		}
		paint.setColor(Color.BLUE);
		if (map.myLocationEnabled && map.myLocation != null) {
			float[] p = toPixels(map.myLocation.latitude, map.myLocation.longitude);
			canvas.drawCircle(p[0], p[1], r, paint);
		}
		for (Overlay overlay : overlays) {
			if (overlay instanceof MyLocationOverlay && ((MyLocationOverlay) overlay).data != null) {
				LocationData d = ((MyLocationOverlay) overlay).data;
				float[] p = toPixels(d.latitude, d.longitude);
				canvas.drawCircle(p[0], p[1], r, paint);
			}
		}
	}
}
