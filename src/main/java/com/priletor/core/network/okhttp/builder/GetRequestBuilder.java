/*
 * Builds a plain GET for the builder's url, with no headers or body added.
 */
package com.priletor.core.network.okhttp.builder;

import okhttp3.Request;

public class GetRequestBuilder extends RequestBuilder<GetRequestBuilder> {

    @Override
    public Request createRequest() {
        return new Request.Builder().url(url).get().build();
    }
}
