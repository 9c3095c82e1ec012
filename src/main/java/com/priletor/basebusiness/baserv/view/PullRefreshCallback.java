package com.priletor.basebusiness.baserv.view;

/**
 * The pull-to-refresh control as BaseRvPresenter drives it.
 */
public interface PullRefreshCallback {

    void setRefreshEnabled(boolean enabled);

    void finishRefresh();
}
