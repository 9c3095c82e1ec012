/*
 * Fetches the product domain configuration on the IntentService worker thread. start() sends an
 * explicit intent that carries an action_type extra, onHandleIntent dispatches on that value, and
 * fetchDomainConfig requests a JSON file and stores the raw text in NetworkManager's data cache.
 * Dagger fills the retrofit field in onCreate, so it is set before any intent is handled. The
 * subscription is held in one field so that onDestroy can cancel a request that is still pending.
 */
package com.calravo.taodada.business.async;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.priletor.core.network.retrofit.RetrofitFactory;
import com.calravo.core.utils.device.DeviceUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.taodada.NetworkManager;
import com.calravo.taodada.business.repository.IApiService;

import javax.inject.Inject;

import dagger.android.AndroidInjection;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 异步服务获取服务器端数据
 */
public class AsyncServerInfoService extends IntentService {

    @Inject
    RetrofitFactory retrofit;

    private Disposable disposable;

    public AsyncServerInfoService() {
        super("AsyncServerInfoService");
    }

    public AsyncServerInfoService(String name) {
        super(name);
    }

    /**
     * Restricting the intent to this app's package keeps it from resolving to another app. Any
     * exception from startService is printed and dropped, so callers never see it.
     */
    public static void start(Context context, int actionType) {
        try {
            Intent service = new Intent(context, AsyncServerInfoService.class);
            service.putExtra("action_type", actionType);
            service.setPackage(context.getPackageName());
            context.startService(service);
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {
        // Injection must come before super.onCreate and before any intent is handled, because
        // fetchDomainConfig dereferences retrofit.
        AndroidInjection.inject(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (null == intent) {
            return;
        }
        // A missing extra reads as 0 and, like any value other than 1, does nothing.
        int actionType = intent.getIntExtra("action_type", 0);
        if (actionType == 1) {
            fetchDomainConfig();
        }
    }

    /**
     * 获取商品系统域名配置
     */
    private void fetchDomainConfig() {
        disposable = retrofit.create("https://public.storefront.example/", IApiService.class)
                .getMsDomainConfig("domainconfig_https.json", DeviceUtils.getVersionName(getApplicationContext()))
                .subscribe(
                        new Consumer<String>() {
                            @Override
                            public void accept(String json) throws Exception {
                                NetworkManager.getInstance().getDataCache().setDomainConfig(json);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.error("获取商品域名信息失败:" + (null != throwable ? throwable.getMessage() : ""));
                            }
                        }
                );
    }
}
