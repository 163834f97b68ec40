package com.obdera.frame.task;

import com.obdera.frame.data.DataListener;

/**
 * 加载回调（DataListener的另一名称）
 */
public interface TaskCallback extends DataListener {
}
