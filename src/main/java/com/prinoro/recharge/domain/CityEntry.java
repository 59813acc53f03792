/*
 * Plain holder in which type starts as an empty list rather than null.
 */
package com.prinoro.recharge.domain;

import java.util.ArrayList;
import java.util.List;

/** 地理编码结果中的一个地址组成部分 */
public class CityEntry {
	public String longName, shortName;
	public List<String> type = new ArrayList<String>();
}
