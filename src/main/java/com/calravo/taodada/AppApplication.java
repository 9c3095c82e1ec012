/*
 * Boots the app's shared services in a fixed order. The Dagger component comes from AppComponent.
 * Main-thread setup configures NetworkManager before anything that reads its Retrofit config, such
 * as the image loader's HTTP client and the monitor; it then sets up routing, IM, activity
 * callbacks and HTTP config. Background setup installs the RxJava error handler, analytics, Xiaomi
 * push, the X5 browser core and the Alibc trade SDK. The NetworkManager singleton is the shared
 * state, supplying the settings cache, preferences and Retrofit config to the monitor. isDebug is
 * fixed to false, so every debug flag passed from this class is false.
 */
package com.calravo.taodada;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.priletor.android.monitor.MonitorManager;
import com.priletor.android.monitor.core.MonitorConfiguration;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.basebusiness.statistic.umeng.UmengAnalytics;
import com.priletor.browser.x5.view.X5Initializer;
import com.priletor.core.CoreApplication;
import com.priletor.core.util.ChannelUtil;
import com.priletor.core.util.CrashReporter;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.taodada.utils.FileUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.imlib.core.ImChatManager;
import com.calravo.taodada.di.AppComponent;
import com.calravo.taodada.business.http.HttpConfig;
import com.calravo.taodada.im.ImManager;
import com.calravo.taodada.main.domain.SettingsData;

import dagger.android.AndroidInjector;
import dagger.android.support.DaggerApplication;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppApplication extends CoreApplication {

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        // Builds the Dagger component rooted at this application, passing this instance to the
        // builder's create method.
        return AppComponent.builder().create(this);
    }

    @Override
    protected void initLoggingIfNeeded() {
        super.initLoggingIfNeeded();
    }

    @Override
    protected void initMainThreadComponents() {
        super.initMainThreadComponents();
        // Must come first: both initMonitor and the ImageLoader call below read
        // NetworkManager.getInstance().getRetrofit(), which stays null until init has built it.
        initNetworkManager();
        initMonitor();
        // Reuses the OkHttp client from NetworkManager's final Retrofit config, the one carrying
        // MethodUrlInterceptor and the event listener, so image requests share those additions.
        ImageLoader.getInstance().init(getAppContext(), isDebug(), NetworkManager.getInstance().getRetrofit().getClient());
        initRouter();
        ImManager.getInstance().initIm();
        registerActivityCallbacks();
        HttpConfig.initialize();
    }

    @Override
    protected void initBackgroundComponents() {
        super.initBackgroundComponents();
        initRxErrorHandler();
        initStatistics();
        initMiPush();
        initX5();
        initAlibc();
    }

    private void initRxErrorHandler() {
        // Errors that RxJava cannot deliver are printed and reported instead of crashing the app
        RxJavaPlugins.setErrorHandler(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleError((Throwable) o);
            }

            public void handleError(Throwable e) throws Exception {
                // A null throwable is dropped without printing or reporting.
                if (e != null) {
                    e.printStackTrace();
                    CrashReporter.logException(e);
                }
            }
        });
    }

    private void initX5() {
        X5Initializer.init(getApplicationContext(), isDebug());
    }

    private void initStatistics() {
        StatisticManager.getInstance().init(getAppContext());
        // The Umeng key is read from string resources and the channel from
        // ChannelUtil.getChannel(); the debug flag passed is always false here.
        UmengAnalytics.init(getAppContext(), getAppContext().getString(R.string.umeng_app_key),
                ChannelUtil.getChannel(), isDebug());
    }

    private void initRouter() {
        ARouter.init(this);
    }

    private void initNetworkManager() {
        NetworkManager.getInstance().init(getApplicationContext());
    }

    private void initMiPush() {
        // Registers with the app id and key stored in string resources, then routes the SDK's own
        // log lines to Logger.debug under the "mipush" tag; the two-argument variant drops the
        // throwable and logs only the message.
        com.xiaomi.mipush.sdk.MiPushClient.registerPush(this, getAppContext().getResources().getString(R.string.mi_push_app_id), getAppContext().getResources().getString(R.string.mi_push_app_key));
        com.xiaomi.mipush.sdk.Logger.setLogger(this, new com.xiaomi.channel.commonutils.logger.LoggerInterface() {
            @Override
            public void log(String s, Throwable throwable) {
                Logger.debug("mipush", s);
            }

            @Override
            public void log(String s) {
                Logger.debug("mipush", s);
            }
        });
    }

    private void initAlibc() {
        // asyncInit returns before initialisation finishes; the pid, ad zone id and taoke app key
        // are only set once onSuccess runs, while onFailure just logs the code and message and
        // sets nothing.
        AlibcTradeSDK.asyncInit(this,
                new AlibcTradeInitCallback() {
                    @Override
                    public void onSuccess() {

                        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams();
                        alibcTaokeParams.pid = getResources().getString(R.string.alibc_pid);
                        alibcTaokeParams.adzoneid = getResources().getString(R.string.alibc_adzoneid);
                        alibcTaokeParams.extraParams = new HashMap<>();
                        alibcTaokeParams.extraParams.put("taokeAppkey", getResources().getString(R.string.alibc_taoke_appkey));
                        AlibcTradeSDK.setTaokeParams(alibcTaokeParams);

                        Logger.debug("ALBC", "Alibc--init--success");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Logger.debug("ALBC", msg + " --code:" + code);
                    }
                });
    }

    @TargetApi(14)
    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                logLifecycle("onActivityCreated()", activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Logger.debug("IM_CHAT", "Application开始进入onActivityResumed()");
                // Each resume either starts the IM SDK when ImChatManager is not ready yet,
                // passing the application context rather than the activity, or tells ImChatManager
                // the app came back; if the SDK is still not ready at a later resume, initSdk is
                // called again.
                if (ImChatManager.getInstance().isNotReady()) {
                    Logger.debug("IM_CHAT", "");
                    ImManager.getInstance().initSdk(activity.getApplicationContext());
                } else {
                    ImChatManager.getInstance().onAppResume();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                logLifecycle("onActivityDestroyed()", activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            private void logLifecycle(String method, Activity activity) {
            }

        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Stops the monitor that initMonitor may have started.
        MonitorManager.INSTANCE.stopMonitor();
    }

    public void initMonitor() {
        // Monitoring only starts from cached settings: with no SettingsData, or an empty
        // monitor_settings string, the method returns and nothing is started.
        SettingsData data = NetworkManager.getInstance().getDataCache().getSettings();
        if (data == null
                || TextUtils.isEmpty(data.getMonitor_settings())) {
            return;
        }
        List<String> logFileDirs = new ArrayList<>();
        // No separator is inserted between the cache path and "logs", so the result is a
        // subdirectory only if getCachePath's value ends in one; for a path ending in "/" it
        // becomes ".../logs/log".
        logFileDirs.add(FileUtils.getCachePath(this) + "logs" + File.separator + "log");

        Map<String, String> extendParams = new HashMap<>();
        // The uid falls back to an empty string when none is stored, so the uid key is always
        // present in the map.
        extendParams.put("uid", NetworkManager.getInstance().getStorage().getString("uid", ""));
        extendParams.put(
                "",
                NetworkManager.getInstance().getStorage().getString("",
                        ""));

        // setEnable receives isDebug(), which is false, and the monitor's network side reuses
        // NetworkManager's Retrofit config.
        MonitorConfiguration config = new MonitorConfiguration.Builder()
                .setEnable(isDebug())
                .setSettingsFromJson(data.getMonitor_settings())
                .setExtendParams(extendParams)
                .setLogFilePaths(logFileDirs)
                .setNetworkManager(NetworkManager.getInstance().getRetrofit()).build();
        MonitorManager.INSTANCE.start(getAppContext(), config);
    }


    @Override
    public boolean isDebug() {
        return false;
    }
}
