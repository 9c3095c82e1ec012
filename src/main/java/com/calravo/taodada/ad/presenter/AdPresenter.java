package com.calravo.taodada.ad.presenter;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.RequestPresenter;

import io.reactivex.o;

public class AdPresenter extends RequestPresenter<Object, BlankResponse> {

    /**
     * Both overrides return null: this presenter supplies neither a request tag nor an observable.
     */
    @Override
    public String getRequestTag() {
        return null;
    }

    @Override
    public o createObservable() {
        return null;
    }

}
