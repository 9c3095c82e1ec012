/*
 * Routes every link back into the same web view and hands page start, finish and error events to
 * the WebBridgeHelper. The WebPageCallback is only stored here, where subclasses can reach it.
 */
package com.priletor.microshop.webview.component;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priletor.microshop.webview.WebBridgeHelper;
import com.priletor.microshop.webview.WebPageCallback;

/**
 * Keeps links inside the in-page web view and reports the page's loading and errors to its host.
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
        // The helper sees the URL before it loads. Returning true after loadUrl keeps the
        // navigation in this web view rather than letting WebView handle it.
        bridgeHelper.onUrlLoading(view, url);
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        bridgeHelper.onPageStarted(view, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        bridgeHelper.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        bridgeHelper.onReceivedError(view, errorCode, description, failingUrl);
    }
}
