/*
 * Builds the key from the decoded Base64 text, signs the UTF-8 bytes of content and Base64-encodes
 * the signature; any exception along the way, such as a malformed key or null content, yields the
 * empty string.
 */
package com.privevel.mobile.hisports.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import net.sourceforge.gallarel.tools.Base64Utils;

/**
 * 支付宝请求的签名：SHA1WithRSA，私钥为PKCS#8的Base64文本，结果为Base64（私钥无效时为空串）
 */
public class SignUtils {

	public static String sign(String content, String privateKey) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64Utils.decode(privateKey)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			// The verifier must hash the same UTF-8 bytes.
			signature.update(content.getBytes("UTF-8"));
			return Base64Utils.encode(signature.sign());
		} catch (Exception e) {
			return "";
		}
	}
}
