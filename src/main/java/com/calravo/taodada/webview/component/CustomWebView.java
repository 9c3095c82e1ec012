package com.calravo.taodada.webview.component;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priletor.basebusiness.view.ScrollHelper;

/**
 * The app's web view on Android's WebView, with scripts and DOM storage on and links kept inside.
 */
public class CustomWebView extends WebView implements ScrollHelper.ScrollableViewProvider {

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    /** Runs a script where evaluateJavascript is not available. */
    public void loadJavaScript(String js) {
        loadUrl(js.startsWith("javascript:") ? js : "javascript:" + js);
    }

    @Override
    public android.view.View getScrollableView() {
        return this;
    }
}
