// Stand-in for the WeChat SDK (a billing and sharing service, not rebuilt here): the app's handle
// on WeChat. There is no WeChat here: a payment is answered, through the app's
// <package>.wxapi.WXPayEntryActivity as WeChat would, with errCode -2 (cancelled, not paid); only a
// test may set payErrCode to 0. Anything else (sharing) is not sent.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class IWXAPI {
	/** The answer to every payment; tests alone may change it. */
	public static int payErrCode = -2;
	private static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
	private final Context context;

	IWXAPI(Context context) {
		this.context = context;
	}

	public boolean registerApp(String appId) {
		return true;
	}

	public boolean sendReq(BaseReq req) {
		if (!(req instanceof PayReq)) {
			return false;
		}
		Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
		intent.putExtra(EXTRA_ERRCODE, payErrCode).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
			return false;
		}
		BaseResp resp = new BaseResp();
		resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, -1);
		handler.onResp(resp);
		return true;
	}
}
