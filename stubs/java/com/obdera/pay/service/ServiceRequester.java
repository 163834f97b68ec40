// Stand-in for the billing library's course-opening requester interface (implemented by the app).
package com.obdera.pay.service;

import android.content.Context;
import android.os.Handler;

public interface ServiceRequester {
	void request(Context context, Handler handler, String id);
}
