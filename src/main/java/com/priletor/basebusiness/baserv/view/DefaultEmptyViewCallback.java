/*
 * Fallback EmptyViewCallback that the presenter uses when the view supplies none; each state only
 * writes a debug log line under tag "a" and changes nothing on screen.
 */
package com.priletor.basebusiness.baserv.view;

import com.calravo.core.utils.log.Logger;

public class DefaultEmptyViewCallback implements EmptyViewCallback {

    private static final String TAG = "a";

    @Override
    public void showContent() {
        Logger.debug(TAG, "default emptyview showContent");
    }

    @Override
    public void showErrorView() {
        Logger.debug(TAG, "default emptyview showErrorView");
    }

    @Override
    public void showAbnormalView() {
        Logger.debug(TAG, "default emptyview showAbnormalView");
    }

    @Override
    public void showEmptyView() {
        Logger.debug(TAG, "default emptyview showEmptyView");
    }
}
