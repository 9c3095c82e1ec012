package com.priletor.basebusiness.mvp;

import com.priletor.core.mvp.v.MvpView;

/**
 * Base of the screens' contracts: the page and the model callback.
 */
public interface BaseContract {

    interface BaseView extends MvpView {

        /**
         * True once the page is gone, so results that arrive late are dropped.
         */
        boolean isViewDestroyed();

        /**
         * A page view that a list screen's contract names by its lifecycle role.
         */
        interface ViewLifecycle extends BaseView {
        }
    }

    interface ModelCallback<R> extends RequestContract.Callback<R> {
    }
}
