/*
 * Receives the WeChat pay SDK's callback intent and lets the SDK dispatch it to onResp. onResp
 * relays resp.errCode as the int extra "result" in a local broadcast on Constants.FILTER_WXPAYRES.
 */
package com.drarivo.charge.institute.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.sourceforge.gallarel.tools.Constants;

/**
 * 微信支付结果的入口：把结果（0 成功，-1 失败，-2 取消）以应用内广播 WXPAYRESPONSE 发给支付界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, Constants.APP_ID).handleIntent(getIntent(), this);
		// Closes at once, because the activity has no layout of its own and exists only to receive
		// the callback.
		finish();
	}

	public void onReq(BaseReq req) {
	}

	public void onResp(BaseResp resp) {
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Constants.FILTER_WXPAYRES).putExtra("result", resp.errCode));
	}
}
