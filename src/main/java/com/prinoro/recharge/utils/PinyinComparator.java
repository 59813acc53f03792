/*
 * Orders CityBean objects by comparing PinyinUtils.getPingYin of each city's getCityPy value. An
 * exact "ZQ" result is treated as "CQ".
 */
package com.prinoro.recharge.utils;

import com.prinoro.recharge.domain.CityBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // Casting means any non-CityBean argument throws ClassCastException.
        CityBean book1 = (CityBean) o1;
        CityBean book2 = (CityBean) o2;

        String pinyin1 = PinyinUtils.getPingYin(book1.getCityPy());
        if (pinyin1.equals("ZQ")) {
            pinyin1 = "CQ"; //==将 zq 替换成 cq
        }

        String pinyin2 = PinyinUtils.getPingYin(book2.getCityPy());
        if (pinyin2.equals("ZQ")) {
            pinyin2 = "CQ"; //==将 zq 替换成 cq
        }

        // String.compareTo is case-sensitive, lexicographic ordering.
        return pinyin1.compareTo(pinyin2);
    }
}
