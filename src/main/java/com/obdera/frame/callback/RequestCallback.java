package com.obdera.frame.callback;

import com.obdera.frame.task.TaskCallback;

/**
 * 加载回调的另一名称
 */
public interface RequestCallback extends TaskCallback {
}
