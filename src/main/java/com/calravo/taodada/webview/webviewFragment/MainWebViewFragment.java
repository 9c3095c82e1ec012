/*
 * Builds its web view in onCreateView, wires it to a WebBridgeHelper host, and loads the url from
 * its params. The host is registered on EventBus from then until onDestroyView. Back presses,
 * file-chooser results and teardown all work through the host and the web view kept here. Both
 * fields are null before the view exists, and the web view is set back to null once it is
 * destroyed.
 */
package com.calravo.taodada.webview.webviewFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.calravo.taodada.R;
import com.calravo.taodada.webview.component.CustomWebView;
import com.priletor.basebusiness.view.ScrollHelper;
import com.calravo.taodada.webview.component.WebViewParams;
import com.priletor.microshop.webview.JsBridge;
import com.priletor.microshop.webview.WebBridgeHelper;
import com.priletor.microshop.webview.WebPageCallback;
import com.priletor.microshop.webview.component.CustomWebChromeClient;
import com.priletor.microshop.webview.component.PageWebViewClient;

import org.greenrobot.eventbus.EventBus;

/**
 * A web page in a fragment: a tab of the main or home screen, or the body of WebViewActivity.
 * Its arguments hold the WebViewParams under "params". The page runs through its browser host
 * (WebBridgeHelper): clients, script bridge, downloads and the native results posted as JSParams.
 */
public class MainWebViewFragment extends Fragment implements ScrollHelper.ScrollableViewProvider {

    /**
     * Only stored and returned here.
     */
    private boolean homeTab;
    private CustomWebView webView;
    private WebBridgeHelper host;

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
        // A new web view is made each time the view is created, so a recreated view loads the page
        // again from the params.
        webView = new CustomWebView(inflater.getContext());
        // getActivity() is used without a null check, so the fragment must be attached. The title
        // view is looked up in the activity, not in this fragment.
        host = new WebBridgeHelper(getActivity(), this, webView, (TextView) getActivity().findViewById(R.id.web_title));
        // These clients replace the plain WebViewClient that CustomWebView sets in its
        // constructor.
        webView.setWebViewClient(new PageWebViewClient(host, new WebPageCallback()));
        webView.setWebChromeClient(new CustomWebChromeClient(host, null));
        // Page scripts reach the JsBridge through the global name CcjJSBridgeInstance, so pages
        // must call that exact name.
        webView.addJavascriptInterface(new JsBridge(host), "CcjJSBridgeInstance");
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The web view does not download by itself: every download the page starts goes to
                // the host with all its details.
                host.confirmDownload(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
        // The host receives EventBus posts while the view exists; onDestroyView unregisters it, so
        // a destroyed page gets no more events.
        EventBus.getDefault().register(host);
        WebViewParams params = getArguments() == null ? null : (WebViewParams) getArguments().getSerializable("params");
        if (params != null) {
            host.setTitle(params.getTitle());
        }
        // Params without a url still set the title but load nothing.
        if (params != null && params.getUrl() != null) {
            webView.loadUrl(params.getUrl());
        }
        return webView;
    }

    /** Back leaves full-screen video first, then goes back in the page's history; false when neither. */
    public boolean onBackPressed() {
        // Leaving full-screen video comes before history, so one back press never both leaves the
        // video and goes back a page.
        if (host != null && host.hideCustomViewIfShown()) {
            return true;
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the multi-file callback is answered. parseResult gives null for a cancelled result,
        // and even that null must be delivered so the page's file chooser can open again. The
        // callback is then cleared so it is not answered twice.
        if (requestCode == CustomWebChromeClient.FILE_CHOOSER_REQUEST && host != null && host.getUploadMessageArray() != null) {
            host.getUploadMessageArray().onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            host.setUploadMessageArray(null);
        }
    }

    @Override
    public void onDestroyView() {
        if (host != null) {
            // The host is unregistered before the web view is destroyed, so no event reaches it
            // once its page is gone.
            EventBus.getDefault().unregister(host);
        }
        if (webView != null) {
            // destroy releases the web view; clearing the field makes onBackPressed skip the page
            // and getScrollableView return null afterwards.
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
