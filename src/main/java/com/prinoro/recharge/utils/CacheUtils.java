/*
 * Keeps one process-wide list of CityBean entries in a static field.
 */
package com.prinoro.recharge.utils;

import com.prinoro.recharge.domain.CityBean;

import java.util.ArrayList;

public class CacheUtils {
    /**
     * 保存当前的城市名称
     */
    public static ArrayList<CityBean> cityName = new ArrayList<>();
}
