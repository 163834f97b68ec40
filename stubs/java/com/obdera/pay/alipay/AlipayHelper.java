// Stand-in for the billing library's Alipay client: it answers unpaid every time and opens no payment screen.
package com.obdera.pay.alipay;

import android.app.Activity;

import com.obdera.pay.alipay.sign.SignRequester;

public class AlipayHelper {

	public interface Callback {
		void onAlipaySuccess();

		void onAlipayFail();
	}

	private final Activity activity;
	private final SignRequester signRequester;
	private Callback callback;

	public AlipayHelper(Activity activity, SignRequester signRequester) {
		this.activity = activity;
		this.signRequester = signRequester;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/** Starts no payment screen: the answer is always unpaid. */
	public void start() {
		if (callback != null) {
			callback.onAlipayFail();
		}
	}
}
