/*
 * Works out which page the web screen opens and hands it to the view. setArguments parses the
 * extras into params, and onViewCreated later passes them to showPage. The arguments must
 * therefore be set before the view is created. When neither a usable query nor a url is given,
 * params stays null and nothing is shown.
 */
package com.calravo.taodada.webview.activity.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseResponsePresenter;
import com.priletor.core.json.JsonUtils;
import com.calravo.taodada.webview.activity.WebViewContract.WebViewView;
import com.calravo.taodada.webview.activity.model.WebViewModel;
import com.calravo.taodada.webview.component.WebViewParams;

/**
 * Reads the page to open from the screen's extras: WebViewParams as JSON under "query", or a
 * plain "url".
 */
public class WebViewPresenter extends BaseResponsePresenter<WebViewView, WebViewModel, BlankResponse> {

    private WebViewParams params;

    @Override
    public void setArguments(Bundle arguments, boolean restore) {
        super.setArguments(arguments, restore);
        params = parseParams(arguments);
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        if (params != null) {
            view.showPage(params);
        }
    }

    public WebViewParams getParams() {
        return params;
    }

    /**
     * A "query" string is parsed as JSON WebViewParams, and a non-empty "url" then overrides its
     * address. For example, query {"title":"Help"} with url "u" gives title Help and url "u". No
     * query and an empty url give null.
     */
    static WebViewParams parseParams(Bundle arguments) {
        if (arguments == null) {
            return null;
        }
        Object query = arguments.get("query");
        // A query that is missing, or is not a String, is skipped rather than cast.
        WebViewParams result = query instanceof String ? JsonUtils.fromJson((String) query, WebViewParams.class) : null;
        String url = arguments.getString("url");
        if (result == null && !TextUtils.isEmpty(url)) {
            // With only a url, the params start from defaults: no title, top bar shown.
            result = new WebViewParams();
        }
        if (result != null && !TextUtils.isEmpty(url)) {
            result.setUrl(url);
        }
        return result;
    }
}
