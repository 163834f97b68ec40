/*
 * Submits user feedback. After a network check it calls the callback's onStart, stores the bean as
 * the params of the shared REQUEST_FEEDBACK type, and starts a RequestTask whose
 * FeedbackRequestListener routes the outcome back. The one-argument submit uses FeedbackCallback.
 * That callback shows a loading dialog and dismisses it on failure. On success it dismisses the
 * dialog, toasts the success text and finishes the activity.
 */
package com.obdera.frame.analysis;

import android.app.Activity;

import com.obdera.chinaacc.pad.R;
import com.obdera.frame.api.DataCallback;
import com.obdera.frame.util.LoadingDialog;
import com.obdera.frame.bean.FeedbackInfo;
import com.obdera.frame.config.RequestType;
import com.obdera.frame.net.RequestParam;
import com.obdera.frame.net.RequestTask;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.widget.ToastUtil;

/**
 * 功能： 用户反馈提交器
 */
public class FeedbackSubmitter {
    /** context */
    Activity activity;

    public FeedbackSubmitter(Activity activity) {
        this.activity = activity;
    }

    /**
     * 提交用户反馈信息
     */
    public void submit(FeedbackInfo bean) {
        submit(bean, new FeedbackCallback());
    }

    /**
     * 提交用户反馈信息并添加回调监听
     */
    public void submit(FeedbackInfo bean, DataCallback callback) {
        try {
            // 提交反馈之前检查网络
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                // With no network it returns silently before onStart, so no loading dialog is
                // shown and the callback hears nothing.
                return;
            }
            // 使用回调函数更新UI
            if (callback != null) {
                callback.onStart();
            }
            if (bean != null) {
                // 构造请求参数
                RequestType.REQUEST_FEEDBACK.params = new RequestParam.RequestBuilder().setData(bean).build();
            }
            RequestTask<String> request = new RequestTask<String>(RequestType.REQUEST_FEEDBACK);
            request.setListener(new FeedbackRequestListener(this, callback, request));
            request.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class FeedbackCallback implements DataCallback {
        @Override
        public void onSuccess(Object source) {
            // The cast to String matches the RequestTask<String> created in submit.
            showSuccess((String) source);
        }

        @Override
        public void onStart() {
            LoadingDialog.show(activity, "正在提交...");
        }

        @Override
        public void onFailure(String error) {
            LoadingDialog.dismiss(activity);
        }

        public void showSuccess(String result) {
            LoadingDialog.dismiss(activity);
            ToastUtil.show(activity,
                    activity.getString(R.string.feedback_success));
            if (activity instanceof Activity) {
                activity.finish();
            }
        }
    }

}
