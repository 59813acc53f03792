/*
 * Builds one LocationClient per fragment in onCreate with the option set from AppUtils, then lets
 * the subclass attach its listener. onDestroy stops the client only if it is running.
 */
package net.sourceforge.gallarel.fragment;

import android.os.Bundle;

import com.baidu.location.LocationClient;

import net.sourceforge.gallarel.tools.AppUtils;

/**
 * 需要定位的fragment的基类（同 Activity_BaseLocation）
 */
public abstract class Fragment_BaseLocation extends BaseFragment {
	protected LocationClient mLocationClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context outlives the hosting activity, so the client holds no reference
		// to the activity.
		mLocationClient = new LocationClient(getActivity().getApplicationContext());
		mLocationClient.setLocOption(AppUtils.getLocationClientOption());
		setLocationListener();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}

	abstract protected void setLocationListener();
}
