package com.priletor.microshop.webview;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Ties a web view to the activity that shows it, for the page's clients and script bridge.
 */
public class WebBridgeHelper {
    private final Activity activity;
    private final WebView webView;

    public WebBridgeHelper(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public Activity getActivity() {
        return activity;
    }

    public WebView getWebView() {
        return webView;
    }
}
