package com.priletor.microshop.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * What an in-page web view reports to its host: progress, title, icon and page events.
 */
public interface WebViewCallback {
    void onProgressChanged(WebView view, int newProgress);

    void onReceivedTitle(WebView view, String title);

    void onReceivedIcon(WebView view, Bitmap icon);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onLoadResource(WebView view, String url);

    void onUrlLoaded(String url);
}
