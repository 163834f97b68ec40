// Stand-in for the billing library's sign callback interface (implemented by the app's sign request).
package com.obdera.pay.alipay.sign;

public interface SignCallback {
	void onSuccess(String signBack);

	void onFailure();
}
