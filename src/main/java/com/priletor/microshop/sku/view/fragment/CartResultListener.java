package com.priletor.microshop.sku.view.fragment;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.RequestContract;

/**
 * Takes the outcome of an add-to-cart request. needContinue is true when the local cart count
 * should go up (not for LBS shops).
 */
public interface CartResultListener extends RequestContract.Callback<BlankResponse> {

    void onAddToCartSuccess(boolean needContinue);

    void onAddToCartFailed();
}
