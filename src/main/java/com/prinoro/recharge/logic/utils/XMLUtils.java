/*
 * Builds the XML request bodies the app sends and turns XML or JSON replies into result objects.
 * Each generate method writes a fixed element layout into a StringBuffer and passes the caller's
 * values through escapeXml. Each receiver method walks a reply with an Android pull parser and
 * copies the text of the elements it recognises, by name, into a new result object.
 * parseStringtoObject does the same for a JSON array of records. The methods keep only local
 * variables, so they can be called in any order.
 */
package com.prinoro.recharge.logic.utils;

import android.util.Xml;

import com.prinoro.recharge.logic.login.ResultData;
import com.prinoro.recharge.logic.map.MapPoint;
import com.prinoro.recharge.logic.recharge.ChargeResult;
import com.prinoro.recharge.logic.search.SearchResult;
import com.prinoro.recharge.logic.search.UserInfo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class XMLUtils { 
     
	/**
	 * Produces only a Point fragment, with no XML declaration, unlike the other builders. For
	 * longitude "116.3" and latitude "39.9" the result is
	 * <Point><Longitude>116.3</Longitude><Latitude>39.9</Latitude></Point>.
	 */
	public static String generateMapXML(String longitude,String latitude) {
		StringBuffer sb = new StringBuffer();
		sb.append("<Point>")
				.append("<Longitude>").append(escapeXml(longitude)).append("</Longitude>")
				.append("<Latitude>").append(escapeXml(latitude)).append("</Latitude>")
				.append("</Point>");
		return sb.toString();
	}
	
	/**
	 * Element order is fixed: FlowNo, CardNo, PrepaidCard, Mobile and Mac inside a req root,
	 * preceded by a UTF-8 declaration.
	 */
	public static String generateChargeXML(String flowNo,String cardNo,String prepaidCard,String mobile,String mac) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<req>")
				.append("<FlowNo>").append(escapeXml(flowNo)).append("</FlowNo>")
				.append("<CardNo>").append(escapeXml(cardNo)).append("</CardNo>")
				.append("<PrepaidCard>").append(escapeXml(prepaidCard)).append("</PrepaidCard>")
				.append("<Mobile>").append(escapeXml(mobile)).append("</Mobile>")
				.append("<Mac>").append(escapeXml(mac)).append("</Mac>")
				.append("</req>");
		return sb.toString();
	}
	
	/**
	 * Same req layout as the charge body, but with IDNo in place of PrepaidCard and Mobile.
	 */
	public static String generateSearchXML(String flowNo,String cardNo,String idNo,String mac) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<req>")
				.append("<FlowNo>").append(escapeXml(flowNo)).append("</FlowNo>")
				.append("<CardNo>").append(escapeXml(cardNo)).append("</CardNo>")
				.append("<IDNo>").append(escapeXml(idNo)).append("</IDNo>")
				.append("<Mac>").append(escapeXml(mac)).append("</Mac>")
				.append("</req>");
		return sb.toString();
	}

	/**
	 * Reacts only to start tags and matches them by name at any nesting depth. If a name occurs
	 * twice, the later text overwrites the earlier one. A missing element leaves that field as the
	 * new ChargeResult holds it, and malformed input throws out of the method.
	 */
	public static ChargeResult receiverChargeResult(String content)
			throws Exception {

		XmlPullParser parser = Xml.newPullParser(); 
		ChargeResult chargeResult = new ChargeResult(); 
		parser.setInput(new StringReader(content));
		// nextText needs an element that holds only text and leaves the parser on its end tag, so
		// the next() in this loop moves past that tag.
		for(int event = parser.getEventType();event!=XmlPullParser.END_DOCUMENT;event = parser.next()){
			switch(event){
			case XmlPullParser.START_TAG:
				String eleName = parser.getName();
				if("FlowNo".equals(eleName)){
					chargeResult.flowNo = parser.nextText();
				}else if("RetCode".equals(eleName)){
					chargeResult.retCode = parser.nextText();
				}else if("RetMsg".equals(eleName)){
					chargeResult.retMsg = parser.nextText();
				}
				break;
			}
		}
		return chargeResult;
	}
	
	public static List<MapPoint> receiverMapPoints(String content)
			throws Exception {
		// The list exists only once a Points start tag is seen, so a reply without one returns
		// null. Each Point start tag creates a MapPoint and appends it at once. The Longitude,
		// Latitude and StationName tags then fill whichever MapPoint was created last, so the
		// reply must put them after their Point and never before the first Points and Point.
		List<MapPoint> mapPoints = null;
		MapPoint mapPoint = null;
		XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
		parser.setInput(new StringReader(content));
		for(int event = parser.getEventType();event!=XmlPullParser.END_DOCUMENT;event = parser.next()){
			switch(event){
			case XmlPullParser.START_TAG:
				String eleName = parser.getName();
				if("Points".equals(eleName)){
					mapPoints = new ArrayList<MapPoint>();
				}else if("Point".equals(eleName)){
					mapPoint = new MapPoint();
					mapPoints.add(mapPoint);
				}else if("Longitude".equals(eleName)){
					mapPoint.longitude = parser.nextText();
				}else if("Latitude".equals(eleName)){
					mapPoint.latitude = parser.nextText();
				}else if("StationName".equals(eleName)){
					mapPoint.stationName = parser.nextText();
				}
				break;
			}
		}
		return mapPoints;
	}
	
	/**
	 * Same name-matching walk as the charge reply, with RechargeRecord read as a single text
	 * value.
	 */
	public static SearchResult receiverSearchResult(String content)
			throws Exception {
		
		XmlPullParser parser = Xml.newPullParser();
		SearchResult searchResult = new SearchResult();
		parser.setInput(new StringReader(content));
		for(int event = parser.getEventType();event!=XmlPullParser.END_DOCUMENT;event = parser.next()){
			switch(event){
			case XmlPullParser.START_TAG:
				String eleName = parser.getName();
				if("FlowNo".equals(eleName)){
					searchResult.flowNo = parser.nextText();
				}else if("RechargeRecord".equals(eleName)){
					searchResult.rechargeRecord = parser.nextText();
				}else if("RetCode".equals(eleName)){
					searchResult.retCode = parser.nextText();
				}else if("RetMsg".equals(eleName)){
					searchResult.retMsg = parser.nextText();
				}
				break;
			}
		}
		return searchResult;
	}
	
	/**
	 * Expects a JSON array of objects, one per record, and an empty array gives an empty list.
	 * getString throws when a key is missing, so every object needs all seven keys; an element
	 * that is not an object fails the cast. For [{"SerialNumber":"1",...}] the list holds one
	 * UserInfo whose serialNumber is "1".
	 */
	public static List<UserInfo> parseStringtoObject(String UserinfoString) throws Exception {   
        List<UserInfo> userinfos = new ArrayList<UserInfo>();          
        JSONArray userinfoArray = new JSONArray(UserinfoString);    
        for (int i = 0; i < userinfoArray.length(); i++) {   
        	JSONObject personinfoItem = (JSONObject) userinfoArray.get(i);   
            UserInfo userinfo = new UserInfo();   
            userinfo.serialNumber = personinfoItem.getString("SerialNumber");   
            userinfo.cardNo = personinfoItem.getString("CardNo");  
            userinfo.idNo = personinfoItem.getString("IDNo");  
            userinfo.tradeTime = personinfoItem.getString("TradeTime");
            userinfo.amount = personinfoItem.getString("Amount");  
            userinfo.customerName = personinfoItem.getString("CustomerName");  
            userinfo.payTypeName = personinfoItem.getString("PayTypeName");  
            userinfos.add(userinfo);
        }   
        return userinfos;   
    }
	
	/**
	 * Wraps a GetLoginInfo call in a SOAP envelope whose body element uses the tempuri namespace
	 * as its default. loginid and pwd go through escapeXml, while key and isemail are appended as
	 * given, so callers must pass those already as valid element text.
	 */
	public static String genarateLoginXML(String APP_KEY, String UserNo,String password, String isemail) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<SOAP-ENV:Envelope")
				.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"")
				.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
				.append(" xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">")
				.append("<SOAP-ENV:Body>")
				.append("<GetLoginInfo xmlns=\"http://tempuri.org/\">")
				.append("<key>").append(APP_KEY).append("</key>")
				.append("<loginid>").append(escapeXml(UserNo)).append("</loginid>")
				.append("<pwd>").append(escapeXml(password)).append("</pwd>")
				.append("<isemail>").append(isemail).append("</isemail>")
				.append("</GetLoginInfo>")
				.append("</SOAP-ENV:Body>")
				.append("</SOAP-ENV:Envelope>");
		return sb.toString();
	}

	// 转义用户输入中的XML特殊字符
	private static String escapeXml(String value) {
		// A null value stays null, and StringBuffer.append of a null String writes the four
		// characters null, so that element ends up holding the text null rather than being empty.
		if (value == null) {
			return null;
		}
		// The "&" must be replaced first. Otherwise the ampersands added by the later replacements
		// would be escaped again ("<" to "&lt;" to "&amp;lt;"). Example: a<b&c becomes
		// a&lt;b&amp;c.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	/**
	 * Reads the login reply by element name alone. The text of result goes to resultCode and the
	 * text of error goes to resultMessage; either field stays unset if the reply lacks that
	 * element.
	 */
	public static ResultData receiverLoginResultData(String result) throws Exception {
		ResultData resultData  = new ResultData();
		XmlPullParser parser = Xml.newPullParser(); 
		parser.setInput(new StringReader(result));
		for(int event = parser.getEventType();event!=XmlPullParser.END_DOCUMENT;event = parser.next()){
			switch(event){
			case XmlPullParser.START_TAG:
				String eleName = parser.getName();
				if("result".equals(eleName)){
					resultData.resultCode = parser.nextText();
				}else if("error".equals(eleName)){
					resultData.resultMessage = parser.nextText();
				}
				break;
			}
		}
		return resultData;
	}
}
