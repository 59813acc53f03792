// Stand-in for Baidu's location SDK (a device, not served by any registry): request options.
package com.baidu.location;

public class LocationClientOption {
	boolean needAddress;
	int scanSpan;

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setCoorType(String coorType) {
	}

	/** 连续定位的间隔（毫秒）；小于 1000 时只定位一次 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
