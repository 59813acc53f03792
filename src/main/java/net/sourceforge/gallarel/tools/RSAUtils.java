/*
 * Generates a client key pair, turns keys into Base64 text, and encrypts or decrypts byte arrays
 * in blocks sized to the key length. getPublicKey and getPrivateKey read the map that genKeyPair
 * returns. encryptData takes a PublicKey that loadPublicKey builds from Base64 X.509 text, and
 * decryptByPrivateKey rebuilds the private key from Base64 PKCS#8 text on each call. Both
 * directions go through doFinal, which splits the input into blocks.
 */
package net.sourceforge.gallarel.tools;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * RSA 工具：1024位密钥，RSA/ECB/PKCS1Padding；公钥为X.509、私钥为PKCS#8的Base64文本
 */
public class RSAUtils {
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	private static final String PUBLIC_KEY = "RSAPublicKey";
	private static final String PRIVATE_KEY = "RSAPrivateKey";
	private static final int KEY_SIZE = 1024;

	/** 生成客户端密钥对 */
	public static Map<String, Object> genKeyPair() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(KEY_SIZE);
			KeyPair keyPair = generator.generateKeyPair();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(PUBLIC_KEY, keyPair.getPublic());
			map.put(PRIVATE_KEY, keyPair.getPrivate());
			return map;
		} catch (Exception e) {
			// Checked errors are rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	/** 密钥对还未生成时为空串 */
	public static String getPublicKey(Map<String, Object> keyMap) {
		return keyText(keyMap, PUBLIC_KEY);
	}

	public static String getPrivateKey(Map<String, Object> keyMap) {
		return keyText(keyMap, PRIVATE_KEY);
	}

	private static String keyText(Map<String, Object> keyMap, String name) {
		return keyMap == null ? "" : Base64Utils.encode(((Key) keyMap.get(name)).getEncoded());
	}

	public static PublicKey loadPublicKey(String publicKey) throws Exception {
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Utils.decode(publicKey)));
	}

	public static byte[] encryptData(byte[] data, PublicKey publicKey) {
		try {
			// PKCS#1 v1.5 padding takes 11 bytes, so each plaintext block is at most 128 - 11 =
			// 117 bytes; 300 bytes encrypt as 117 + 117 + 66, giving 3 × 128 = 384 bytes.
			return doFinal(Cipher.ENCRYPT_MODE, publicKey, data, KEY_SIZE / 8 - 11);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static byte[] decryptByPrivateKey(byte[] encryptedData, String privateKey) throws Exception {
		Key key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64Utils.decode(privateKey)));
		// Ciphertext blocks are the full 128 bytes, matching what encryptData produces.
		return doFinal(Cipher.DECRYPT_MODE, key, encryptedData, KEY_SIZE / 8);
	}

	/** 按块加解密 */
	private static byte[] doFinal(int mode, Key key, byte[] data, int block) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, key);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += block) {
			// Each doFinal resets the cipher, so one instance handles every block; empty input
			// gives empty output.
			out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
		}
		return out.toByteArray();
	}
}
