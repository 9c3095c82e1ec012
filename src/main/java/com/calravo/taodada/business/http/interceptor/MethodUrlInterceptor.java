/*
 * OkHttp interceptor that reroutes form-encoded POSTs by their logical method. It reads the JSON
 * in the form's data field and takes its method entry; if NetworkManager's data cache maps that
 * method to a URL, it sends the request there with the original query string appended. newBuilder
 * carries the HTTP method and body over unchanged, and any request that fails a check proceeds as
 * it was.
 */
package com.calravo.taodada.business.http.interceptor;

import android.text.TextUtils;

import com.priletor.core.json.JsonUtils;
import com.calravo.taodada.NetworkManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 动态修改方法的Url地址
 */

public class MethodUrlInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();

        if (request.method().equalsIgnoreCase("post") && body instanceof FormBody) {
            FormBody formBody = (FormBody) body;

            // 获取data参数
            String dataParamValue = null;
            int size = formBody.size();
            // Only the first field named data, in any letter case, is used.
            for (int i = 0; i < size; i++) {
                if ("data".equalsIgnoreCase(formBody.name(i))) {
                    dataParamValue = formBody.value(i);
                    break;
                }
            }

            // 解析method
            if (!TextUtils.isEmpty(dataParamValue)) {
                Map dataParams = JsonUtils.fromJson(dataParamValue, new HashMap().getClass());
                if (null != dataParams) {
                    String method = (String) dataParams.get("method");
                    if (!TextUtils.isEmpty(method)) {
                        StringBuilder urlBuilder = new StringBuilder();
                        String methodUrl = (String) NetworkManager.getInstance().getDataCache().getMethodUrls().get(method);
                        if (methodUrl != null) {
                            urlBuilder.append(methodUrl);
                        }
                        // An empty builder means the method has no mapped URL, so control falls
                        // through to the unchanged request.
                        if (urlBuilder.length() > 0) {
                            String query = request.url().query();
                            if (!TextUtils.isEmpty(query)) {
                                // Example: a mapped URL ending in /api.php?x=1 with the original
                                // query a=2 becomes /api.php?x=1&a=2, and one ending in /api.php
                                // becomes /api.php?a=2. A ? at index 0 is treated as absent.
                                if (urlBuilder.indexOf("?") > 0) {
                                    urlBuilder.append('&');
                                } else {
                                    urlBuilder.append('?');
                                }
                                urlBuilder.append(query);
                            }
                            Request newRequest = request
                                    .newBuilder()
                                    .url(urlBuilder.toString())
                                    .build();
                            return chain.proceed(newRequest);
                        }
                    }
                }
            }
        }

        // Reached for non-POST or non-form requests, for a missing or empty data field or method,
        // and for a method with no mapped URL.
        return chain.proceed(chain.request());
    }
}
