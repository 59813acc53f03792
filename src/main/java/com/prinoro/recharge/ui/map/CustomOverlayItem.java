/*
 * Plain holder for one map point: latitude, longitude, a title and a text, set through the
 * constructor or through the public fields.
 */
package com.prinoro.recharge.ui.map;

public class CustomOverlayItem{
	
	 public double lat;
	 public double lon;
	 public String title;
	 public String text;
	
	 public CustomOverlayItem(double lat,double lon,String title,String text)
	 {
		 this.lat = lat;
		 this.lon = lon;
		 this.title = title;
		 this.text = text;
	 }
	 
	 public CustomOverlayItem()
	 {
		 
	 }
	 
	
	 
}
