/*
 * Sends the selected products to the cart service and reports loading, failure and success to the
 * CartResultListener held as mModelCallback. addToCart checks its input, shows loading, builds the
 * request parameters and signs them with ApiSigner. It then subscribes on the io scheduler, with
 * results delivered on the Android main thread. Both the result path and the error path dismiss
 * loading before reporting, and the request is bound to the listener's lifecycle through compose.
 */
package com.priletor.microshop.sku.mvp;

import android.text.TextUtils;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.RequestPresenter;
import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.microshop.business.repository.ApiHosts;
import com.priletor.microshop.business.repository.IMSApiService;
import com.priletor.microshop.model.ProductBean;
import com.priletor.microshop.model.ReqCartParam;
import com.priletor.microshop.sku.view.fragment.CartResultListener;
import com.calravo.core.utils.collection.CollectionUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuCartPresenter extends RequestPresenter<CartResultListener, BlankResponse> {
    @Override
    public Observable createObservable() {
        return null;
    }

    @Override
    public String getRequestTag() {
        return null;
    }

    /**
     * Does nothing, not even show loading, when product is null or productList is null or empty.
     */
    public void addToCart(final ProductBean product, List<ReqCartParam> productList) {
        if (product == null || CollectionUtils.isEmpty(productList)) {
            return;
        }
        if (this.mModelCallback != null) {
            ((CartResultListener) this.mModelCallback).showLoading();
        }
        // productList is sent as is under product_list; its entries are not checked here.
        Map<String, Object> params = new HashMap<>();
        params.put("product_list", productList);
        // The negated condition is true only when the product has request data whose shop type is
        // exactly "LBS"; only then is cart_type added.
        if (!(product.getRequestDataBean() == null || TextUtils.isEmpty(product.getRequestDataBean().getShop_type()) || !"LBS".equals(product.getRequestDataBean().getShop_type()))) {
            params.put("cart_type", "lbs_52");
        }
        // subscribeOn(io) keeps the network work off the caller's thread, and
        // observeOn(mainThread) lets the consumers touch the view.
        this.networkClient.create(ApiHosts.cartApiUrl, IMSApiService.class).addGoodsCart(ApiSigner.buildRequestParams("cct_add_goods_cart", params)).compose(((CartResultListener) this.mModelCallback).bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BlankResponse>() {
            @Override
            public void accept(BlankResponse blankResponse) throws Exception {
                // If the response is null or the listener is gone, the result is not reported and
                // loading is not dismissed.
                if (SkuCartPresenter.this.mModelCallback != null && blankResponse != null) {
                    ((CartResultListener) SkuCartPresenter.this.mModelCallback).dismissLoading();
                    // Success passes true for products whose shop type is not "LBS" and false for
                    // those that have it, using the same test as the cart_type step.
                    if (!blankResponse.isSuccess()) {
                        ((CartResultListener) SkuCartPresenter.this.mModelCallback).onAddToCartFailed();
                    } else if (product.getRequestDataBean() == null || TextUtils.isEmpty(product.getRequestDataBean().getShop_type()) || !"LBS".equals(product.getRequestDataBean().getShop_type())) {
                        ((CartResultListener) SkuCartPresenter.this.mModelCallback).onAddToCartSuccess(true);
                    } else {
                        ((CartResultListener) SkuCartPresenter.this.mModelCallback).onAddToCartSuccess(false);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onError(throwable);
            }

            // Errors from the request end here. Loading is dismissed and the failure callback
            // fires, but only while the listener is still set.
            public void onError(Throwable e) throws Exception {
                if (SkuCartPresenter.this.mModelCallback != null) {
                    ((CartResultListener) SkuCartPresenter.this.mModelCallback).dismissLoading();
                    ((CartResultListener) SkuCartPresenter.this.mModelCallback).onAddToCartFailed();
                }
            }
        });
    }
}
