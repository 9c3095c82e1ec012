/*
 * Builds IM request URLs and signed request bodies. The static debug flag chooses test or
 * production hosts for the IM, order and cart APIs. Most builders put their fields in a map,
 * serialize it to JSON and pass it to encodeSignedParams, which wraps it with client info and a
 * timestamp, signs the three together and URL-encodes the result. Client info is read from
 * ImManager's preferences and from device utilities, so ImManager must be set up before any signed
 * builder runs.
 */
package com.calravo.imlib.core.http;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.priletor.core.json.JsonUtils;
import com.priletor.security.encryption.EncryptionHelper;
import com.calravo.core.utils.activity.ActivityUtils;
import com.calravo.core.utils.device.DeviceUtils;
import com.calravo.taodada.utils.FileUtils;
import com.calravo.core.utils.net.NetworkUtils;
import com.calravo.core.utils.uri.UriUtils;
import com.calravo.imlib.core.ImManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ImApiParams {

    /**
     * Starts as true, so test hosts are used until setDebugMode(false) is called; the flag is
     * static and shared by every caller.
     */
    private static boolean debugMode = true;                   //是否是debug模式,默认debug

    private static String testBaseUrl = "http://test-im-api.mall.example/";
    private static String baseUrl = "https://im-api.mall.example/";

    public static void setDebugMode(boolean debugMode) {
        ImApiParams.debugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    private static String getBaseUrl() {
        // Read on every call, so switching the debug flag or the HTTPS setting affects URLs built
        // afterwards but not ones already built.
        return debugMode ? testBaseUrl : baseUrl;
    }

    public static String buildUrl(String url) {
        // Plain concatenation with a base that ends in a slash, so a path given with a leading
        // slash yields a double slash.
        return getBaseUrl() + url;
    }

    public static String getOrderBaseUrl() {

        // Order and cart hosts follow only the debug flag; setHttpsEnabled does not affect them.
        if (debugMode) {
            return "http://master.api-order.mall.example";
        } else {
            return "https://api-order.mall.example";
        }
    }

    public static String getCartBaseUrl() {

        if (debugMode) {
            return "http://master.api-cart.mall.example";
        } else {
            return "https://api-cart.mall.example";
        }
    }

    /**
     * 用于ads接口进行ads签名
     *
     * @param json query内容
     */
    public static String encodeSignedParams(String json) {
        Map<String, String> params = buildSignedParams(json);
        return UriUtils.encodeParams(params);
    }

    /**
     * 用于ads接口进行ads签名
     */
    public static Map<String, String> buildSignedParams(String json) {
        // The sign is computed from the client, query and timestamp strings in that order, not
        // from the map, so the map's iteration order does not affect it.
        Map<String, String> params = new HashMap<>();

        String clientJson = buildClientInfoJson();
        // Taken once, so the value placed in the map and the value that is signed are identical.
        String timestamp = currentTimestamp();

        params.put("client", clientJson);
        params.put("query", json);
        params.put("timestamp", timestamp);

        String sign = signRequest(clientJson, json, timestamp);
        params.put("sign", sign);
        return params;
    }

    /**
     * 构建okhttp请求携带参数client的json字符串内容
     */
    public static String buildClientInfoJson() {
        // Collects device and session fields. A missing preference falls back to the default
        // passed here: for example, age group ALL and user and session id 0.
        ClientInfo clientInfo = new ClientInfo();

        clientInfo.setPlatform(DeviceUtils.getPlatform());
        clientInfo.setPackageName(ImManager.getInstance().getContext().getPackageName());
        clientInfo.setVersion(DeviceUtils.getVersionName(ImManager.getInstance().getContext()));
        clientInfo.setChannel(ImManager.getInstance().getAppKeyInfo().getChannelKey());
        clientInfo.setImei(DeviceUtils.getImei(ImManager.getInstance().getContext()));

        String token = ImManager.getInstance().getPreference(ImManager.getInstance().getAppKeyInfo().getPushTokenKey(), "");
        clientInfo.setXingeToken(token);

        clientInfo.setDeviceId(DeviceUtils.getDeviceId(ImManager.getInstance().getContext()));
        String shopToken = ImManager.getInstance().getPreference(ImManager.getInstance().getAppKeyInfo().getAuthTokenKey(), "");
        clientInfo.setShopToken(shopToken);

        String terminalType = ImManager.getInstance().getPreference(ImManager.getInstance().getAppKeyInfo().getAgeScopeKey(), "ALL" );
        clientInfo.setAgeGroup(terminalType);

        String uid = ImManager.getInstance().getPreference(ImManager.getInstance().getAppKeyInfo().getUserIdKey(), "0");
        clientInfo.setUserId(uid);
        String sessionId = ImManager.getInstance().getPreference(ImManager.getInstance().getAppKeyInfo().getSessionIdKey(), "0");
        clientInfo.setSessionId(sessionId);
        clientInfo.setSdkVersion(Build.VERSION.RELEASE);
        clientInfo.setNet(NetworkUtils.getNetworkType(ImManager.getInstance().getContext()));
        clientInfo.setScreen(ActivityUtils.getScreenSizeString(ImManager.getInstance().getContext()));

        // Brand and model are joined with a space: brand X and model Y give "X Y".
        clientInfo.setDeviceBrand(TextUtils.concat(DeviceUtils.getBrand(), " ", DeviceUtils.getModel()).toString());
        clientInfo.setPid("26");
        clientInfo.setChannel_type("");

        return JSON.toJSONString(clientInfo);
    }

    public static String signRequest(String client, String query, String timestamp) {
        // The three strings are concatenated without separators before being handed to
        // EncryptionHelper with a fixed key.
        String sign = EncryptionHelper.encrypt("ADS_API_SIGN_SECRET", client + query + timestamp);
        return sign;
    }

    public static String currentTimestamp() {
        // Unix time in whole seconds, as a string: 12345678 ms becomes "12345".
        return System.currentTimeMillis() / 1000L + "";
    }

    /**
     * 构建携带uid并签名后的请求参数
     */
    public static String buildUidQuery() {
        // Produces the same output as buildUidParams: the stored user id, or 0 when none is saved,
        // signed and encoded.
        Map<String, String> params = new HashMap<>();
        params.put("uid", ImManager.getInstance().getPreference(ImManager.getInstance().getAppKeyInfo().getUserIdKey(), "0"));
        String json = JsonUtils.toJson(params);
        json = encodeSignedParams(json);
        return json;
    }

    /**
     * 构建发起会话链接的请求参数
     *
     * @param shopId       商家id
     * @param uid          用户id
     * @param sessionId    会话id
     * @param sourceType   接入来源
     * @param businessType 业务类型
     * @param questionId   问题ID
     */
    public static String buildConsultParams(String shopId, String uid, String sessionId, String sourceType, String businessType, String questionId) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("uid", uid);

        // An optional field that is null or empty is left out, so the JSON carries only keys that
        // have values.
        if (!TextUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }

        if (!TextUtils.isEmpty(sourceType)) {
            params.put("sourceType", sourceType);
        }
        if (!TextUtils.isEmpty(businessType)) {
            params.put("businessType", businessType);
        }

        if (!TextUtils.isEmpty(questionId)) {
            params.put("questionId", questionId);
        }

        String json = JsonUtils.toJson(params);
        return encodeSignedParams(json);
    }

    public static String buildShopParams(String shopId, String uid, String sourceType, String businessType) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("uid", uid);
        if (!TextUtils.isEmpty(sourceType)) {
            params.put("sourceType", sourceType);
        }
        if (!TextUtils.isEmpty(businessType)) {
            params.put("businessType", businessType);
        }

        String json = JsonUtils.toJson(params);
        return encodeSignedParams(json);
    }

    /**
     * Writes the file's encoded content into the caller's map under dataStream and returns the map
     * URL-encoded, without a signature; the passed map is modified.
     */
    public static String buildUploadParams(Map<String, String> params, File file) {
        // 包含文件
        params.put("dataStream", FileUtils.encodeToString(file));
        return UriUtils.encodeParams(params);
    }

    public static String buildEmptyParams() {
        Map<String, String> params = new HashMap<>();

        String json = JsonUtils.toJson(params);
        return encodeSignedParams(json);
    }

    public static String buildScoreParams(String sessionId, int score) {
        // The map holds Object values so that score can be put as an int rather than a string.
        Map<String, Object> params = new HashMap<>();

        params.put("sessionId", sessionId);
        params.put("score", score);

        String json = JsonUtils.toJson(params);
        return encodeSignedParams(json);
    }

    public static String buildUidParams() {
        Map<String, String> params = new HashMap<>();

        params.put("uid", ImManager.getInstance().getPreference(ImManager.getInstance().getAppKeyInfo().getUserIdKey(), "0"));
        String json = JsonUtils.toJson(params);
        return encodeSignedParams(json);
    }

    public static String buildShopUidParams(final String shopId) {
        Map<String, String> params = new HashMap<>();

        params.put("uid", ImManager.getInstance().getPreference(ImManager.getInstance().getAppKeyInfo().getUserIdKey(), "0"));
        params.put("shopId", shopId);
        String json = JsonUtils.toJson(params);
        return encodeSignedParams(json);
    }

    public static void setHttpsEnabled(boolean httpsEnabled) {
        // Only the production IM base is switched; the test base and the order and cart hosts are
        // unchanged.
        if (httpsEnabled) {
            baseUrl = "https://im-api.mall.example/";
        } else {
            baseUrl = "http://im-api.mall.example/";
        }
    }
}
