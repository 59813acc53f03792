// Stand-in for Baidu's map SDK (a map renderer that can't be had; no registry serves it): the position
// shown as "my location" on the newer API's map; a plain stand-in that lets the project's code
// run.
package com.baidu.mapapi.map;

public class MyLocationData {
	final double latitude;
	final double longitude;

	MyLocationData(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public static class Builder {
		private double latitude, longitude;

		public Builder direction(float direction) {
			return this;
		}

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(latitude, longitude);
		}
	}
}
