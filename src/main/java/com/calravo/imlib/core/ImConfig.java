/*
 * Holds the IM library's settings in final fields and can only be built through its nested
 * Builder. The Builder keeps the application context and fills defaults in its constructor. These
 * defaults are auto login, reconnect and online all on, a main-looper handler, a started worker
 * thread with its handler, a callback dispatcher, chat notification options read from preferences,
 * and a 15-minute timeout. Setters then override single values and return the builder for
 * chaining, and build copies every field across. build also asks the configured RetrofitConfig for
 * its factory, so a RetrofitConfig has to be set before build is called.
 */
package com.calravo.imlib.core;

import android.content.Context;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.priletor.core.network.retrofit.RetrofitConfig;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.calravo.core.utils.preference.PreferenceUtils;
import com.calravo.core.utils.uri.UriUtils;
import com.calravo.imlib.core.bean.AppSPKeyInfo;
import com.calravo.imlib.core.bean.ChatOption;
import com.calravo.imlib.core.callback.CallbackDispatcher;

import java.util.List;

/**
 * IM SDK 配置实体类
 */
public final class ImConfig {

    private final Context context;

    private final boolean autoLogin;
    private final boolean autoReconnect;
    private final boolean keepOnline;

    private final Handler mainHandler;
    private final Handler workHandler;

    private final CallbackDispatcher callback;

    private final boolean chatNotify;
    private final long timeoutMillis;

    private final List<String> hosts;
    private final String token;

    private final RetrofitFactory retrofit;
    private final RetrofitConfig retrofitBuilder;

    private final ChatOption chatOption;
    private final AppSPKeyInfo appSPKeyInfo;

    private final Resources resources;

    private ImConfig(Builder builder) {
        context = builder.context;
        // Resources come from the application context the Builder stored, not from the caller's
        // context.
        resources = builder.context.getResources();

        autoLogin = builder.autoLogin;
        autoReconnect = builder.autoReconnect;
        keepOnline = builder.keepOnline;
        mainHandler = builder.mainHandler;
        workHandler = builder.workHandler;
        callback = builder.callback;
        chatOption = builder.chatOption;
        appSPKeyInfo = builder.appSPKeyInfo;

        chatNotify = builder.chatNotify;
        timeoutMillis = builder.timeoutMillis;
        hosts = builder.hosts;
        token = builder.token;

        // Calls getFactory on the builder's RetrofitConfig, which starts out null. Without
        // setRetrofitBuilder, this line throws NullPointerException.
        retrofit = builder.retrofitBuilder.getFactory();
        retrofitBuilder = builder.retrofitBuilder;

    }

    public boolean getAutoLogin() {
        return autoLogin;
    }

    public boolean getAutoReconnect() {
        return autoReconnect;
    }

    public Context getContext() {
        return context;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Handler getWorkHandler() {
        return workHandler;
    }

    public ChatOption getChatOption() {
        return chatOption;
    }

    public AppSPKeyInfo getAppSPKeyInfo() {
        return appSPKeyInfo;
    }

    public boolean getChatNotify() {
        return chatNotify;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public RetrofitFactory getRetrofit() {
        return retrofit;
    }

    /** The servers the IM service resolves its hosts with (setHosts), handed to it on bind. */
    public List<String> getServerConfig() {
        return hosts;
    }

    /** The token the IM service's HTTP client sends, handed to it on bind. */
    public String getClientConfig() {
        return token;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }


    /**
     * 用于构建 {@link ImConfig} 实例的 Builder 类
     */
    public static class Builder {

        private Context context;

        private boolean autoLogin;
        private boolean autoReconnect;
        private boolean keepOnline;

        private Handler mainHandler;
        private Handler workHandler;

        private HandlerThread workThread;

        private CallbackDispatcher callback;

        private ChatOption chatOption;
        private AppSPKeyInfo appSPKeyInfo;

        private boolean chatNotify;
        private long timeoutMillis;

        private List<String> hosts;
        private String token;

        private RetrofitConfig retrofitBuilder;

        /**
         * Only the application context is kept, so a config built from an activity does not hold
         * that activity.
         */
        public Builder(Context context) {
            if (context == null) {
                throw new NullPointerException("context can't be null.");
            }
            this.context = context.getApplicationContext();
            // Defaults are filled in here, before any setter can run, so values set afterwards
            // always replace them.
            initDefaults();
        }

        public ImConfig build() {
            return new ImConfig(this);
        }

        private void initDefaults() {
            autoLogin = true;
            autoReconnect = true;
            keepOnline = true;

            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            // Each Builder starts its own worker thread, and it must be started before getLooper
            // can return its looper for the work handler.
            if (workThread == null) {
                workThread = new HandlerThread("im_main_worker");
                workThread.start();
            }
            if (workHandler == null) {
                workHandler = new Handler(workThread.getLooper());
            }
            // A fresh dispatcher is made for every Builder, and no setter replaces it.
            callback = new CallbackDispatcher();

            chatOption = createChatOption();
            appSPKeyInfo = new AppSPKeyInfo();

            chatNotify = true;
            // 15 × 60 × 1000 = 900000 milliseconds.
            timeoutMillis = 15 * 60 * 1000; // 15分钟超时
        }

        /**
         * Reads four chat notification preferences, each defaulting to enabled. The ring URI
         * defaults to the system's default notification sound, which is turned into a string for
         * the preference lookup and parsed back into a Uri.
         */
        private ChatOption createChatOption() {
            ChatOption option = new ChatOption();
            option.setNotificationEnable(PreferenceUtils.getBoolean(context, "im_spkeys_chat_notice_enable", true));
            option.setNoticedBySound(PreferenceUtils.getBoolean(context, "im_spkeys_chat_notice_ring_enable", true));
            String ringUri = PreferenceUtils.getString(context, "im_spkeys_chat_notice_ring_uri",
                    UriUtils.uriToString(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)));
            option.setRingUri(UriUtils.parseUri(ringUri));
            option.setNoticedByVibrate(PreferenceUtils.getBoolean(context, "im_spkeys_chat_notice_vibrator_enable", true));
            return option;
        }

        public Builder setAutoLogin(boolean autoLogin) {
            this.autoLogin = autoLogin;
            return this;
        }

        public Builder setAutoReconnect(boolean autoReconnect) {
            this.autoReconnect = autoReconnect;
            return this;
        }


        public Builder setAppSPKeyInfo(AppSPKeyInfo appSPKeyInfo) {
            this.appSPKeyInfo = appSPKeyInfo;
            return this;
        }

        public Builder setChatNotify(boolean chatNotify) {
            this.chatNotify = chatNotify;
            return this;
        }

        /**
         * Hosts stay null until set, and getServerConfig returns this same list.
         */
        public Builder setHosts(List<String> hosts) {
            this.hosts = hosts;
            return this;
        }

        /**
         * 配置超时时间
         *
         * @param seconds 超时时间(秒为单位)，小于或等于0时，默认为15分钟
         */
        public Builder setTimeoutSeconds(long seconds) {
            // A value of 0 or -5 becomes 900 seconds, which is 900000 ms and matches the default,
            // while 30 gives 30000 ms.
            if (seconds <= 0) {
                seconds = 15 * 60;
            }
            this.timeoutMillis = seconds * 1000;
            return this;
        }

        /**
         * This must be called before build, because the constructor reads the factory from this
         * object.
         */
        public Builder setRetrofitBuilder(RetrofitConfig retrofitBuilder) {
            this.retrofitBuilder = retrofitBuilder;
            return this;
        }

    }

}
