package com.priletor.basebusiness.domain.thirdparty;

/**
 * How a multi-image share tells its caller how it goes.
 */
public interface ShareCallback {
    void onInvalidData();

    void onImageFailed();

    void onShareStart();
}
