/*
 * Reads the course package's cware.json directly from the zip and maps each cwareList object to a
 * CwareInfo. The result is all or nothing: either every entry or an empty list.
 */
package com.obdera.classroom.cwarepackage.cware;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解析离线课包：zip中的cware.json列出课包里的课件
 */
public class CwareParser {

	/** 课包描述文件名 */
	public static final String INFO_ENTRY = "cware.json";

	/** 解析失败或没有描述文件时返回空列表 */
	public static List<CwareInfo> parseFile(String zipPath) {
		List<CwareInfo> list = new ArrayList<CwareInfo>();
		ZipFile zip = null;
		try {
			zip = new ZipFile(zipPath);
			ZipEntry entry = zip.getEntry(INFO_ENTRY);
			if (entry == null) {
				return list;
			}
			InputStream in = zip.getInputStream(entry);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// The whole entry is copied into memory before JSON parsing.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The file must be a JSON object holding a cwareList array. A missing array or
			// malformed text throws, and the method then returns the empty list.
			JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray("cwareList");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				CwareInfo info = new CwareInfo();
				// cwid is stored as videoId and cwareID as cwareId. optString gives "" for an
				// absent key, so within an element only a non-object entry can fail.
				info.setVideoId(object.optString("cwid"));
				info.setCwareId(object.optString("cwareID"));
				info.setUrl(object.optString("url"));
				info.setMediaType(object.optInt("mediaType"));
				info.setVideoPath(object.optString("videoPath"));
				info.setTitle(object.optString("title"));
				info.setCourseId(object.optString("courseID"));
				info.setPrefix(object.optString("prefix"));
				info.setSuffix(object.optString("suffix"));
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing drops the entries parsed before the failure.
			list.clear();
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (Exception e) {
				}
			}
		}
		return list;
	}
}
