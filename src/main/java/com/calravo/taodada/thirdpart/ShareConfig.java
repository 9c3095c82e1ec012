package com.calravo.taodada.thirdpart;

import android.content.Context;

import com.calravo.core.utils.app.AppUtils;

/**
 * Ids this app is registered under with WeChat and QQ, and whether their apps are installed.
 * The ids and the WeChat AppSecret are not in the source: they are left blank here.
 */
public class ShareConfig {
    private static final String WX_APP_ID = "";
    private static final String WX_APP_SECRET = "";
    private static final String QQ_APP_ID = "";

    public static String getAppId() {
        return WX_APP_ID;
    }

    public static String getAppSecret() {
        return WX_APP_SECRET;
    }

    public static String getQQAppId() {
        return QQ_APP_ID;
    }

    public static boolean isWeChatInstalled(Context context) {
        return AppUtils.isAppInstalled(context, "com.tencent.mm");
    }

    public static boolean isQzoneInstalled(Context context) {
        return AppUtils.isAppInstalled(context, "com.qzone");
    }

    public static boolean isQQInstalled(Context context) {
        return AppUtils.isAppInstalled(context, "com.tencent.mobileqq");
    }
}
