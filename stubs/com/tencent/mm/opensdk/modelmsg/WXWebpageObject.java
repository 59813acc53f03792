// Stand-in for the WeChat SDK (a sharing service, not rebuilt here): a web page to share.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
