package com.prinoro.recharge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.drarivo.charge.institute.R;
import com.prinoro.recharge.ui.search.ChargeSearchActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.OlderServer;

/** The older version's stand-in server (started once), the device's position, and the 信息查询 log-in. */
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

	/** Opens 信息查询 and logs in there as the user (the reply comes later). */
	public static ChargeSearchActivity logIn(String user, String password) throws Exception {
		return logIn(Robolectric.buildActivity(ChargeSearchActivity.class).setup().get(), user, password);
	}

	/** Logs in as the user on the 信息查询 screen shown (the reply comes later). */
	public static ChargeSearchActivity logIn(ChargeSearchActivity search, String user, String password) {
		((EditText) search.findViewById(R.id.et_username)).setText(user);
		((EditText) search.findViewById(R.id.et_password)).setText(password);
		search.findViewById(R.id.bt_login).performClick();
		return search;
	}
}
