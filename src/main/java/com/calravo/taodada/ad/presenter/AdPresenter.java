/*
 * Ad request presenter typed to BlankResponse; both overrides return null, so it gives the
 * RequestPresenter base neither a request tag nor an observable.
 */
package com.calravo.taodada.ad.presenter;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.RequestContract;
import com.priletor.basebusiness.mvp.RequestPresenter;

import io.reactivex.Observable;

public class AdPresenter extends RequestPresenter<RequestContract.Callback<BlankResponse>, BlankResponse> {

    @Override
    public String getRequestTag() {
        return null;
    }

    @Override
    public Observable createObservable() {
        return null;
    }

}
