/*
 * Builds and owns the IM HTTP stack. init first assembles a RetrofitConfig whose hooks send
 * failures to ErrorReporter, log lines to Logger and key/value pairs to MonitorManager. It then
 * derives an OkHttpClient from that config, adding the token header and a network event listener,
 * swaps that client into the config and registers it with the CallbackDispatcher singleton.
 * request posts a form-encoded body through that dispatcher and adapts the result to a
 * RequestCallback through ResultCallback. init must run before getRetrofitClient or request,
 * because until then the config is null.
 */
package com.calravo.imlib.core.http;

import android.content.Context;

import com.priletor.android.monitor.MonitorManager;
import com.priletor.android.monitor.domain.network.NetworkHijack;
import com.priletor.android.monitor.eventlistener.NetworkEventListenerFactory;
import com.priletor.core.network.okhttp.dispatch.CallbackDispatcher;
import com.priletor.core.network.okhttp.response.ResponseCallback;
import com.priletor.core.network.retrofit.ErrorHandlingCallAdapter;
import com.priletor.core.network.retrofit.KeyValueListener;
import com.priletor.core.network.retrofit.RetrofitConfig;
import com.calravo.core.networks.exception.ExceptionConverter;
import com.calravo.core.utils.log.Logger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 描述：接口请求客户端实现类
 */

public class ApiClientImpl implements ApiClient {

    private RetrofitConfig retrofit;
    private Context context;
    /**
     * Captured once in init and copied into the interceptor, so a changed token takes effect only
     * after init is called again.
     */
    private String token;

    public ApiClientImpl init(Context context, String token) {

        this.context = context;
        this.token = token;

        // This first config is used for its default client, which buildOkHttpClient extends; the
        // config is then rebuilt below with the extended client.
        retrofit = new RetrofitConfig.RetrofitConfigBuilder()
                .setContext(context)
                .setErrorCallback(new ErrorHandlingCallAdapter.ErrorCallback() {
                    @Override
                    public void onError(Throwable throwable, Retrofit retrofit, Call call) {
                        ErrorReporter.reportError(throwable, retrofit, call);
                    }
                })
                .setUseDefaultClient(true)
                .setLogger(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Logger.verbose("", message);
                    }
                })
                .setLogLevel(HttpLoggingInterceptor.Level.BASIC)
                .setPairListener(new KeyValueListener() {
                    @Override
                    public void onPair(String key, String value) {
                        MonitorManager.INSTANCE.report(NetworkHijack.Companion.create(key, value));
                    }
                })
                .build();

        // Must follow the build above because buildOkHttpClient reads retrofit.getClient(); called
        // earlier, it would dereference a null config.
        OkHttpClient client = buildOkHttpClient();
        retrofit = retrofit.toBuilder().setClient(client).build();
        // Registers the final client, carrying the auth header and event listener, on the same
        // dispatcher that sendRequest posts through.
        CallbackDispatcher.getInstance().setClient(retrofit.getClient());

        return this;
    }

    private OkHttpClient buildOkHttpClient() {
        // newBuilder starts from the default client's settings and adds to them, rather than
        // starting from a blank client.
        OkHttpClient.Builder builder = retrofit.getClient().newBuilder();

        builder.addInterceptor(new AuthHeaderInterceptor(token));
        builder.eventListenerFactory(NetworkEventListenerFactory.create());

        return builder.build();
    }


    @Override
    public RetrofitConfig getRetrofitClient() {
        return retrofit;
    }

    @Override
    public <T> void request(String url, String json, Class<T> clazz, RequestCallback<T> callback) {
        sendRequest(url, json, clazz, callback, false);
    }

    private <T> void sendRequest(String url, String json, Class<T> clazz, RequestCallback<T> callback, boolean requestDefault) {
        // The json argument is sent unchanged as the body, declared as form-urlencoded UTF-8.
        CallbackDispatcher.getPostBuilder()
                .mediaType(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"))
                .url(url)
                .content(json)
                .build()
                .execute(new ResultCallback<T>(clazz, callback));
    }


    /**
     * Adapts the dispatcher's callback to RequestCallback. A null RequestCallback turns both
     * outcomes into no-ops, and errors pass through ExceptionConverter before onFailure.
     */
    private class ResultCallback<T> extends ResponseCallback<T> {

        private RequestCallback<T> callback;

        public ResultCallback(Class<T> clazz, RequestCallback<T> responseCallback) {
            super(clazz);
            callback = responseCallback;
        }


        @Override
        public void onResponse(T response, int id) {
            if (callback == null) {
                return;
            }

            callback.onSuccess(response);
        }

        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            if (callback == null) {
                return;
            }

            callback.onFailure(ExceptionConverter.convert(e));
        }
    }
}
