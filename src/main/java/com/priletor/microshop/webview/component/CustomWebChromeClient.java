package com.priletor.microshop.webview.component;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.priletor.microshop.webview.WebBridgeHelper;
import com.priletor.microshop.webview.WebViewCallback;

/**
 * Hands the page's progress, title and icon to the host's callback.
 */
public class CustomWebChromeClient extends WebChromeClient {
    private final WebBridgeHelper bridgeHelper;
    private final WebViewCallback callback;

    public CustomWebChromeClient(WebBridgeHelper bridgeHelper, WebViewCallback callback) {
        this.bridgeHelper = bridgeHelper;
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        callback.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        callback.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        callback.onReceivedIcon(view, icon);
    }
}
