package com.priletor.core.network.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Turns a response into a result and receives the outcome of a request on the main thread.
 */
public abstract class ResponseParser<T> {

    /**
     * Used when a request is executed without a parser: the body is ignored.
     */
    public static final ResponseParser DEFAULT = new ResponseParser() {
        @Override
        public Object parseResponse(Response response, int id) {
            return null;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(Object response, int id) {
        }
    };

    public boolean isValidResponse(Response response, int id) {
        return response.isSuccessful();
    }

    public abstract T parseResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    public void onAfter(int id) {
    }
}
