/*
 * OkHttp interceptor that copies each outgoing request, sets one header to the token given at
 * construction (replacing any header of that name) and proceeds with the copy.
 */
package com.calravo.imlib.core.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthHeaderInterceptor implements Interceptor {

    private String token;

    public AuthHeaderInterceptor(String token) {
        this.token = token;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        requestBuilder.header("", token);

        return chain.proceed(requestBuilder.build());
    }
}
