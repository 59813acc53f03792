/*
 * Starts WeChat Pay or Alipay with the order data passed in: WeChat through the registered API's
 * sendReq, Alipay on a background thread that returns its result through a Handler.
 */
package net.sourceforge.gallarel.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.sourceforge.gallarel.bean.WXPayInfo_Shop;

/**
 * 网页（商城）里发起的第三方支付
 */
public class ThirdUtils {

	/** 微信支付，结果由 wxapi.WXPayEntryActivity 以广播发回 */
	public static void callWXPay(Context context, WXPayInfo_Shop info) {
		// The packages field maps to PayReq.packageValue in the overload below.
		callWXPay(context, info.appid, info.partnerid, info.prepayid, info.packages, info.noncestr, info.timestamp, info.sign);
	}

	public static void callWXPay(Context context, String appid, String partnerid, String prepayid, String packages,
			String noncestr, String timestamp, String sign) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
		// The app id is registered with the WeChat API before the request is sent.
		api.registerApp(appid);
		PayReq req = new PayReq();
		req.appId = appid;
		req.partnerId = partnerid;
		req.prepayId = prepayid;
		req.packageValue = packages;
		req.nonceStr = noncestr;
		req.timeStamp = timestamp;
		req.sign = sign;
		api.sendReq(req);
	}

	/** 支付宝支付：结果 Map（resultStatus、result、memo）作为 msg.obj 发给 handler */
	public static void callALiPay(final Activity activity, final String orderInfo, final Handler handler) {
		new Thread(new Runnable() {
			public void run() {
				Message msg = Message.obtain(handler);
				// payV2 blocks until the payment screen finishes, which is why it runs on its own
				// thread; true shows the SDK's loading view. The message keeps what 0, so the
				// handler tells it apart by the Map in obj.
				msg.obj = new PayTask(activity).payV2(orderInfo, true);
				msg.sendToTarget();
			}
		}).start();
	}
}
