package com.priletor.microshop.sku.view;

import com.priletor.core.mvp.v.MvpView;

/**
 * The SKU sheet as seen by its presenter.
 */
public interface SkuContract {

    interface SkuPresenterView extends MvpView {
        /**
         * Closes the sheet, handing the chosen attributes and quantity back to the caller.
         */
        void finishWithResult();
    }
}
