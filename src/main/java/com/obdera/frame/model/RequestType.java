/*
 * Enums meet this contract without extra code; name() gives the key under which ModuleManager
 * holds the matching module.
 */
package com.obdera.frame.model;

/**
 * 请求类型：枚举常量的name()即解析模块的键
 */
public interface RequestType {

	String name();
}
