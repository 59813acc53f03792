/*
 * Holds public references to the views of one list row, so an adapter can keep views it has
 * already found instead of looking them up again for each bind.
 */
package com.prinoro.recharge.utils;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 描述：使用 ViewHolder
 */

public class ViewHolder {
    /** 店名 */
    public TextView tv_name;
    /** 套餐种类 */
    public TextView tv_cheap;
    /** 距离 */
    public TextView tv_distance;
    /** 店图片 */
    public ImageView iv_icon;
    /** 店地址 */
    public TextView tv_address;
    public LinearLayout layout;
    public TextView tv_go_call;
    /** go详情 */
    public TextView tv_go_detail;
    /** 定位 */
    public TextView tv_go_location;
    /** 电话号码 */
    public TextView tv_phone;

}
