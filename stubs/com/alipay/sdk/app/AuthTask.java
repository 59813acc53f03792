// Stand-in for Alipay's sign-in SDK (a sign-in service, not rebuilt here). It never authorises:
// every request answers resultStatus 6001 (cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class AuthTask {

	public AuthTask(Activity activity) {
	}

	public String auth(String authInfo, boolean showLoading) {
		return "resultStatus={6001};memo={用户取消授权};result={}";
	}
}
