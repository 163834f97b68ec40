/*
 * Receives the outcome of a subject request for the fragment and decides what the course list and
 * error layout show. On failure, and on success when the adapter holds no data, it queries locally
 * stored courses through QueryFactory and shows either those courses or an error. On success with
 * nothing stored, certain parser error codes are treated as a lost login: the session flag is
 * cleared and the activity's onResume runs again.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import android.widget.Toast;

import com.obdera.chinaacc.pad.app.loader.SubjectParser;
import com.obdera.chinaacc.pad.app.request.QueryType;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.ui.MajorActivity;
import com.obdera.frame.callback.RequestCallback;
import com.obdera.frame.query.QueryFactory;

import java.util.List;

/**
 * Both paths hide the loading and error layouts and stop the list's refresh first, then fall
 * back to the locally queried course list when nothing is shown yet.
 */
class SubjectLoadCallback implements RequestCallback {
     final SubjectFragment fragment;
    SubjectLoadCallback(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onError(Throwable throwable) {
		fragment.hideLoading();
		fragment.subjectList.stopRefresh();
		fragment.errLayout.hide();
		try {
			// A failing local query is only logged, so fragment.courses keeps whatever value it
			// had before, and the check below tests that value.
			fragment.courses = (List) QueryFactory.getInstance()
							.create(QueryType.Query_Course.name())
							.execute(fragment.getActivity(), null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null == fragment.courses || fragment.courses.isEmpty()) {
			fragment.showSubjectError(true, true, "数据加载失败,请稍后重试");
		} else {
			fragment.showSubjectError(false, false, "");
			fragment.courseAdapter.setData(fragment.courses);
		}
	}

	@Override
	public void onLoaded() {
		fragment.hideLoading();
		fragment.subjectList.stopRefresh();
        fragment.errLayout.hide();
		// A null adapter list means nothing was loaded. An empty but non-null list is handled as a
		// real answer with no courses.
		List courses = (List) fragment.courseAdapter.getData();
		if (courses == null) {
			try {
				fragment.courses = (List) QueryFactory
						.getInstance()
						.create(QueryType.Query_Course.name())
						.execute(fragment.getActivity(), null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The codes below are read from the static SubjectParser.errorCode, the value last
			// stored there, not a value returned by this request.
			if (fragment.courses == null || fragment.courses.isEmpty()) {
				// 这些错误码按未登录处理
				if ("-9".equals(SubjectParser.errorCode)
						|| "-3".equals(SubjectParser.errorCode)
						|| "0".equals(SubjectParser.errorCode)
						|| "-1".equals(SubjectParser.errorCode)) {
					fragment.showSubjectError(true, false, "您尚未登录,请先登录");
					UserSession.setLoggedIn(false);
					MajorActivity.userId = "uid";
					((MajorActivity) fragment.getActivity()).onResume();
					Toast.makeText(fragment.getActivity(), "登录信息失效,请重新登录", 0).show();
				} else {
					fragment.showSubjectError(true, true, "数据加载失败,请稍后重试");
				}
			} else {
				fragment.showSubjectError(false, false, "");
				fragment.courseAdapter.setData(fragment.courses);
			}
		} else {
			String message = "您尚未登录,请先登录";
			// Only an empty list shows the error, since courses.isEmpty() is passed as the first
			// argument. A logged-in user then gets the no-purchase text; otherwise the login
			// prompt.
			if (UserSession.isLoggedIn())
				message = "您尚未购买任何课程";
			fragment.showSubjectError(courses.isEmpty(), false, message);
			fragment.showSubjects(courses);
			if (courses.isEmpty()) {
				((MajorActivity) fragment.getActivity()).setCurrentTab(0);
			}
		}
	}

}
