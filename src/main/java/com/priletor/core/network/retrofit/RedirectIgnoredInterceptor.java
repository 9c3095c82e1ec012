package com.priletor.core.network.retrofit;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Watches for requests that ended on another URL than they were sent to (a redirect, possibly a
 * hijack). Requests whose URL contains an ignored path are not watched, and targets containing an
 * allowed path are accepted; any other redirect is logged and handed to the listener as the pair
 * (sent URL, final URL).
 */
public class RedirectIgnoredInterceptor implements Interceptor {

    private final Context context;
    private final String[] ignoredPaths;
    private final String[] allowedPaths;
    private final HttpLoggingInterceptor.Logger logger;
    private final KeyValueListener listener;

    public RedirectIgnoredInterceptor(Context context, String[] ignoredPaths, String[] allowedPaths,
            HttpLoggingInterceptor.Logger logger, KeyValueListener listener) {
        this.context = context;
        this.ignoredPaths = ignoredPaths;
        this.allowedPaths = allowedPaths;
        this.logger = logger;
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String sent = request.url().toString();
        String landed = response.request().url().toString();
        if (!sent.equals(landed) && !contains(ignoredPaths, sent) && !contains(allowedPaths, landed)) {
            if (logger != null) {
                logger.log("redirected: " + sent + " -> " + landed);
            }
            if (listener != null) {
                listener.onPair(sent, landed);
            }
        }
        return response;
    }

    private static boolean contains(String[] paths, String url) {
        if (paths == null) {
            return false;
        }
        for (String path : paths) {
            if (path != null && url.contains(path)) {
                return true;
            }
        }
        return false;
    }
}
