/*
 * Works out which last digits of a licence plate are restricted from driving today and returns a
 * display string. getLimitNumber reads the current date through a GregorianCalendar and passes the
 * year, month, day and day of week to queryByDate. queryByDate picks one of five digit pairs from
 * hard-coded weekday rotations. The singleton holds no state, so the static method can also be
 * called directly.
 */
package com.prinoro.recharge.logic.map;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class GenaLimitNumber {
	private static GenaLimitNumber instance = new GenaLimitNumber();

	private GenaLimitNumber(){};
	public static GenaLimitNumber getInstance(){
		return instance;
	}
	
	/**
	 * The calendar is created without arguments, so it uses the device's default time zone and
	 * locale.
	 */
	public String getLimitNumber(){
		Calendar d = new GregorianCalendar();
		Date todayDate = new Date();
		d.setTime(todayDate);
	  	int year = d.get(Calendar.YEAR);
	  	// Calendar.MONTH is zero-based, so month is passed on as 1 to 12.
	  	int month = d.get(Calendar.MONTH) + 1;
	  	int day = d.get(Calendar.DATE);
	  	// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and queryByDate only maps 2 to 6,
	  	// which are Monday to Friday.
	  	int weekDay = d.get(Calendar.DAY_OF_WEEK);
		return queryByDate(year,month,day,weekDay);
	}
	
	/**
	 * Starts from the no-restriction message and overwrites it only when the year, the date window
	 * and the weekday all match. Weekends, any year other than 2012 or 2013, and dates outside the
	 * listed windows return the default. Each later window shifts the pairs by one. For example,
	 * weekday 2 gives "4,9" in the first 2012 window, "3,8" in the second, "2,7" in the third and
	 * in the first 2013 window, and "1,6" in the last.
	 */
	public static String queryByDate(int year,int month,int day,int weekday) {

		String limitedNumber = "您的车今天不限行~";
		//设置今日限号
		//Sunday Of Week is the first day，then is Monday，
		//In Calendar,the Sunday Of Week valued 1 
		String limitedNumber0 = "今日限行号：1,6";
		String limitedNumber1 = "今日限行号：2,7";
		String limitedNumber2 = "今日限行号：3,8";
		String limitedNumber3 = "今日限行号：4,9";
		String limitedNumber4 = "今日限行号：5,0";
		switch (year) {
		case 2012:
			  if ((month == 4 && day >= 9  ) || month == 5 ||month == 6 ||
			  (month == 7&&day <= 6)) {
			  	  switch (weekday) {
	
				  case 2:
				  	limitedNumber = limitedNumber3;
				  	break;
				  case 3:
				  	limitedNumber = limitedNumber4;
				  	break;
				  case 4:
				  	limitedNumber = limitedNumber0;
				  	break;
				  case 5:
				  	limitedNumber = limitedNumber1;
				  	break;
				  case 6:
				  	limitedNumber = limitedNumber2;
				  	break;
			   }
			   // This break leaves the year switch once a window has matched, so the later windows
			   // are never tested.
			   break;
			  }
			  if ((month == 7 && day >= 7  ) || month == 8 ||month == 9 ||
			  (month == 10&&day <= 5)) {
			  	  switch (weekday) {
	
				  case 2:
				  	limitedNumber = limitedNumber2;
				  	break;
				  case 3:
				  	limitedNumber = limitedNumber3;
				  	break;
				  case 4:
				  	limitedNumber = limitedNumber4;
				  	break;
				  case 5:
				  	limitedNumber = limitedNumber0;
				  	break;
				  case 6:
				  	limitedNumber = limitedNumber1;
				  	break;
			   }
			   break;
			  }
			  if ((month == 10 && day >= 6  ) || month == 11 ||
			  (month == 12&&day <= 31)) {
			  	  switch (weekday) {
	
				  case 2:
				  	limitedNumber = limitedNumber1;
				  	break;
				  case 3:
				  	limitedNumber = limitedNumber2;
				  	break;
				  case 4:
				  	limitedNumber = limitedNumber3;
				  	break;
				  case 5:
				  	limitedNumber = limitedNumber4;
				  	break;
				  case 6:
				  	limitedNumber = limitedNumber0;
				  	break;
			   }
			   break;
			  }
			  // Reached when no 2012 window matched, for example month 3, which leaves the default
			  // message.
			  break;
		case 2013:

		       // Continues the third 2012 rotation, giving each weekday the same pair as that
		       // block.
		       if (month == 1 && day >= 1 && day <= 4) {
				   switch (weekday) {
				   case 2:
				   	limitedNumber = limitedNumber1;
				   	break;
				   case 3:
				   	limitedNumber = limitedNumber2;
				   	break;
				   case 4:
				   	limitedNumber = limitedNumber3;
				   	break;
				   case 5:
				   	limitedNumber = limitedNumber4;
				   	break;
				   case 6:
				   	limitedNumber = limitedNumber0;
				   	break;
			   }
			   break;
			  }
		       if ((month == 1 && day >= 5  ) || month == 2 || month == 3 || (month == 4&&day <= 10)) {
		  	  switch (weekday) {
	
			  case 2:
			  	limitedNumber = limitedNumber0;
			  	break;
			  case 3:
			  	limitedNumber = limitedNumber1;
			  	break;
			  case 4:
			  	limitedNumber = limitedNumber2;
			  	break;
			  case 5:
			  	limitedNumber = limitedNumber3;
			  	break;
			  case 6:
			  	limitedNumber = limitedNumber4;
			  	break;
		   }
		   break;
		  }
		          
		}
		return limitedNumber;
	
			

	}
}
