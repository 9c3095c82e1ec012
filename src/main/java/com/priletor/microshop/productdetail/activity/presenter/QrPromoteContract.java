package com.priletor.microshop.productdetail.activity.presenter;

/**
 * The QR promote page's contract; its view is the share-image view of ProductDetailContract.
 */
public interface QrPromoteContract {
    interface QrPromoteView extends ProductDetailContract.DetailView {
    }
}
