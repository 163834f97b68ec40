package com.obdera.frame.net;

import com.obdera.frame.task.TaskCallback;

/**
 * 加载回调的另一名称
 */
public interface RequestListener extends TaskCallback {
}
