/*
 * Holds the activity, the optional fragment, the web view and the optional title view of one shown
 * page, and hands them to the browser base class. It keeps the page title in a field and mirrors
 * it into the title view, and it accepts a title sent by the page only while none is set. It turns
 * posted JSParams events into script calls through loadRawUrl. Most of the client callbacks only
 * log or do nothing.
 */
package com.priletor.microshop.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calravo.core.utils.log.Logger;
import com.calravo.taodada.webview.JSParams;
import com.calravo.taodada.webview.WebViewClientListener;
import com.calravo.taodada.webview.browser.BaseBrowserHost;
import com.calravo.taodada.webview.component.CustomWebView;
import com.priletor.core.json.JsonUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The browser host of a shown page: ties its web view to the activity (and fragment) that shows
 * it and to its title view; the page's clients report to it and its script bridge calls it.
 */
public class WebBridgeHelper extends BaseBrowserHost implements WebViewClientListener {
    private final Activity activity;
    private final Fragment fragment;
    private final CustomWebView webView;
    private final TextView titleView;
    /**
     * Null until setTitle runs; onTitleReceived checks it for emptiness.
     */
    private String title;

    /**
     * Has neither a fragment nor a title view, so titles are only stored.
     */
    public WebBridgeHelper(Activity activity, CustomWebView webView) {
        this(activity, null, webView, null);
    }

    public WebBridgeHelper(Activity activity, Fragment fragment, CustomWebView webView, TextView titleView) {
        this.activity = activity;
        this.fragment = fragment;
        this.webView = webView;
        this.titleView = titleView;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public CustomWebView getWebView() {
        return webView;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * No view flipper is used, so the base class gets null.
     */
    @Override
    public ViewFlipper getViewFlipper() {
        return null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void refresh() {
        // Needs a non-null web view; each constructor stores whatever it is given.
        webView.reload();
    }

    @Override
    public void executeScript(String s) {
        // Scripts go through loadRawUrl with isOnCallback set to true, the same call the bridge
        // makes on the UI thread.
        loadRawUrl(s, true);
    }

    @Override
    public void onScriptEvent(String s) {
        Logger.info("script event: " + s);
    }

    /**
     * Returning false leaves every url for the web view to load on its own.
     */
    @Override
    public boolean shouldOverrideUrl(String orgUrl) {
        return false;
    }

    /** A native result (a share's, say) goes to the page as a call of the script function it names. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JSParams params) {
        // Calls the script function named by the params, with the whole params object as JSON: a
        // method named cb gives cb({...}). Because the event is delivered on the main thread, this
        // can reach the web view directly.
        executeScript(params.getMethod() + "(" + JsonUtils.toJson(params) + ")");
    }

    @Override
    public void onUrlLoading(WebView view, String url) {
    }

    @Override
    public void onPageStarted(WebView view, Bitmap favicon) {
        Logger.debug("page loading: " + view.getUrl());
    }

    @Override
    public void onPageStartedWithIcon(WebView view, String url, Bitmap icon) {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.debug("page loaded: " + url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.error("page failed: " + failingUrl + " " + errorCode + " " + description);
    }

    @Override
    public void onRefreshed() {
    }

    @Override
    public void onDownloadRequested(String url) {
    }

    /** A page opened without a title shows the one it names. */
    @Override
    public void onTitleReceived(String title) {
        // Once any title has been set, whether by the opener or by an earlier page, later page
        // titles are ignored.
        if (TextUtils.isEmpty(this.title)) {
            setTitle(title);
        }
    }

    @Override
    public void onPageUpdated(WebView view, String url) {
    }
}
