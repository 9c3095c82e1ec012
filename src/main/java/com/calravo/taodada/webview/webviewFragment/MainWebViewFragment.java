package com.calravo.taodada.webview.webviewFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calravo.taodada.webview.component.CustomWebView;
import com.priletor.basebusiness.view.ScrollHelper;
import com.calravo.taodada.webview.component.WebViewParams;

/**
 * A web page in a fragment: a tab of the main or home screen, or the body of WebViewActivity.
 * Its arguments hold the WebViewParams under "params".
 */
public class MainWebViewFragment extends Fragment implements ScrollHelper.ScrollableViewProvider {

    private boolean homeTab;
    private CustomWebView webView;

    public void setHomeTab(boolean homeTab) {
        this.homeTab = homeTab;
    }

    public boolean isHomeTab() {
        return homeTab;
    }

    public CustomWebView getWebView() {
        return webView;
    }

    /** The home tab's scrolling layout scrolls this page's web view. */
    @Override
    public View getScrollableView() {
        return webView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new CustomWebView(inflater.getContext());
        WebViewParams params = getArguments() == null ? null : (WebViewParams) getArguments().getSerializable("params");
        if (params != null && params.getUrl() != null) {
            webView.loadUrl(params.getUrl());
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
