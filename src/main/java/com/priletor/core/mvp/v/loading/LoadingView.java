package com.priletor.core.mvp.v.loading;

/**
 * A page's loading indicator.
 */
public interface LoadingView {

    void showLoading();

    void hideLoading();

    void releaseLoading();
}
