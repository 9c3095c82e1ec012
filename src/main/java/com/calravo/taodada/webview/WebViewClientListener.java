/*
 * Callback contract for web view events passed on to a listener: URL loading, page start with or
 * without URL and icon, progress, finish, load errors, refresh, download requests, title changes
 * and page updates.
 */
package com.calravo.taodada.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * WebViewClient add Listener
 */
public interface WebViewClientListener {
    public void onUrlLoading(WebView view, String url);
    
    public void onPageStarted(WebView view, Bitmap favicon);
    
    public void onPageStartedWithIcon(WebView view, String url, Bitmap icon);
    
    public void onProgressChanged(WebView view, int newProgress);
    
    public void onPageFinished(WebView view, String url);
    
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    
    public void onRefreshed();
    
    public void onDownloadRequested(String url);
    
    public void onTitleReceived(String title);
    
    public void onPageUpdated(WebView view, String url);
}
