// Stand-in for the billing library's direct course opening: it answers unpaid every time and opens no payment screen.
package com.obdera.pay;

import android.content.Context;

import com.obdera.pay.service.ServiceRequester;

public class DirectPayHelper {

	public interface Callback {
		void onOpenCourseSuccess();

		void onOpenCourseFail();
	}

	private final Context context;
	private final ServiceRequester requester;
	private Callback callback;

	public DirectPayHelper(Context context, ServiceRequester requester) {
		this.context = context;
		this.requester = requester;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/** Never opens the course: the answer is always unpaid. */
	public void pay(String uid) {
		if (callback != null) {
			callback.onOpenCourseFail();
		}
	}
}
