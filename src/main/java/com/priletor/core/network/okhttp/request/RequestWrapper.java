package com.priletor.core.network.okhttp.request;

import com.priletor.core.network.okhttp.builder.RequestBuilder;
import com.priletor.core.network.okhttp.callback.ResponseParser;
import com.priletor.core.network.okhttp.dispatch.CallbackDispatcher;

import okhttp3.Call;

/**
 * A built request, ready to run on CallbackDispatcher's client.
 */
public class RequestWrapper {

    private final RequestBuilder request;
    private Call call;

    public RequestWrapper(RequestBuilder request) {
        this.request = request;
    }

    public RequestBuilder getRequest() {
        return request;
    }

    public Call getCall() {
        if (call == null) {
            call = CallbackDispatcher.getInstance().getClient().newCall(request.createRequest());
        }
        return call;
    }

    /**
     * Runs the request in the background; a null parser ignores the result.
     */
    public void execute(ResponseParser parser) {
        CallbackDispatcher.getInstance().enqueue(this, parser);
    }
}
