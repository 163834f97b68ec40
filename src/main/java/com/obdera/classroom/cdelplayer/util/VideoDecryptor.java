/*
 * Decrypts videofile.dat in a folder into videofile.mp4 with the given key through FileCipher, and
 * deletes the partial output whenever decryption fails.
 */
package com.obdera.classroom.cdelplayer.util;

import android.app.Activity;

import com.obdera.frame.crypto.FileCipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import javax.crypto.BadPaddingException;

/**
 * 把下载目录中加密的videofile.dat解密为可播放的videofile.mp4
 */
public class VideoDecryptor {

	/**
	 * @return 解密成功返回true
	 * @throws BadPaddingException 密钥不对
	 * @throws IOException 文件不存在或无法读写
	 */
	public static boolean decrypt(Activity activity, String dir, String key)
			throws BadPaddingException, IOException {
		File source = new File(dir, "videofile.dat");
		File target = new File(dir, "videofile.mp4");
		// If videofile.dat does not exist, FileNotFoundException, an IOException, is thrown before
		// anything is written.
		InputStream in = new FileInputStream(source);
		try {
			FileCipher.decrypt(in, target, key);
			return true;
		} catch (BadPaddingException e) {
			target.delete();
			throw e;
		} catch (GeneralSecurityException e) {
			target.delete();
			e.printStackTrace();
			return false;
		} finally {
			in.close();
		}
	}
}
