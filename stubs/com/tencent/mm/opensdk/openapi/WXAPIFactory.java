// Stand-in for the WeChat SDK (a billing and sharing service, not rebuilt here).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI(context.getApplicationContext());
	}
}
