// Stand-in for Alipay's payment SDK (a billing service, not rebuilt here). It never takes money:
// every payment answers resultStatus 6001 (not paid). Only a test may set paidStatus to "9000".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	/** The answer to every payment; tests alone may change it. */
	public static String paidStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** Old interface: "resultStatus={…};memo={…};result={…}". */
	public String pay(String orderInfo, boolean showPayLoading) {
		Map<String, String> r = payV2(orderInfo, showPayLoading);
		return "resultStatus={" + r.get("resultStatus") + "};memo={" + r.get("memo") + "};result={" + r.get("result") + "}";
	}

	public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
		Map<String, String> r = new HashMap<String, String>();
		boolean paid = "9000".equals(paidStatus);
		r.put("resultStatus", paidStatus);
		r.put("memo", paid ? "" : "用户中途取消");
		r.put("result", paid ? orderInfo + "&success=\"true\"" : "");
		return r;
	}
}
