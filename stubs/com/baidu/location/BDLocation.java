// Stand-in for Baidu's location SDK (a device, not served by any registry): one position fix.
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final double latitude, longitude;
	private final String province, city, district, cityCode;

	BDLocation(double latitude, double longitude, String province, String city, String district, String cityCode) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.province = province;
		this.city = city;
		this.district = district;
		this.cityCode = cityCode;
	}

	/**
	 * Always 61 (GPS) in this stub, unlike Baidu's SDK, which reports each fix's actual result
	 * type.
	 */
	public int getLocType() {
		return TypeGpsLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getCityCode() {
		return cityCode;
	}

	/** 定位精度（米）：模拟的设备总报 30 米 */
	public float getRadius() {
		return 30f;
	}

	/** 方向（度）：模拟的设备不动，为 0 */
	public float getDerect() {
		return 0f;
	}
}
