/*
 * Builds the POST parameters for the built-in request types. Every request gets platform, version,
 * device and time values, and each listed type adds values taken from the RequestParam data
 * attached to it, or computed locally for the signature check. URLs come from ApiStore by the
 * type's name.
 */
package com.obdera.frame.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.obdera.frame.api.ApiStore;
import com.obdera.frame.api.RequestConfig;
import com.obdera.frame.bean.FeedbackInfo;
import com.obdera.frame.config.RequestType;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.PhoneUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 通用接口（RequestType）的地址和POST参数
 */
public class RequestHelper extends ApiStore {

	public RequestHelper(Context context) {
		super(context);
	}

	public String getRequestUrl(RequestConfig type) {
		return getUrl(type);
	}

	/**
	 * 公共参数加上本类型的参数值
	 */
	public Map<String, String> getParams(RequestConfig type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("platformSource", properties.getProperty("platformsource", ""));
		params.put("version", AppUtil.getVersionName(context));
		params.put("deviceid", PhoneUtil.getDeviceId(context));
		params.put("time", DateUtil.format(new Date()));
		// The params attached to the type may be absent, in which case data is null.
		Object data = type.getParams() == null ? null : type.getParams().getData();
		// Types are matched by identity with the enum constants, so any other RequestConfig gets
		// only the common parameters.
		if (type == RequestType.REQUEST_FEEDBACK) {
			// For this type the data must be a FeedbackInfo; a null data object adds neither
			// content nor contact.
			FeedbackInfo info = (FeedbackInfo) data;
			if (info != null) {
				params.put("content", info.getContent());
				params.put("contact", info.getContact());
			}
		} else if (type == RequestType.REQUEST_PHONE) {
			params.put("phoneInfo", String.valueOf(data));
		} else if (type == RequestType.REQUEST_TOKEN) {
			params.put("token", String.valueOf(data));
		} else if (type == RequestType.REQUEST_MEMBERLEVEL) {
			params.put("unionId", String.valueOf(data));
		} else if (type == RequestType.REQUEST_CHECKSIGN) {
			params.put("packageName", context.getPackageName());
			params.put("sign", HashUtil.hash(getSignature()));
		}
		return params;
	}

	@SuppressWarnings("deprecation")
	private String getSignature() {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			if (signatures != null && signatures.length > 0) {
				return signatures[0].toCharsString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
}
