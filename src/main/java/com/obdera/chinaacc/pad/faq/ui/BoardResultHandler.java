/*
 * Main-thread dispatcher for the question board. It routes message codes from network callbacks
 * and list actions to FaqBoardActivity: it shows submit-success toasts, saves the refresh state,
 * loads subjects, and removes or resubmits draft questions.
 */
package com.obdera.chinaacc.pad.faq.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.faq.dao.QuestionDao;
import com.obdera.chinaacc.pad.faq.model.FaqQuestion;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;

class BoardResultHandler extends Handler {

    final FaqBoardActivity activity;

    BoardResultHandler(FaqBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Shows the audit warning text carried in obj, then asks for the user's free question
            // count.
            case 1: {
                String textStr = (String) msg.obj;
                activity.loadAuditWarning(textStr);
                activity.urlBuilder.requestFreeCount(UserSession.getUserId(), activity.tag);
                break;
            }
            case 0:
                activity.dismissProgress();
                ToastUtil.show(activity.context, "");
                break;
            case 50:
                activity.saveRefreshState(true);
                break;
            case 60:
                activity.loadSubjects(this);
                break;
            // 提交问题成功
            case 9999:
                activity.dismissProgress();
                String time = (String) msg.obj;
                // An empty time falls back to the 24-hour text. For example, obj "12" gives a
                // toast saying teachers answer within 12 hours.
                if (!StringUtil.isEmpty(time)) {
                    ToastUtil.show(activity.context, "提问成功，网校老师将在" + time + "小时内解答，敬请关注");
                } else {
                    ToastUtil.show(activity.context, "提问成功，网校老师将在24小时内解答，敬请关注");
                }
                break;
            case 8888:
                activity.dismissProgress();
                ToastUtil.show(activity.context, "提问成功，网校老师将在24小时内解答，敬请关注");
                break;
            // 加载联网回答(4)
            case 12390: {
                // obj must be a non-null FaqQuestion, because its content and source are read
                // below for the draft delete.
                FaqQuestion data1 = (FaqQuestion) msg.obj;
                // contains and remove go by the question's equals, so an equal copy is removed as
                // well; a question not in the list is skipped.
                if (activity.questionList != null && activity.questionList.contains(data1)) {
                    activity.questionList.remove(data1);
                }
                // 移除草稿
                QuestionDao.deleteDraft(activity.examId, data1.getContent(), "2", "2", data1.getSource());
                activity.showProgress("");
                // Resubmits with messageHandler as the reply target, after the matching draft row
                // has already been deleted.
                activity.submitQuestion(activity.messageHandler, data1, null, "1", null, 4);
                break;
            }
            case 12391: {
                // Same removal and draft delete as 12390, but with no resubmit, so the question is
                // only dropped.
                FaqQuestion data1 = (FaqQuestion) msg.obj;
                if (activity.questionList != null && activity.questionList.contains(data1)) {
                    activity.questionList.remove(data1);
                }
                // 移除草稿
                QuestionDao.deleteDraft(activity.examId, data1.getContent(), "2", "2", data1.getSource());
                break;
            }
        }

    }
}
