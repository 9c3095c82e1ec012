package com.priletor.microshop.webview;

import android.webkit.JavascriptInterface;

/**
 * The object a page reaches as CcjJSBridgeInstance; each method calls the page's host
 * (WebBridgeHelper, a BridgeHost) under its own name. Pages call in on the bridge's own thread, so
 * what touches the screen runs on the activity's UI thread.
 */
public class JsBridge {
    private final WebBridgeHelper helper;

    public JsBridge(WebBridgeHelper helper) {
        this.helper = helper;
    }

    @JavascriptInterface
    public void loadRawUrl(final String js, final boolean isOnCallback) {
        helper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                helper.loadRawUrl(js, isOnCallback);
            }
        });
    }

    @JavascriptInterface
    public void onScriptError(String message) {
        helper.onScriptError(message);
    }

    @JavascriptInterface
    public void onScriptResult(String value) {
        helper.onScriptResult(value);
    }

    @JavascriptInterface
    public void openAppSettings() {
        helper.openAppSettings();
    }

    @JavascriptInterface
    public boolean areNotificationsEnabled() {
        return helper.areNotificationsEnabled();
    }

    @JavascriptInterface
    public void setJsonParams(final String params) {
        helper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                helper.setJsonParams(params);
            }
        });
    }

    @JavascriptInterface
    public void copyText(final String text) {
        helper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                helper.copyText(text);
            }
        });
    }

    @JavascriptInterface
    public String pasteText(String params) {
        return helper.pasteText(params);
    }

    @JavascriptInterface
    public String getJsonValue(String json, boolean isInt, String key) {
        return helper.getJsonValue(json, isInt, key);
    }
}
