package com.obdera.chinaacc.pad.faq.parser;

/**
 * 数据请求结果解析基类
 */
public abstract class ResponseParser<T> {


}
