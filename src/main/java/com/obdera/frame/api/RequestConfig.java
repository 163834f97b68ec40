/*
 * A request type that also carries the parameters for its next request.
 */
package com.obdera.frame.api;

import com.obdera.frame.model.RequestType;
import com.obdera.frame.net.RequestParam;

/**
 * 通用接口的请求类型，带本次请求的参数
 */
public interface RequestConfig extends RequestType {

	RequestParam getParams();
}
