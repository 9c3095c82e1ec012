/*
 * Requests a product's coupon data and claims a coupon from the remote API, then reports each
 * outcome to the mModelCallback inherited from RequestPresenter. requestCoupon and obtainCoupon
 * each build a parameter map and sign it with ApiSigner. Each then runs the call on the io
 * scheduler and switches to the Android main thread before its success or error consumer runs.
 * Success hands the response to the callback; failure logs the throwable's message and asks the
 * callback to show an empty or error state. Both methods return early when networkClient is unset,
 * and every callback step is skipped when mModelCallback is null.
 */
package com.priletor.microshop.productdetail.fragment.model;

import com.priletor.basebusiness.mvp.RequestPresenter;
import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.microshop.business.repository.ApiHosts;
import com.priletor.microshop.business.repository.IMSApiService;
import com.priletor.microshop.model.ProductDetailBean;
import com.priletor.microshop.productdetail.fragment.domain.CouponResponse;
import com.priletor.microshop.productdetail.fragment.view.ProductDetailContract;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.text.StringUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class CouponModel extends RequestPresenter<ProductDetailContract.ProductDetailView, ProductDetailBean> {

    /**
     * Log tag shared by every log line in both request flows.
     */
    private String tag = CouponModel.class.getSimpleName();

    /**
     * Returns null; the two request methods below build and subscribe their own observables.
     */
    @Override
    public String getRequestTag() {
        return null;
    }

    @Override
    public Observable<ProductDetailBean> createObservable() {
        return null;
    }

    /**
     * Sends and signs the same map, with the method name passed to ApiSigner as well, so the
     * signature covers exactly the values sent.
     */
    public void requestCoupon(String productId, String couponId) {
        // Without a network client no request is made and the callback is never told, so the view
        // keeps its current state.
        if (networkClient == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("method", "dwxk_coupon_product");
        params.put("couponId", couponId);
        params.put("productId", productId);
        networkClient.create(ApiHosts.productApiUrl, IMSApiService.class)
                .getCouponData(params, ApiSigner.buildRequestParams("dwxk_coupon_product", params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CouponResponse>() {
                    @Override
                    public void accept(CouponResponse couponResponse) throws Exception {
                        handleResponse(couponResponse);
                    }

                    public void handleResponse(CouponResponse couponResponse) throws Exception {
                        Logger.info(tag, "request coupon data suc");
                        // A null callback drops the result, for example when no view is attached
                        // by the time the response arrives.
                        if (mModelCallback == null) return;
                        mModelCallback.showCouponResponse(couponResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable t) throws Exception {
                        // Falls back to an empty message when the throwable or its message is null
                        // or empty, so such a failure logs "request coupon data failed|message:"
                        // with nothing after the colon.
                        String message = "";
                        if(null != t && !StringUtils.isEmpty(t.getMessage())){
                            message = t.getMessage();
                        }
                        Logger.error(tag, "request coupon data failed|message:"+message);
                        if (mModelCallback == null) return;
                        // A failed coupon fetch is shown as an empty state, not as an error.
                        mModelCallback.showEmpty();
                    }
                });
    }

    /**
     * Claims the coupon with this id; only the id goes into the signed map, and the id is final so
     * both consumers can pass it to the callback to say which coupon the result is for.
     */
    public void obtainCoupon(final String id) {
        if (networkClient == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        networkClient.create(ApiHosts.couponApiUrl, IMSApiService.class)
                .obtainCoupon(ApiSigner.buildRequestParams("accpt_coupon", params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CouponResponse>() {
                    @Override
                    public void accept(CouponResponse couponResponse) throws Exception {
                        handleResponse(couponResponse);
                    }

                    public void handleResponse(CouponResponse couponResponse) throws Exception {
                        Logger.info(tag, "obtain coupon suc");
                        if (mModelCallback == null) return;
                        mModelCallback.showCouponResponseWithMessage(couponResponse, id);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable t) throws Exception {
                        String message = "";
                        if(null != t && !StringUtils.isEmpty(t.getMessage())){
                            message = t.getMessage();
                        }
                        Logger.error(tag, "obtain coupon data failed|message:"+message);
                        if (mModelCallback == null) return;
                        // Passes the coupon id with the failure so the callback knows which claim
                        // failed.
                        mModelCallback.showError(id);
                    }
                });
    }
}
