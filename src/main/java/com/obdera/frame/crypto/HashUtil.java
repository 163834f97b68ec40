/*
 * Provides the MD5 and hex helpers shared with CryptoUtil.
 */
package com.obdera.frame.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 功能： MD5摘要，结果为32位小写十六进制串
 */
public class HashUtil {

	public static String hash(String text) {
		try {
			return toHex(md5(text.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] md5(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String toHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking with 0xf after the shift removes sign extension: byte 0xAF (-81) gives a,
			// then f.
			hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return hex.toString();
	}

	static byte[] fromHex(String hex) {
		// Each pair of hex digits becomes one byte, so af gives 175, stored as -81. An odd final
		// digit is ignored, and non-hex text throws NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}
}
