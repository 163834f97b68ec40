package com.obdera.frame.request;

/**
 * 数据请求：网络请求（加入请求队列）或本地查询（LocalRequest）
 */
public interface DataRequest<T> {
}
