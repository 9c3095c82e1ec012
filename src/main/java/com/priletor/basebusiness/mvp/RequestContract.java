package com.priletor.basebusiness.mvp;

import com.priletor.core.mvp.presenter.LifecycleProvider;

/**
 * How a RequestPresenter reports a request's outcome to its page-side presenter.
 */
public interface RequestContract {

    interface Callback<R> extends LifecycleProvider {

        void onSuccess(R response);

        void onFailure(Throwable throwable);

        void onNoResponse();

        void onResponseError(int bid, int status, String message);

        void showLoading();

        void dismissLoading();
    }
}
