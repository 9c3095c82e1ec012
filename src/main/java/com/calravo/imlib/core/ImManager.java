/*
 * Keeps IM session state and shared helpers in a process-wide singleton. init must run first. It
 * stores the context, starts a worker HandlerThread, creates the main and work handlers and
 * records the package name. initHttpClient builds the HTTP client from that context, and
 * startMonitor then uses that client, so the calls go in the order init, initHttpClient,
 * startMonitor. Preferences are read through the remote receiver given to setReceiver. Until that
 * is set, every preference reads as "", which makes startMonitor return early.
 */
package com.calravo.imlib.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.priletor.android.monitor.MonitorManager;
import com.priletor.android.monitor.core.MonitorConfiguration;
import com.priletor.core.json.JsonUtils;
import com.calravo.core.utils.digest.CryptoHelper;
import com.calravo.core.utils.log.Logger;
import com.calravo.imlib.IReceiveMessageCallBack;
import com.calravo.imlib.core.bean.AppSPKeyInfo;
import com.calravo.imlib.core.http.ApiClient;
import com.calravo.imlib.core.http.ApiClientImpl;
import com.calravo.imlib.core.http.ImApiParams;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImManager {
    private Context context;
    private Handler workHandler;
    private Handler mainHandler;
    private ApiClient httpClient;
    private CryptoHelper cipher;
    private IReceiveMessageCallBack receiver;
    private AppSPKeyInfo appKeyInfo;
    private String shopId;
    /**
     * Starts as "" rather than null, so getSessionId returns an empty string before anything is
     * set.
     */
    private String sessionId = "";
    private String sessionKey;
    private String packageName;
    /**
     * A fixed-size list holding one default server until setDnsServers replaces it.
     */
    private List<String> dnsServers = Arrays.asList("119.29.29.29");

    private ImManager() {
    }

    /**
     * The instance is created when getInstance first loads this holder class, and the JVM's class
     * initialisation makes that thread-safe.
     */
    private static class InstanceHolder {
        public static final ImManager INSTANCE = new ImManager();
    }

    public static ImManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void init(Context context) {
        this.context = context;
        HandlerThread thread = new HandlerThread("rpc_service_worker");
        thread.start();
        // A Handler with no looper argument binds to the calling thread's looper, so init must run
        // on a thread that has one, normally the main thread.
        mainHandler = new Handler();
        workHandler = new Handler(thread.getLooper());
        packageName=context.getPackageName();
    }

    public void initHttpClient(String host) {
        httpClient = new ApiClientImpl().init(context, host);
    }

    /*
     * 解析数据并开始前端打点上报
     */
    public void startMonitor() {
        // Stops silently when the tab_config preference does not parse to an object, or when its
        // monitor_settings entry is empty.
        JSONObject jsonLeft = JsonUtils.parseObject(ImManager.getInstance().getPreference("tab_config", ""));
        if (jsonLeft == null) {
            return;
        }
        String strSettings = jsonLeft.getString("monitor_settings");
        if (TextUtils.isEmpty(strSettings)) {
            return;
        }
        Map<String, String> extendParams = new HashMap<>();
        // Both ids come back as "" when no receiver is set or the remote call fails.
        extendParams.put("uid", getInstance().getPreference("uid", ""));
        extendParams.put("cck_uid", getInstance().getPreference("cck_uid", ""));
        //初始化前端打点配置
        MonitorConfiguration monitorConfiguration = new MonitorConfiguration.Builder()
                .setEnable(ImApiParams.isDebugMode())
                .setSettingsFromJson(strSettings)
                .setExtendParams(extendParams)
                .setNetworkManager(getHttpClient().getRetrofitClient())
                .build();
        //前端性能监控初始化
        MonitorManager.INSTANCE.init(ImManager.getInstance().getContext(), monitorConfiguration);
    }


    public Context getContext() {
        return context;
    }

    public ApiClient getHttpClient() {
        return httpClient;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Handler getWorkHandler() {
        return workHandler;
    }

    /**
     * Creates the helper on first use and caches it. After resetCipher, the next call builds and
     * keys a new one.
     */
    public CryptoHelper getCipher() {
        if (cipher == null) {
            cipher = new CryptoHelper();
            cipher.setKey("YOUR_CIPHER_KEY");
        }
        return cipher;
    }

    public void resetCipher() {
        cipher = null;
    }

    public void setReceiver(IReceiveMessageCallBack receiver) {
        this.receiver = receiver;
    }

    /**
     * Gives "" when no receiver is set or the remote call fails. defaultValue is passed to the
     * receiver as its default.
     */
    public String getPreference(String key, String defaultValue) {
        // defaultValue only reaches the receiver, and this method's own fallback is always "".
        if (receiver == null) {
            return "";
        } else {
            try {
                return receiver.getPreference(key, defaultValue);
            } catch (RemoteException e) {
                e.printStackTrace();
                return "";
            }
        }
    }


    public AppSPKeyInfo getAppKeyInfo() {
        return appKeyInfo;
    }

    public void setAppKeyInfo(AppSPKeyInfo appKeyInfo) {
        this.appKeyInfo = appKeyInfo;
    }

    public String getShopId() {
        return shopId;
    }

    /**
     * Any unparsable shop id gives 0. "42" gives 42, while "12a" and null both throw
     * NumberFormatException, which is caught, so they return 0.
     */
    public int getShopIdAsInt() {
        int sid = 0;
        try {
            sid = Integer.parseInt(shopId);
        } catch (NumberFormatException e) {
            Logger.debug("IM_CHAT", "parse shop id to integer...");
        }
        return sid;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getSessionId() {
        return sessionId;
    }


    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    /**
     * Keeps the part before '#' only when splitting gives exactly two pieces. "abc#888" becomes
     * "abc", "a#b#c" is returned unchanged, and "abc#" splits to one piece because the trailing
     * empty string is dropped, so it also stays unchanged.
     */
    public static final String stripHashSuffix(final String s) {
        if (TextUtils.isEmpty(s)) return s;
        if (!s.contains("#")) return s;
        String[] arrS = s.split("#");
        if (arrS.length == 2) {
            return arrS[0];
        }
        return s;
    }

    /**
     * Only a suffix of exactly "#888" counts, so "abc#888" is true and "abc#8888" is false.
     */
    public static boolean isSpecialAccount(final String s) {
        if (TextUtils.isEmpty(s)) return false;
        if (!s.contains("#")) return false;
        return s.endsWith("#888");
    }

    public String getPackageName() {
        // Falls back to a fixed package name when init has not stored one yet.
        if(TextUtils.isEmpty(packageName)){
            return "com.calravo.purchase";
        }
        return packageName;
    }

    public void setDnsServers(List<String> dnsServers) {
        this.dnsServers = dnsServers;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
}
