// Stand-in for Baidu's location SDK (a device, not served by any registry): nearness notices.
package com.baidu.location;

public abstract class BDNotifyListener {
	public void onNotify(BDLocation location, float distance) {
	}
}
