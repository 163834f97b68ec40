/*
 * Streams data through the shared cipher into a target file. encrypt and decryptToFile report
 * success as a boolean and print any error, while decrypt throws, so callers can tell a wrong key
 * from other failures. None of these methods closes the input stream.
 */
package com.obdera.frame.crypto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

/**
 * 功能： 以CryptoUtil的密钥加解密文件流，写入目标文件
 */
public class FileCipher {

	public static boolean encrypt(InputStream in, File target, String key) {
		return transform(Cipher.ENCRYPT_MODE, in, target, key);
	}

	public static boolean decryptToFile(InputStream in, File target, String key) {
		return transform(Cipher.DECRYPT_MODE, in, target, key);
	}

	/** 解密到目标文件，密钥错误时抛出BadPaddingException */
	public static void decrypt(InputStream in, File target, String key) throws IOException,
			java.security.GeneralSecurityException {
		Cipher cipher = CryptoUtil.cipher(Cipher.DECRYPT_MODE, key);
		OutputStream out = new FileOutputStream(target);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				byte[] part = cipher.update(buffer, 0, len);
				if (part != null) {
					out.write(part);
				}
			}
			// doFinal processes the last partial block and the padding, so a wrong key surfaces
			// here.
			out.write(cipher.doFinal());
		} finally {
			out.close();
		}
	}

	private static boolean transform(int mode, InputStream in, File target, String key) {
		OutputStream out = null;
		try {
			out = new CipherOutputStream(new FileOutputStream(target), CryptoUtil.cipher(mode, key));
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Closing here writes the final block and lets any error be caught; out is then set to
			// null so that finally does not close it again.
			out.close();
			out = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// The target file is left with whatever was written so far; it is not deleted.
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
