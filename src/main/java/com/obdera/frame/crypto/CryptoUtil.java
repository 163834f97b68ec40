/*
 * Turns text into hex ciphertext and back. The cipher method is reused by FileCipher, so strings
 * and files derive their keys the same way.
 */
package com.obdera.frame.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 功能： 以AES加解密保存在本地的密码、地址等文本，密钥为key的MD5，密文为十六进制串
 */
public class CryptoUtil {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public static String encrypt(String key, String text) throws Exception {
		// PKCS5 padding rounds the text up to whole 16-byte blocks: 5 bytes of text become 16
		// bytes, or 32 hex characters.
		byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
		return HashUtil.toHex(data);
	}

	public static String decrypt(String key, String text) throws Exception {
		byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(HashUtil.fromHex(text));
		return new String(data, "UTF-8");
	}

	static Cipher cipher(int mode, String key) throws GeneralSecurityException {
		byte[] keyBytes;
		try {
			// MD5 always yields 16 bytes, so the key is AES-128 whatever the length of the
			// passphrase.
			keyBytes = HashUtil.md5(key.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new GeneralSecurityException(e);
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
		return cipher;
	}
}
