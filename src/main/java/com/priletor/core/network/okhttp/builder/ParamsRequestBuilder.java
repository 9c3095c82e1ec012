/*
 * Builds a POST to the builder's url whose form body is built with no fields, so an empty
 * url-encoded body is sent.
 */
package com.priletor.core.network.okhttp.builder;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Posts a url-encoded form.
 */
public class ParamsRequestBuilder extends RequestBuilder<ParamsRequestBuilder> {

    @Override
    public Request createRequest() {
        return new Request.Builder().url(url).post(new FormBody.Builder().build()).build();
    }
}
