package com.calravo.taodada.di.appmodule;

import android.content.Context;

import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.core.preference.PreferenceStore;
import com.calravo.taodada.AppApplication;
import com.calravo.taodada.NetworkManager;

/**
 * 声明一些可以共享管理的类部件，比如网络请求类的实例等;global module collect all components provider which can be used in any where , for example Context,Retrofit
 */
public class AppModule {

    /**
     * AppApplication is itself a Context, so the app instance is returned unchanged.
     */
    Context provideContext(AppApplication app) {
        return app;
    }

    /**
     * Both providers read from the NetworkManager singleton rather than building their own
     * objects.
     */
    RetrofitFactory provideRetrofit() {
        return NetworkManager.getInstance().getApiService();
    }

    /**
     * The context argument is unused; the store comes from NetworkManager.
     */
    PreferenceStore provideCoreApi(Context context) {
        return NetworkManager.getInstance().getStorage();
    }
}
