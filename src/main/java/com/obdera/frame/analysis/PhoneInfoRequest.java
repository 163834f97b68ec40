/*
 * A RequestTask subclass whose createRequest builds a PhoneInfoVolleyRequest. It keeps the
 * uploader, target URL, RequestHelper and request type that request needs.
 */
package com.obdera.frame.analysis;

import com.obdera.frame.api.RequestConfig;
import com.obdera.frame.app.RequestHelper;
import com.obdera.frame.config.RequestType;
import com.obdera.frame.net.BaseRequest;
import com.obdera.frame.net.RequestTask;

class PhoneInfoRequest extends RequestTask<String> {

    final PhoneInfoUploader uploader;
    final String json;
    final RequestHelper sender;
    final RequestType request;
    PhoneInfoRequest(PhoneInfoUploader uploader, RequestConfig config, String clackUrl,
            RequestHelper sender, RequestType request) {
        super(config);
        this.uploader = uploader;
        // Despite its name, json holds the URL passed as clackUrl, which becomes the Volley
        // request target.
        this.json = clackUrl;
        this.sender = sender;
        this.request = request;
    }

    @Override
    protected BaseRequest<String> createRequest() {
        // Method 1 is Volley's POST. This task is passed as both the error and the success
        // listener, so Volley reports back to it.
        return new PhoneInfoVolleyRequest(this, 1, uploader.context, json,
                this, this);
    }
}
