/*
 * Returns the first length characters of HashUtil's hash of the text, or the whole hash when
 * length is longer.
 */
package com.obdera.frame.secure;

import com.obdera.frame.crypto.HashUtil;

/**
 * 功能： 上传校验码，取文本MD5的前length位
 */
public class SecureCodeUtil {

	public static String generate(String text, int length) {
		String hash = HashUtil.hash(text);
		return hash.substring(0, Math.min(length, hash.length()));
	}
}
