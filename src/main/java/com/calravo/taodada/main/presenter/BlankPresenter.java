/*
 * Request presenter typed to the shared BlankResponse and a view callback for that response. It
 * reports the API base URL as its request tag and returns null as its observable.
 */
package com.calravo.taodada.main.presenter;

import com.priletor.basebusiness.config.ApiConfig;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.RequestPresenter;
import com.priletor.basebusiness.mvp.BaseContract;

import io.reactivex.Observable;

public class BlankPresenter extends RequestPresenter<BlankPresenter.BlankView, BlankResponse> {

    private static final String TAG = BlankPresenter.class.getSimpleName();

    @Override
    public String getRequestTag() {
        return ApiConfig.baseUrl;
    }

    @Override
    public Observable createObservable() {
        return null;
    }


    /**
     * The view receives BlankResponse results through the base contract's model callback.
     */
    public interface BlankView extends BaseContract.ModelCallback<BlankResponse> {
    }
}
