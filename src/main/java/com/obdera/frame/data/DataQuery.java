package com.obdera.frame.data;

import com.obdera.frame.model.RequestType;

/**
 * 请求类型的另一名称
 */
public interface DataQuery extends RequestType {
}
