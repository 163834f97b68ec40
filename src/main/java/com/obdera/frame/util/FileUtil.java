/*
 * File helpers that create and check directories, delete recursively, filter by name suffix and
 * check free space in megabytes through StorageUtil. writeFile writes text as UTF-8, encrypting it
 * with CryptoUtil first when a key is given. Empty paths and the errors caught here are reported
 * as false.
 */
package com.obdera.frame.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;

import com.obdera.frame.crypto.CryptoUtil;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 创建目录（含上级目录），目录已存在或创建成功返回true
	 */
	public static boolean makeDirs(String path) {
		if (StringUtil.isEmpty(path)) {
			return false;
		}
		File dir = new File(path);
		// mkdirs returns false when nothing was created, so isDirectory is checked first to make
		// an existing directory count as success.
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean isDirExist(String path) {
		return !StringUtil.isEmpty(path) && new File(path).isDirectory();
	}

	/**
	 * 删除文件，目录连同其内容一起删除
	 */
	public static boolean delete(String path) {
		if (StringUtil.isEmpty(path)) {
			return false;
		}
		return delete(new File(path));
	}

	private static boolean delete(File file) {
		// Children are deleted first because File.delete fails on a non-empty directory. Their
		// results are ignored; a child that cannot be deleted shows up only as a false from the
		// final delete.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			// listFiles gives null on an I/O error.
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		return file.delete();
	}

	/**
	 * 按扩展名过滤文件，不区分大小写
	 */
	public static FilenameFilter getSuffixFilter(final String suffix) {
		return new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				// Matches the end of the whole name after lowercasing both sides, so suffix "mp4"
				// also matches "xmp4". A null suffix throws when the filter runs.
				return name.toLowerCase().endsWith(suffix.toLowerCase());
			}
		};
	}

	/**
	 * 路径所在分区是否还有sizeInMB兆可用空间
	 */
	public static boolean hasEnoughSpace(String path, int sizeInMB) {
		// StorageUtil rounds free space down to whole megabytes, so 99.9 MB free fails a check for
		// 100.
		return StorageUtil.getAvailableSize(path) >= sizeInMB;
	}

	/**
	 * 写文本文件（UTF-8）；key不为空时先用它加密内容
	 */
	public static boolean writeFile(String path, String content, String key) {
		// Null content is rejected, but empty content writes an empty file.
		if (StringUtil.isEmpty(path) || content == null) {
			return false;
		}
		OutputStream out = null;
		try {
			String text = content;
			if (StringUtil.isNotEmpty(key)) {
				// The encrypted text is what gets UTF-8 encoded, so a reader must decode the file
				// and then decrypt it with the same key.
				text = CryptoUtil.encrypt(key, content);
			}
			File file = new File(path);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			// Any existing content in the file is replaced.
			out = new FileOutputStream(file);
			out.write(text.getBytes("UTF-8"));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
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
