/*
 * Builds parameter maps for API calls in two signed forms. signCommonParams gathers per-call
 * values (timestamp, network type, stored uid and token, system version and model) plus cached
 * static device values. It signs them together with the caller's params via buildSignature and
 * returns them with the signature under sg. buildRequestParams instead fills a flat header map,
 * signs five of its fields with sign, merges extras and wraps everything as JSON under data. Both
 * read stored values from the lazily created preference store.
 */
package com.priletor.basebusiness.repository;

import android.os.Build;
import android.text.TextUtils;

import com.priletor.core.CoreApplication;
import com.priletor.core.json.JsonUtils;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.core.preference.SharedPreferenceStore;
import com.priletor.core.util.ChannelUtil;
import com.priletor.core.util.ScreenUtil;
import com.priletor.security.encryption.EncryptionHelper;
import com.calravo.core.utils.device.DeviceUtils;
import com.calravo.core.utils.net.NetworkUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 用于接口签名
 */

public class ApiSigner {

    /**
     * Device and app values built once by initStaticParams and reused by every later
     * signCommonParams call; nothing here clears the map, so a changed push token is not picked
     * up.
     */
    private static Map<String, String> commonParams;
    private static PreferenceStore storage;

    /**
     * 公共参数的签名
     *
     * @param params 参与签名的请求参数
     * @return 公共参数
     */
    public static Map<String, String> signCommonParams(Map<String, String> params) {

        // Null values in the caller's map are replaced by empty strings in place, so the caller's
        // own map is changed.
        params = fillEmptyValues(params);
        //初始化静态参数
        initStaticParams();

        String DYNAMIC_PARAMS_TS = "ts";
        String DYNAMIC_PARAMS_SI = "si";
        String DYNAMIC_PARAMS_NT = "nt";
        String DYNAMIC_PARAMS_GE = "ge";
        String DYNAMIC_PARAMS_UID = "uid";
        String DYNAMIC_PARAMS_TK = "tk";
        String DYNAMIC_PARAMS_BUILD_DETAIL = "bd";

        // Holds the values returned to the caller; the timestamp is in whole seconds, so 12345678
        // ms becomes "12345".
        Map<String, String> dynamicParams = new HashMap<>();
        //时间戳
        dynamicParams.put(DYNAMIC_PARAMS_TS, System.currentTimeMillis() / 1000 + "");

        dynamicParams.put(DYNAMIC_PARAMS_SI, "0");
        dynamicParams.put(DYNAMIC_PARAMS_NT, NetworkUtils.getNetworkType(CoreApplication.getAppContext()));
        //客户端随机因子
        dynamicParams.put(DYNAMIC_PARAMS_GE, "0");
        //uid取自本地存储
        String uid = getStorage().getString("uid", "0");
        // An empty stored uid is sent as "0"; the tk key is added only when a token is stored.
        dynamicParams.put(DYNAMIC_PARAMS_UID, TextUtils.isEmpty(uid) ? "0" : uid);
        String token = getStorage().getString("token", "");
        if (!TextUtils.isEmpty(token)) {
            dynamicParams.put(DYNAMIC_PARAMS_TK, token);
        }
        //系统版本和设备机型
        CharSequence build = TextUtils.concat(DeviceUtils.getSystemVersion(), " ", DeviceUtils.getModel());
        dynamicParams.put(DYNAMIC_PARAMS_BUILD_DETAIL, build.toString());

        //动态参数和静态参数以及请求参数放在一起计算签名
        Map<String, String> treeMapParams = new HashMap<>();
        // The merge order sets precedence: caller params override same-named dynamic ones, and
        // static params override both. This applies only inside the signature; the returned map
        // keeps the dynamic values.
        treeMapParams.putAll(dynamicParams);
        //上面传进来的
        if (params != null) {
            treeMapParams.putAll(params);
        }
        treeMapParams.putAll(commonParams);

        // The returned map holds the dynamic and static entries plus sg, not the caller's params,
        // which only feed the signature.
        dynamicParams.putAll(commonParams);
        dynamicParams.put("sg", buildSignature(treeMapParams));
        return dynamicParams;
    }

    public static Map<String, String> buildRequestParams(String method,Map<String, Object> extras){

        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("method",method);
        headerParams.put("api_version","v5"); //获取后台接口的版本
        headerParams.put("channel",ChannelUtil.getChannel());
        headerParams.put("client_type","android");
        headerParams.put("client_version",DeviceUtils.getVersionName(CoreApplication.getAppContext()));
        headerParams.put("deviceId",DeviceUtils.getDeviceId(CoreApplication.getAppContext()));
        headerParams.put("gender","");
        headerParams.put("imei", DeviceUtils.getImei(CoreApplication.getAppContext()));
        headerParams.put("package_name",CoreApplication.getAppContext().getPackageName());
        headerParams.put("sessionId","");
        headerParams.put("statics_id","");
        headerParams.put("token", getStorage().getString("token", ""));
        headerParams.put("xingeToken",  getStorage().getString("push_token", ""));
        headerParams.put("ageGroup","AG_0to24");
        headerParams.put("userId", getStorage().getString("uid", "0"));
        headerParams.put("business_type","ccj");
        headerParams.put("pid","26");
        headerParams.put("channel_type","tdd");


        long timestamp = System.currentTimeMillis();
        headerParams.put("timeStamp", String.valueOf(timestamp));
        // Signs only the version, device id, IMEI, method and millisecond timestamp, not the other
        // header fields or the extras.
        String sign = sign(DeviceUtils.getVersionName(CoreApplication.getAppContext()),DeviceUtils.getDeviceId(CoreApplication.getAppContext()),DeviceUtils.getImei(CoreApplication.getAppContext()), method, "" + timestamp);
        headerParams.put("sign", sign);

        // Extras are added after the header fields, so an extra with the same key, such as sign or
        // timeStamp, replaces the header value.
        if (extras != null) {
            Map filledExtra = fillEmptyValues(extras);
            headerParams.putAll(filledExtra);
        }

        Map<String,String> params = new HashMap<>();
        // The whole map is sent as one JSON string under data.
        params.put("data", JsonUtils.toJson(headerParams));

        return params;
    }

    public static String sign(String version, String deviceID, String imei,String method,String timestamp) {
        return EncryptionHelper.encrypt("SHOP_API_SIGN_SECRET", version + deviceID + imei + method + timestamp);
    }

    private static String buildSignature(Map<String, String> params) {
        // 注意，一定是要treeMap
        TreeMap<String, String> treeMap = new TreeMap<>(params);
        // The TreeMap orders keys in natural String order, so the result does not depend on
        // HashMap iteration order. Keys and values are joined with no separator, so {b=2, a=1}
        // becomes "a1b2".
        Set<Map.Entry<String, String>> entrySet = treeMap.entrySet();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> item : entrySet) {
            sb.append(item.getKey());
            sb.append(item.getValue());
        }

        String innerString = sb.toString();
        // Lower-cased here, unlike the value returned by sign.
        return EncryptionHelper.encrypt("APP_API_SIGN_SECRET", innerString).toLowerCase();
    }

    /**
     * 静态参数初始化
     */
    private static void initStaticParams() {
        // An empty map is rebuilt as well as a null one.
        if (commonParams == null || commonParams.size() == 0) {
            commonParams = new HashMap<>();
            //设备唯一标识
            commonParams.put("di", DeviceUtils.getDeviceId(CoreApplication.getAppContext()));
            commonParams.put("cv", DeviceUtils.getVersionName(CoreApplication.getAppContext()));
            commonParams.put("os", DeviceUtils.getPlatform());
            commonParams.put("ov", Build.VERSION.RELEASE);
            commonParams.put("vn", "1.0");
            //屏幕尺寸
            commonParams.put("sc", ScreenUtil.getScreenSize());
            commonParams.put("ch", ChannelUtil.getChannel());
            commonParams.put("pn", CoreApplication.getAppContext().getPackageName());
            //imei
            commonParams.put("im", DeviceUtils.getImei(CoreApplication.getAppContext()));
            commonParams.put("pt", getStorage().getString("push_token", ""));
            //推送通道
            commonParams.put("ptn", "demoshop");
            commonParams.put("us", "1");
            //产品线 ID
            commonParams.put("pid", "26");
            //渠道类型
            commonParams.put("channel_type", "tdd");
        }
    }

    private static PreferenceStore getStorage() {
        // Created on first use and then reused by every method that reads stored uid or token
        // values.
        if (storage == null) {
            storage = new SharedPreferenceStore(CoreApplication.getAppContext());
        }
        return storage;
    }

    private static Map fillEmptyValues(Map params) {

        // Null or empty input comes back unchanged; otherwise the same map is returned with null
        // values turned into "".
        if (params == null || params.size() == 0) {
            return params;
        }
        Set<String> keys = params.keySet();

        for (String key : keys) {
            if (params.get(key) == null) {
                // Replacing the value of an existing key leaves the key set unchanged, so the loop
                // over it continues normally.
                params.put(key, "");
            }
        }

        return params;
    }

}
