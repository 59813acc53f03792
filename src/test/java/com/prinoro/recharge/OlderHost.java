package com.prinoro.recharge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import standin.server.OlderServer;

/** The older version's stand-in server (started once), the device's position, and what a screen shows. */
public class OlderHost {
	private static OlderServer server;

	/** Starts the stand-in and points the setting prinoro.host at it, before the app reads it. */
	public static OlderServer server() {
		if (server == null) {
			server = OlderServer.start(0);
			System.setProperty("prinoro.host", "http://127.0.0.1:" + server.port());
		}
		return server;
	}

	/** Puts the device at "lat,lng" (GPS and network fix). */
	public static void locateAt(String latLng) {
		String[] ll = latLng.split(",");
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location l = new Location(provider);
			l.setLatitude(Double.parseDouble(ll[0].trim()));
			l.setLongitude(Double.parseDouble(ll[1].trim()));
			l.setTime(System.currentTimeMillis());
			shadowOf(lm).setProviderEnabled(provider, true);
			shadowOf(lm).setLastKnownLocation(provider, l);
		}
	}

	/** Texts of the shown text views, top to bottom. */
	public static List<String> texts(Activity a) {
		List<String> out = new ArrayList<String>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
		}
	}
}
