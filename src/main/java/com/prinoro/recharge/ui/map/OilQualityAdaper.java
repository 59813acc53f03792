package com.prinoro.recharge.ui.map;

/** 油站查询里按油品排序的列表（界面只声明了这个类型的字段） */
public class OilQualityAdaper {
}
