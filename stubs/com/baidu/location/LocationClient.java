// Stand-in for Baidu's location SDK (the device's position; not served by any registry). start()
// reports, on the main thread, the position given by the setting app.location
// ("latitude,longitude,province,city,district,citycode"), by default a point in 北京; again every
// scan span when one of 1 s or more is set, and once more on requestLocation().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final String DEFAULT = "39.915,116.404,北京市,北京市,东城区,131";
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		report(option.scanSpan >= 1000);
	}

	/** 立即再报一次位置 */
	public int requestLocation() {
		report(false);
		return 0;
	}

	/** 在主线程上报告位置；repeat 时按 scanSpan 间隔一直报，直到 stop() */
	private void report(final boolean repeat) {
		String[] f = System.getProperty("app.location", DEFAULT).split(",");
		boolean address = option.needAddress;
		final BDLocation location = new BDLocation(Double.parseDouble(f[0]), Double.parseDouble(f[1]),
				address ? f[2] : null, address ? f[3] : null, address ? f[4] : null, address ? f[5] : null);
		main.post(new Runnable() {
			public void run() {
				if (started) {
					for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
						l.onReceiveLocation(location);
					}
					if (repeat) {
						main.postDelayed(this, option.scanSpan);
					}
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
