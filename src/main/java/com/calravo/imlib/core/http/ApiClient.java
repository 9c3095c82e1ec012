/*
 * Contract for the IM network client: it exposes its Retrofit configuration and sends string-body
 * requests with typed callbacks.
 */
package com.calravo.imlib.core.http;

import com.priletor.core.network.retrofit.RetrofitConfig;

/**
 * 描述：接口请求客户端
 */

public interface ApiClient {
    RetrofitConfig getRetrofitClient();

    <T> void request(String url, String json, Class<T> clazz, RequestCallback<T> callback);
}
