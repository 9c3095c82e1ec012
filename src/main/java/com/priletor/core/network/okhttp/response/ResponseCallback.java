/*
 * Reads the whole body as one string and lets fastjson map it to the class given at construction.
 * A JSON error propagates as an exception out of parseResponse.
 */
package com.priletor.core.network.okhttp.response;

import com.alibaba.fastjson.JSON;
import com.priletor.core.network.okhttp.callback.ResponseParser;

import okhttp3.Response;

/**
 * Parses a JSON body into the given class.
 */
public abstract class ResponseCallback<T> extends ResponseParser<T> {

    private final Class<T> clazz;

    public ResponseCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T parseResponse(Response response, int id) throws Exception {
        return JSON.parseObject(response.body().string(), clazz);
    }
}
