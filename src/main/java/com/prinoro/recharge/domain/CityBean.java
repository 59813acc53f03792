/*
 * Immutable pair: City_ListAdapter reads cityPy only to spot "热门" and shows city as the row text.
 */
package com.prinoro.recharge.domain;


/** 选择城市列表中的一项：拼音分组（热门城市为"热门"）与城市名 */
public class CityBean {
	private final String cityPy;
	private final String city;

	public CityBean(String cityPy, String city) {
		this.cityPy = cityPy;
		this.city = city;
	}

	public String getCityPy() {
		return cityPy;
	}

	public String getCity() {
		return city;
	}
}
