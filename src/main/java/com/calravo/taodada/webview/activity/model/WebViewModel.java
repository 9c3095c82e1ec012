package com.calravo.taodada.webview.activity.model;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.RequestContract;
import com.priletor.basebusiness.mvp.RequestPresenter;

import io.reactivex.Observable;

/**
 * Model of the web page screen; the page loads in the web view, so it sends no request itself.
 */
public class WebViewModel extends RequestPresenter<RequestContract.Callback<BlankResponse>, BlankResponse> {

    @Override
    public String getRequestTag() {
        return "web_view";
    }

    @Override
    public Observable createObservable() {
        return Observable.empty();
    }
}
