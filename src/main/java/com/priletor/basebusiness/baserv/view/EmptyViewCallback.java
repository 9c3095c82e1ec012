/*
 * Placeholder states the presenter switches a list page between.
 */
package com.priletor.basebusiness.baserv.view;

public interface EmptyViewCallback {
    public void showContent();

    public void showErrorView();

    public void showAbnormalView();

    public void showEmptyView();

}
