// Stand-in for the WeChat SDK (a sharing service, not rebuilt here): a share request.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
