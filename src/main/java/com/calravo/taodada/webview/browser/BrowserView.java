/*
 * Contract for a screen that hosts a web page: access to its activity, fragment, web view, title
 * view and view flipper, title get and set, refresh, script execution and script events, and a
 * check whether a URL should be overridden.
 */
package com.calravo.taodada.webview.browser;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calravo.taodada.webview.component.CustomWebView;

public interface BrowserView {

    Activity getActivity();

    Fragment getFragment();

    CustomWebView getWebView();

    TextView getTitleView();

    ViewFlipper getViewFlipper();

    String getTitle();

    void setTitle(String title);

    void refresh();

    void executeScript(String s);

    void onScriptEvent(String s);

    boolean shouldOverrideUrl(String orgUrl);
}
