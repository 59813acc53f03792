package com.privevel.mobile.hisports.alipay;

/**
 * 支付宝授权结果：resultStatus={…};memo={…};result={…}，result 中为 result_code、auth_code、alipay_open_id 等
 */
public class AuthResult {
	private String resultStatus = "", memo = "", result = "";
	private String resultCode, authCode, alipayOpenId;

	public AuthResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			int eq = part.indexOf("={");
			if (eq > 0 && part.endsWith("}")) {
				String key = part.substring(0, eq), value = part.substring(eq + 2, part.length() - 1);
				if (key.equals("resultStatus")) {
					resultStatus = value;
				} else if (key.equals("memo")) {
					memo = value;
				} else if (key.equals("result")) {
					result = value;
				}
			}
		}
		for (String pair : result.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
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
