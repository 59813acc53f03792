/*
 * encode turns UTF-8 text into cipher bytes and then Base64. aesDecryptByBytes reverses those
 * steps. Each call builds a new Cipher through cipher.
 */
package net.sourceforge.gallarel.tools;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密：AES/ECB/PKCS5Padding，密钥为16位字符串的UTF-8字节，密文为Base64文本
 */
public class AESUtils {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encode(String content, String key) {
		try {
			return Base64Utils.encode(cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(UTF8)));
		} catch (Exception e) {
			// encode wraps any failure in an unchecked exception, while decoding passes checked
			// exceptions to the caller.
			throw new IllegalStateException(e);
		}
	}

	public static String aesDecryptByBytes(String encrypted, String key) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64Utils.decode(encrypted)), UTF8);
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The key's UTF-8 bytes must be 16, 24 or 32 long, or init throws an InvalidKeyException.
		cipher.init(mode, new SecretKeySpec(key.getBytes(UTF8), "AES"));
		return cipher;
	}
}
