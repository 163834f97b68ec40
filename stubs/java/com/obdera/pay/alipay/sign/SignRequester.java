// Stand-in for the billing library's sign requester interface (implemented by the app's sign request).
package com.obdera.pay.alipay.sign;

public interface SignRequester {
	void requestSign(SignCallback callback);
}
