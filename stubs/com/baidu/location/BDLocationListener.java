// Stand-in for Baidu's location SDK (a device, not served by any registry): receives a position.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	default void onReceivePoi(BDLocation poiLocation) {
	}
}
