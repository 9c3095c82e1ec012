package com.priletor.core.network.okhttp.builder;

import com.priletor.core.network.okhttp.request.RequestWrapper;

import okhttp3.Request;

/**
 * The parts every request has: its url and the id that its parser's callbacks receive.
 */
public abstract class RequestBuilder<B extends RequestBuilder> {

    protected String url;
    protected int id;

    public B url(String url) {
        this.url = url;
        return (B) this;
    }

    public int getId() {
        return id;
    }

    public abstract Request createRequest();

    public RequestWrapper build() {
        return new RequestWrapper(this);
    }
}
