package com.priletor.microshop.webview.component;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priletor.microshop.webview.WebBridgeHelper;
import com.priletor.microshop.webview.WebPageCallback;

/**
 * Keeps links inside the in-page web view.
 */
public class PageWebViewClient extends WebViewClient {
    protected final WebBridgeHelper bridgeHelper;
    protected final WebPageCallback pageCallback;

    public PageWebViewClient(WebBridgeHelper bridgeHelper, WebPageCallback pageCallback) {
        this.bridgeHelper = bridgeHelper;
        this.pageCallback = pageCallback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
