package com.priletor.basebusiness.view.emptyview;

/**
 * Told when the user taps retry on an error or empty page.
 */
public interface EmptyViewCallBack {
    void onRetry();
}
