/*
 * Five request types whose names are the property keys of their paths; params lives on the shared
 * constant until it is overwritten.
 */
package com.obdera.frame.config;

import com.obdera.frame.api.RequestConfig;
import com.obdera.frame.net.RequestParam;

/**
 * 通用接口：意见反馈、会员级别、手机信息、推送令牌、签名校验；路径的键即常量名
 */
public enum RequestType implements RequestConfig {

	REQUEST_FEEDBACK, REQUEST_MEMBERLEVEL, REQUEST_PHONE, REQUEST_TOKEN, REQUEST_CHECKSIGN;

	/**
	 * 本次请求的参数，由调用者在发出请求前设置
	 */
	public RequestParam params;

	@Override
	public RequestParam getParams() {
		return params;
	}
}
