// Stand-in for the billing library's UnionPay requester interface (implemented by the app).
package com.obdera.pay.unionpay;

import android.content.Context;
import android.os.Handler;

public interface UnionPayRequester {
	void requestPay(Context context, Handler handler, String orderNum, String timeStamp, String chkValue);

	void requestNotify(Context context, Handler handler, String timeStamp, String orderNum);
}
