package com.obdera.frame.loader;

import com.obdera.frame.task.TaskCallback;

/**
 * 加载回调的另一名称
 */
public interface LoaderListener extends TaskCallback {
}
