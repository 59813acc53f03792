// Stand-in for Baidu's map search service (a map service that can't be had; no registry serves
// it): the place data that the stand-in searches answer from. It is not part of Baidu's SDK. The
// places come from the class-path file places.json beside this class (name, address, city,
// latitude, longitude), all in the stand-in server's cities (stubs/standin/server/data/cities.json,
// which holds no coordinates), and the stand-in server's stations (standin/server/data/stations.json:
// stationname, address, latitude, longitude; the city is the address up to "市"). A plain stand-in
// that lets the project's code run.
package com.baidu.mapapi.search;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Places {
	public static class Place {
		public final String name, address, city;
		public final LatLng location;

		Place(String name, String address, String city, LatLng location) {
			this.name = name;
			this.address = address;
			this.city = city;
			this.location = location;
		}
	}

	private static List<Place> places;

	public static synchronized List<Place> all() {
		if (places == null) {
			places = load();
		}
		return places;
	}

	/** 名称含关键字的地点；城市为空时不限城市（"北京市" 与 "北京" 视为同一城市） */
	public static List<Place> suggest(String keyword, String city) {
		List<Place> found = new ArrayList<Place>();
		if (keyword == null || keyword.trim().length() == 0) {
			return found;
		}
		for (Place p : all()) {
			if (p.name.contains(keyword.trim()) && (isEmpty(city) || sameCity(city, p.city))) {
				found.add(p);
			}
		}
		return found;
	}

	/** 离该点最近的地点，没有地点时为 null */
	public static Place nearest(LatLng point) {
		Place best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Place p : all()) {
			double d = DistanceUtil.getDistance(point, p.location);
			if (d < bestDistance) {
				bestDistance = d;
				best = p;
			}
		}
		return best;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static boolean sameCity(String a, String b) {
		return strip(a).equals(strip(b));
	}

	private static String strip(String city) {
		city = city.trim();
		return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
	}

	private static List<Place> load() {
		try {
			List<Place> result = new ArrayList<Place>();
			String text = read("/com/baidu/mapapi/search/places.json");
			if (text != null) {
				JSONArray array = new JSONArray(text);
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					result.add(new Place(o.getString("name"), o.getString("address"), o.getString("city"),
							new LatLng(o.getDouble("lat"), o.getDouble("lng"))));
				}
			}
			text = read("/standin/server/data/stations.json");
			JSONArray stations = new JSONArray(text == null ? "[]" : text);
			for (int i = 0; i < stations.length(); i++) {
				JSONObject o = stations.getJSONObject(i);
				String address = o.getString("address");
				result.add(new Place(o.getString("stationname"), address, address.substring(0, address.indexOf('市') + 1),
						new LatLng(o.getDouble("latitude"), o.getDouble("longitude"))));
			}
			return Collections.unmodifiableList(result);
		} catch (JSONException e) {
			throw new IllegalStateException("bad place data", e);
		}
	}

	private static String read(String resource) {
		InputStream in = Places.class.getResourceAsStream(resource);
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(resource, e);
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
	}
}
