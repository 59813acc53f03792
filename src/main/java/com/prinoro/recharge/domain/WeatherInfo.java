/*
 * Plain holder in which every field, temperatures included, is a string.
 */
package com.prinoro.recharge.domain;


/** 城市天气：maxTemp/minTemp 为最高/最低温度 */
public class WeatherInfo {
	public String city, cityId, description, img1, img2, maxTemp, minTemp, pTime;
}
