/*
 * Reads update details from an XML stream with a pull parser and returns a SoftInfo for the
 * "Software" entry whose first attribute equals WebUtils.packageName, or null if none matches.
 * Tags count only after an "Android" start tag has been seen. After a match, an "UpdateLog" tag's
 * text fills in the log. Parsing ends at the first closing "Android" tag.
 */
package com.prinoro.recharge.ui.update;

import android.util.Xml;

import com.prinoro.recharge.logic.utils.WebUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析获取XML文件所封装的升级信息
 */
public class UpdataInfoParser {
	/** 
	 * 用PULL解析器解析服务器返回的xml文件 xml封装了包名 版本号 下载地址 是否强制更新 更新日志
	 */
	public static SoftInfo getUpdataInfo(InputStream is)throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is,"UTF-8");
		SoftInfo info = null;		

		int event = parser.getEventType();
		boolean isAndroid = false;
		while(event != XmlPullParser.END_DOCUMENT){
			// getName is null for text events, so each tag check calls equals on the constant.
			String tempName = parser.getName();
			switch (event) {
			case XmlPullParser.START_TAG:
				if("Android".equals(tempName) ) isAndroid = true;
					
				if(isAndroid) {
					if ("Software".equals(tempName)) { //情况1. 遇到标签"Software"，其下属性表示新APK更新信息
						// Attributes are read by position, so the XML must list package, version,
						// download URL and forced flag in that order.
						String progID = parser.getAttributeValue(0);
						if (WebUtils.packageName.equals(progID)) { //(1.查找到了该应用的包名的标签。
							info = new SoftInfo();
							info.setProgID(parser.getAttributeValue(0));	//progID
							info.setVersion(parser.getAttributeValue(1));	//version
							info.setDownloadUrl(parser.getAttributeValue(2));	//downLoadUrl
							info.setForced(parser.getAttributeValue(3)); //forced							
						}
					} else if (info != null){ // 情况2. 已找到本应用的信息时，读取更新日志
						// A later matching "Software" tag would replace info, dropping any log
						// already read.
						if ("UpdateLog".equals(tempName)) info.setUpdateLog(parser.nextText());//updateLog
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if("Android".equals(tempName) ) return info;
				break;					
			}
			event = parser.next();
		}		
		return info;
	}
	
}
