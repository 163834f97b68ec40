/*
 * A RequestTask for the signature check. Its createRequest builds a SignVolleyRequest that posts
 * to clackUrl.
 */
package com.obdera.frame.analysis;

import com.obdera.frame.api.RequestConfig;
import com.obdera.frame.app.RequestHelper;
import com.obdera.frame.net.BaseRequest;
import com.obdera.frame.net.RequestTask;

class SignRequest extends RequestTask<String> {
    final SignChecker checker;
    final String clackUrl;
    final RequestHelper sender;
    SignRequest(SignChecker checker, RequestConfig config, String clackUrl,
            RequestHelper sender) {
        super(config);
        this.checker = checker;
        this.clackUrl = clackUrl;
        this.sender = sender;
    }

    @Override
    protected BaseRequest<String> createRequest() {
        // Method 1 is Volley's POST. This task serves as both Volley listeners, so the response
        // returns through it.
        return new SignVolleyRequest(this, 1, checker.context, clackUrl, this, this);
    }
}
