/*
 * Orders purchase records by the year and month of payTime, newest first; the day and time are
 * ignored.
 */
package com.privevel.mobile.hisports.grouplistview;

import java.util.Comparator;

import net.sourceforge.gallarel.bean.AddOilRecordBean;

/**
 * 比较器，按支付时间的年月倒序排列
 */
public class PurchaseOilGroupListDataComparator  implements Comparator<AddOilRecordBean> {

	@Override
	public int compare(AddOilRecordBean o1, AddOilRecordBean o2) { 
		
		int result=-1;
		String date1=o1.payTime.substring(0,10);
		String date2=o2.payTime.substring(0,10);
		String[] s=date1.split("-");
		String[] s2=date2.split("-");
		int year1=Integer.valueOf(s[0]);
		int year2=Integer.valueOf(s2[0]);
		int month1=Integer.valueOf(s[1]);
		int month2=Integer.valueOf(s2[1]);
		// Records from the same month compare equal, so a stable sort such as Collections.sort
		// keeps their prior order.
		if(year1>year2){
			result=-1;
		}else if(year1==year2){
			if(month1>month2){
			  result=-1;
			}else if(month1==month2){
			  result=0;
			}else{
			  result=1;
			}
		}else{
			result=1;
		}
		return result;
	}

}
