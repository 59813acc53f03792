// Stand-in for Baidu's location SDK (a device, not served by any registry): request options.
package com.baidu.location;

public class LocationClientOption {
	boolean needAddress;

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setCoorType(String coorType) {
	}
}
