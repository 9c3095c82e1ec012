/*
 * Builds a POST whose body is the configured string in the configured media type. Both setters
 * return the builder for chaining.
 */
package com.priletor.core.network.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts a string body; text/plain unless a media type is given.
 */
public class PostRequestBuilder extends RequestBuilder<PostRequestBuilder> {

    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");
    /**
     * Defaults to empty, so a request built without calling content() posts an empty body.
     */
    private String content = "";

    public PostRequestBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public PostRequestBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public Request createRequest() {
        // Called from build() through RequestWrapper.getCall, so later setter calls still take
        // effect until the call is first created.
        return new Request.Builder().url(url).post(RequestBody.create(mediaType, content)).build();
    }
}
