// Stand-in for the billing library's UnionPay client: it answers unpaid every time and opens no payment screen.
package com.obdera.pay;

import android.app.Activity;

import com.obdera.pay.unionpay.UnionPayRequester;

public class UnionPayHelper {

	public interface Callback {
		void onPayStart();

		void onPaySuccess();

		void onPayFail();
	}

	private final Activity activity;
	private final UnionPayRequester requester;
	private Callback callback;

	public UnionPayHelper(Activity activity, UnionPayRequester requester) {
		this.activity = activity;
		this.requester = requester;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/** Starts no payment screen: the answer is always unpaid. */
	public void pay(String uid, String orderId, String amount) {
		if (callback != null) {
			callback.onPayFail();
		}
	}

	/** Confirms no payment: the answer is always unpaid. */
	public void verify(String uid) {
		if (callback != null) {
			callback.onPayFail();
		}
	}
}
