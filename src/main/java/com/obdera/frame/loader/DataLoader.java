package com.obdera.frame.loader;

import com.obdera.frame.module.AppModule;

/**
 * 数据模块：load(context, params, response)，键为getKey()
 */
public interface DataLoader<T> extends AppModule {
}
