/*
 * Starts payments for subclasses: callWXPay hands the order fields to ThirdUtils, while the two
 * Alipay methods run PayTask on a new thread, wrap its answer in PayResult_V1 or PayResult_V2 and
 * post it to the main thread. There the status chooses the success, cancel or failure callback on
 * aliPayResult, which a subclass must set before the result arrives.
 */
package net.sourceforge.gallarel.activity;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import net.sourceforge.gallarel.bean.WXPayInfo;
import net.sourceforge.gallarel.tools.ThirdUtils;

/**
 * 支付的基类：微信支付（结果由 wxapi.WXPayEntryActivity 以应用内广播 WXPAYRESPONSE 发回）和支付宝支付（结果回调 aliPayResult）
 */
public class Activity_BasePay extends BaseActivity {
	protected ALIPayResultInterface aliPayResult;
	/**
	 * Bound to the main looper so callbacks reach aliPayResult on the UI thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** 支付宝支付结果的回调：v1 为旧接口 pay，v2 为 payV2 */
	public interface ALIPayResultInterface {
		void aliPaySuccess_v1(PayResult_V1 payResult);

		void aliPaySuccess_v2(PayResult_V2 payResult);

		void aliPayFailed_v1();

		void aliPayFailed_v2();

		void aliPayCancel_v1();

		void aliPayCancel_v2();
	}

	/** 旧接口的结果：resultStatus={…};memo={…};result={…} */
	public static class PayResult_V1 {
		public String resultStatus, result, memo;

		public PayResult_V1(String raw) {
			// resultStatus={9000};memo={};result={x} gives resultStatus "9000", memo "" and result
			// "x"; a part lacking "={" after a key, or lacking a closing }, is skipped.
			for (String part : raw.split(";")) {
				int eq = part.indexOf("={");
				if (eq > 0 && part.endsWith("}")) {
					String value = part.substring(eq + 2, part.length() - 1);
					String key = part.substring(0, eq);
					if (key.equals("resultStatus")) {
						resultStatus = value;
					} else if (key.equals("result")) {
						result = value;
					} else if (key.equals("memo")) {
						memo = value;
					}
				}
			}
		}
	}

	/** payV2 的结果 */
	public static class PayResult_V2 {
		public String resultStatus, result, memo;

		public PayResult_V2(Map<String, String> raw) {
			// Missing keys leave fields null.
			resultStatus = raw.get("resultStatus");
			result = raw.get("result");
			memo = raw.get("memo");
		}
	}

	protected void callWXPay(WXPayInfo info) {
		ThirdUtils.callWXPay(this, info.appid, info.partnerid, info.prepayid, info.packages, info.noncestr, info.timestamp,
				info.sign);
	}

	/** 支付宝支付（payV2），结果：9000 成功，6001 取消，其它失败 */
	protected void callALiPay_V2(final String orderInfo) {
		// PayTask waits until the payment ends, so it runs off the main thread.
		new Thread(new Runnable() {
			public void run() {
				final PayResult_V2 result = new PayResult_V2(new PayTask(Activity_BasePay.this).payV2(orderInfo, true));
				mainHandler.post(new Runnable() {
					public void run() {
						// Checked at delivery time, so a listener cleared in the meantime drops
						// the result.
						if (aliPayResult == null) {
							return;
						}
						// TextUtils.equals tolerates a null status, which then falls through to
						// failure.
						if (TextUtils.equals(result.resultStatus, "9000")) {
							aliPayResult.aliPaySuccess_v2(result);
						} else if (TextUtils.equals(result.resultStatus, "6001")) {
							aliPayResult.aliPayCancel_v2();
						} else {
							aliPayResult.aliPayFailed_v2();
						}
					}
				});
			}
		}).start();
	}

	/** 支付宝支付（旧接口 pay） */
	protected void callAliPay_V1(final String orderInfo) {
		// Same flow as callALiPay_V2, with the string result parsed by PayResult_V1.
		new Thread(new Runnable() {
			public void run() {
				final PayResult_V1 result = new PayResult_V1(new PayTask(Activity_BasePay.this).pay(orderInfo, true));
				mainHandler.post(new Runnable() {
					public void run() {
						if (aliPayResult == null) {
							return;
						}
						if (TextUtils.equals(result.resultStatus, "9000")) {
							aliPayResult.aliPaySuccess_v1(result);
						} else if (TextUtils.equals(result.resultStatus, "6001")) {
							aliPayResult.aliPayCancel_v1();
						} else {
							aliPayResult.aliPayFailed_v1();
						}
					}
				});
			}
		}).start();
	}
}
