/*
 * Callbacks a map entry uses for locating or opening details.
 */
package com.prinoro.recharge.utils;

import com.prinoro.recharge.domain.MapEntry;

public interface IRefresh {
    void goMyLocation(MapEntry entry);//===点击定位到我的位置

    void goDetail(MapEntry entry);//===点击跳转至详情
}
