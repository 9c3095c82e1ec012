package com.calravo.taodada.splash;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.RequestContract;
import com.priletor.basebusiness.mvp.RequestPresenter;

import io.reactivex.Observable;

/**
 * The splash screen's model. Like the ad screen's, it has no request of its own: the splash's
 * requests (settings, ad, domain config) are made by their own loaders.
 */
public class SplashModel extends RequestPresenter<RequestContract.Callback<BlankResponse>, BlankResponse> {

    @Override
    public String getRequestTag() {
        return null;
    }

    @Override
    public Observable createObservable() {
        return null;
    }
}
