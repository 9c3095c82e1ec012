/*
 * Stand-in for the QQ (tauth) SDK's Tencent entry point (the SDK is not served). There is no QQ
 * here: nobody is signed in, and a share answers onError (QQ not installed) without sending
 * anything; a Graph API request without a session answers onUnknowException.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    public boolean isSessionValid() {
        return false;
    }

    public String getOpenId() {
        return null;
    }

    public String getAccessToken() {
        return null;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(notInstalled());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(notInstalled());
    }

    public int reAuth(Activity activity, String scope, IUiListener listener) {
        listener.onError(notInstalled());
        return -1;
    }

    public void requestAsync(String graphPath, Bundle params, String httpMethod, IRequestListener listener, Object state) {
        listener.onUnknowException(new IllegalStateException("no QQ session"));
    }

    private static UiError notInstalled() {
        return new UiError(-6, "QQ is not installed", null);
    }
}
