/*
 * Maps a request type to a URL by looking up the type's name as a property and appending that
 * value to the courseapi property.
 */
package com.obdera.frame.api;

import android.content.Context;

import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.model.RequestType;
import com.obdera.frame.util.StringUtil;

import java.util.Map;
import java.util.Properties;

/**
 * 接口地址：主机和路径取自配置文件，路径的键为请求类型名
 */
public class ApiStore {

	protected Context context;
	protected Properties properties;

	public ApiStore(Context context) {
		this.context = context;
		this.properties = ConfigManager.getInstance().getProperties();
	}

	public String getUrl(RequestType type) {
		return getBaseUrl(type);
	}

	public String getBaseUrl(RequestType type) {
		String path = properties.getProperty(type.name());
		// No path property yields an empty URL, not the bare host. A courseapi of H and a path of
		// /p give H/p, trimmed.
		if (path == null) {
			return "";
		}
		return (properties.getProperty("courseapi", "") + path).trim();
	}

	public String buildUrl(String url, Map<String, String> params) {
		return StringUtil.buildUrl(url, params);
	}
}
