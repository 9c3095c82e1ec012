/*
 * Declares the product detail view and a two-layer QR callback chain. QrView maps the model's
 * progress, error, no-data and loaded calls onto BaseContract.ModelCallback methods through
 * default methods. MaterialActionListener then maps those ModelCallback methods onto its own
 * names. For a listener, QrDataModel's showNoData runs onNoResponse and then onFinish.
 */
package com.priletor.microshop.productdetail.activity.presenter;

import com.priletor.basebusiness.mvp.BaseContract;
import com.priletor.microshop.productdetail.activity.domain.QrResponse;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialPresenter;

public interface ProductDetailContract extends BaseContract {
    public interface DetailView extends BaseContract.BaseView {
        public void showShareImage(String imageUrl);
    }

    /**
     * Default methods let implementers override either layer; QrPromotePresenter overrides
     * onQrLoaded and still runs this default through QrView.super.
     */
    public interface QrView extends BaseContract.ModelCallback<QrResponse> {
        public void showMaterialAction(MaterialPresenter.ActionType actionType);

        default void showProgress() {
            showLoading();
        }

        default void hideProgress() {
            dismissLoading();
        }

        default void onError(Throwable throwable) {
            onFailure(throwable);
        }

        default void showNoData() {
            onNoResponse();
        }

        default void onQrLoaded(QrResponse response) {
            onSuccess(response);
        }
    }

    /**
     * The material list's QR callback, under its own names for the QrView calls.
     */
    public interface MaterialActionListener extends QrView {
        void hideLoading();

        void onQrSuccess(QrResponse response);

        void onQrError(Throwable throwable);

        void onFinish();

        void onBusinessError(int businessCode, int code, String msg);

        /**
         * Only these five ModelCallback methods are redirected; showLoading is not redirected
         * here, so the implementer still supplies it along with showMaterialAction.
         */
        @Override
        default void dismissLoading() {
            hideLoading();
        }

        @Override
        default void onSuccess(QrResponse response) {
            onQrSuccess(response);
        }

        @Override
        default void onFailure(Throwable throwable) {
            onQrError(throwable);
        }

        @Override
        default void onNoResponse() {
            onFinish();
        }

        @Override
        default void onResponseError(int bid, int status, String message) {
            onBusinessError(bid, status, message);
        }
    }

}
