package com.calravo.taodada.webview.activity.di.module;

import com.calravo.taodada.webview.activity.WebViewActivity;
import com.calravo.taodada.webview.activity.WebViewContract.WebViewView;

/**
 * The activity itself serves as the web page view.
 */
public class WebViewActivityModule {
    WebViewView provideView(WebViewActivity activity) {
        return activity;
    }
}
