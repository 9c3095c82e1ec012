/*
 * The view side of the web page screen: WebViewPresenter calls showPage with the parsed
 * parameters.
 */
package com.calravo.taodada.webview.activity;

import com.priletor.basebusiness.mvp.BaseContract;

/**
 * The web page screen.
 */
public interface WebViewContract {

    interface WebViewView extends BaseContract.BaseView {
        void showPage(com.calravo.taodada.webview.component.WebViewParams params);
    }
}
