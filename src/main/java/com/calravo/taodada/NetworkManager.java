/*
 * Holds the app's single network setup, reached through a lazily loaded holder class. init builds
 * a Retrofit config twice. The first pass uses the default client with error reporting, logging
 * and hijack reporting. The second wraps a client derived from it that adds MethodUrlInterceptor
 * and a network event listener, and that client is handed to CallbackDispatcher. The API factory,
 * settings cache and preference store are each created on first request; getApiService and
 * getRetrofit depend on init having run.
 */
package com.calravo.taodada;

import android.content.Context;

import com.priletor.android.monitor.MonitorManager;
import com.priletor.android.monitor.eventlistener.NetworkEventListenerFactory;
import com.priletor.android.monitor.domain.network.NetworkHijack;
import com.priletor.core.CoreApplication;
import com.priletor.core.network.okhttp.dispatch.CallbackDispatcher;
import com.priletor.core.network.retrofit.ErrorHandlingCallAdapter;
import com.priletor.core.network.retrofit.KeyValueListener;
import com.priletor.core.network.retrofit.RetrofitConfig;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.core.preference.SharedPreferenceStore;
import com.calravo.core.utils.log.Logger;
import com.calravo.taodada.business.http.error.NetworkErrorReporter;
import com.calravo.taodada.business.http.interceptor.MethodUrlInterceptor;
import com.calravo.taodada.config.AppConfigStore;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;

public class NetworkManager {
    /**
     * Changes only through setInitialized; init leaves it untouched.
     */
    private boolean initialized = false;
    private AppConfigStore dataCache;
    private RetrofitFactory apiService;
    private RetrofitConfig retrofit;
    private PreferenceStore storage;

    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, which JVM class initialisation performs
         * once.
         */
        private static final NetworkManager INSTANCE = new NetworkManager();
    }

    public static NetworkManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Context context) {
        // First pass: HTTP errors go to NetworkErrorReporter, request lines are logged at BASIC
        // level under an empty tag, and each key/value pair the config reports becomes a
        // NetworkHijack sent to MonitorManager.
        retrofit = new RetrofitConfig.RetrofitConfigBuilder()
                .setContext(context)
                .setStethoEnabled(false)
                .setErrorCallback(new ErrorHandlingCallAdapter.ErrorCallback() {
                    @Override
                    public void onError(Throwable error, Retrofit retrofit, Call call) {
                        NetworkErrorReporter.report(error, retrofit, call);
                    }
                })
                .setUseDefaultClient(true).setLogger(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String s) {
                        Logger.verbose("", s);
                    }
                }).setLogLevel(HttpLoggingInterceptor.Level.BASIC)
                .setPairListener(new KeyValueListener() {
                    @Override
                    public void onPair(String key, String value) {
                        MonitorManager.INSTANCE.reportHijack(NetworkHijack.Companion.create(key, value));
                    }
                })
                .build();

        // Rebuild the config around a client that carries the app's own interceptors
        OkHttpClient client = createOkHttpClient();
        // toBuilder keeps the first pass's settings and swaps in the derived client; the field is
        // overwritten, so after init getRetrofit returns only this second config.
        retrofit = retrofit.toBuilder().setClient(client).setUseDefaultClient(false).build();

        // CallbackDispatcher gets the same final client, so its calls pass through the same
        // interceptor and event listener.
        CallbackDispatcher.getInstance().setClient(retrofit.getClient());
        // a factory handed out before belongs to the replaced config
        apiService = null;
    }

    private OkHttpClient createOkHttpClient() {
        // Reads the retrofit field, so it must run after the first build; newBuilder copies that
        // client's settings, and the interceptor and listener factory are added on top.
        OkHttpClient.Builder builder = retrofit.getClient().newBuilder();
        builder.addInterceptor(new MethodUrlInterceptor());
        builder.eventListenerFactory(NetworkEventListenerFactory.Companion.create());
        return builder.build();
    }

    /**
     * synchronized, so concurrent first calls still create one AppConfigStore.
     */
    public synchronized AppConfigStore getDataCache() {
        if (dataCache == null) {
            dataCache = new AppConfigStore();
        }
        return dataCache;
    }

    public RetrofitFactory getApiService() {
        // Cached from the current config on first call; calling it before init dereferences a null
        // retrofit and throws NullPointerException.
        if (apiService == null) {
            apiService = retrofit.getFactory();
        }
        return apiService;
    }

    public PreferenceStore getStorage() {
        // Built lazily from CoreApplication's context, so it does not depend on init having run.
        if (storage == null) {
            storage = new SharedPreferenceStore(CoreApplication.getAppContext());
        }
        return storage;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public RetrofitConfig getRetrofit() {
        return retrofit;
    }
}
