/*
 * Parses a raw authorization string in two stages: PayResult_V1 splits out resultStatus and
 * result, then result is split on & into key=value pairs, and three known keys are kept.
 */
package com.privevel.mobile.hisports.alipay;

import net.sourceforge.gallarel.activity.Activity_BasePay.PayResult_V1;

/**
 * 支付宝授权结果：resultStatus={…};memo={…};result={…}，result 中为 result_code、auth_code、alipay_open_id 等
 */
public class AuthResult {
	/**
	 * Empty defaults keep these non-null for null or partial input and let result.split run.
	 */
	private String resultStatus = "", result = "";
	private String resultCode, authCode, alipayOpenId;

	public AuthResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		PayResult_V1 parts = new PayResult_V1(rawResult);
		if (parts.resultStatus != null) {
			resultStatus = parts.resultStatus;
		}
		if (parts.result != null) {
			result = parts.result;
		}
		for (String pair : result.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				// Quotes are removed, so auth_code="X1" yields X1; a pair with no key before = is
				// skipped.
				String key = pair.substring(0, eq), value = pair.substring(eq + 1).replace("\"", "");
				if (key.equals("result_code")) {
					resultCode = value;
				} else if (key.equals("auth_code")) {
					authCode = value;
				} else if (key.equals("alipay_open_id")) {
					alipayOpenId = value;
				}
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getAuthCode() {
		return authCode;
	}

	public String getAlipayOpenId() {
		return alipayOpenId;
	}
}
