package com.priletor.microshop.sku.mvp;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.RequestContract;
import com.priletor.basebusiness.mvp.RequestPresenter;

import io.reactivex.Observable;

/**
 * Request presenter of the SKU container; it answers BlankResponse and requests nothing.
 */
public class SkuModel extends RequestPresenter<RequestContract.Callback<BlankResponse>, BlankResponse> {
    @Override
    public Observable createObservable() {
        return null;
    }

    @Override
    public String getRequestTag() {
        return null;
    }
}
