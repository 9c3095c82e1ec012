package com.priletor.microshop.sku.mvp;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.RequestPresenter;

import io.reactivex.o;

/**
 * Request presenter with Object as its callback type and BlankResponse as its response type.
 */
public class SkuModel extends RequestPresenter<Object, BlankResponse> {
    @Override
    public o createObservable() {
        return null;
    }

    @Override
    public String getRequestTag() {
        return null;
    }
}
