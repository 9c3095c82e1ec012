/*
 * Forwards the web view's chrome events two ways. Progress and title go first to the
 * WebBridgeHelper and then, when one was given, to the WebViewCallback, while icons go only to the
 * callback. Full-screen video is shown and hidden through the helper. The page's file chooser is
 * started from the helper's fragment, and the pending ValueCallback is parked on the helper until
 * that fragment's result comes back under FILE_CHOOSER_REQUEST.
 */
package com.priletor.microshop.webview.component;

import android.content.ActivityNotFoundException;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.priletor.microshop.webview.WebBridgeHelper;
import com.priletor.microshop.webview.WebViewCallback;

/**
 * Hands the page's progress, title and icon to the host's callback, and its title, full-screen
 * video and file chooser to the page's host.
 */
public class CustomWebChromeClient extends WebChromeClient {
    /** The request code of the page's file chooser, answered through the fragment's onActivityResult. */
    public static final int FILE_CHOOSER_REQUEST = 0x5701;

    private final WebBridgeHelper bridgeHelper;
    /**
     * May be null, so each forwarding method checks it; bridgeHelper is used without a check.
     */
    private final WebViewCallback callback;

    public CustomWebChromeClient(WebBridgeHelper bridgeHelper, WebViewCallback callback) {
        this.bridgeHelper = bridgeHelper;
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        bridgeHelper.onProgressChanged(view, newProgress);
        if (callback != null) {
            callback.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        bridgeHelper.onTitleReceived(title);
        if (callback != null) {
            callback.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (callback != null) {
            callback.onReceivedIcon(view, icon);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        // No particular orientation is asked for the full-screen view; the helper gets the
        // platform's unspecified value.
        bridgeHelper.showCustomView(view, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, customViewCallback);
    }

    @Override
    public void onHideCustomView() {
        bridgeHelper.hideCustomView();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        // Without a fragment there is nothing to start the chooser from, so false tells WebView
        // this client will not invoke filePathCallback.
        if (bridgeHelper.getFragment() == null) {
            return false;
        }
        // The callback is stored before the intent starts, so it is already in place when the
        // result arrives.
        bridgeHelper.setUploadMessageArray(filePathCallback);
        try {
            bridgeHelper.getFragment().startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
        } catch (ActivityNotFoundException e) {
            // No app handles the chooser intent, so the stored callback is dropped and WebView is
            // told it will not be invoked.
            bridgeHelper.setUploadMessageArray(null);
            return false;
        }
        // True commits this client to invoking filePathCallback later, from whatever handles the
        // fragment's result.
        return true;
    }
}
