/*
 * Adds the steps a paged list model reports on top of the request callback: before and after a
 * request, next or last page, refresh done, no data, data changed and errors.
 */
package com.priletor.basebusiness.baserv.model;

import com.priletor.basebusiness.mvp.RequestContract;

/**
 * What a paged list model reports to its presenter.
 */
public interface PresenterCallback<M> extends RequestContract.Callback<M> {

    void onPreRequest();

    void onNextPage();

    void onPostRequest();

    void onLastPage();

    boolean isUiDead();

    void onRefreshComplete();

    void onNoData(M data);

    void onDataChanged();

    void onBusinessError(int bid, int code, String message);

    void onFailure(Throwable throwable, boolean itemsEmpty);
}
