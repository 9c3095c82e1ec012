/*
 * Loads a list one page at a time and reports each step to mModelCallback, which the presenter
 * sets. load starts a fresh sequence with the given query, and request fetches one page through
 * the Observable from createObservable, subscribed with toSubscribe. Each response goes to
 * handleResponse, which clears items on the first page and lets the subclass fill items in
 * handleData. It then stores the next query and whether another page exists, so the next request
 * continues from there. The loading flag blocks overlapping requests, and requestSeq lets the code
 * drop responses that arrive after a newer load.
 */
package com.priletor.basebusiness.baserv.model;

import com.priletor.basebusiness.domain.base.BaseResponse;
import com.priletor.basebusiness.mvp.RequestPresenter;
import com.priletor.core.widget.recyclerview.RvItem;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseRvModel<M extends BaseResponse, L extends PresenterCallback<M>, N extends RvItem> extends
        RequestPresenter<L, M> implements PagedDataModel<M, L> {
    /**
     * Replaced by load, and after each successful response by that response's next query.
     */
    private Map<String, String> query;
    protected List<N> items = new ArrayList<>();
    private boolean hasNextPage;
    private boolean firstPage;
    private boolean loading;
    /**
     * Raised by each load; a callback whose captured value differs is ignored, for example
     * captured 3 after a later load made it 4, and it leaves loading as it is.
     */
    private int requestSeq;

    public Map<String, String> getQuery() {
        return query;
    }

    public List<N> getItems() {
        return items;
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Resetting loading lets a reload start while an older page is still in flight; the seq check
     * later discards that older result.
     */
    public void load(Map<String, String> param) {
        hasNextPage = true;
        firstPage = true;
        query = param;
        loading = false;
        requestSeq++;
        request();
    }

    public void request() {
        // Repeated triggers while a page is in flight, or after the server said there are no more
        // pages, cause no request and no callbacks.
        if (loading || !hasNextPage) {
            return;
        }

        Observable<M> observalbe = createObservable();

        // With a null observable nothing is requested and no callback fires, so loading stays
        // false.
        if (observalbe == null) {
            return;
        }

        // Only the first page of a load raises the loading dialog through onPreRequest; later
        // pages notify onNextPage instead.
        if (firstPage) {
            if (mModelCallback != null) {
                mModelCallback.onPreRequest();
            }
        } else {
            if (mModelCallback != null) {
                mModelCallback.onNextPage();
            }
        }

        loading = true;
        // Captured so the response and error handlers can tell whether a newer load started while
        // this request was running.
        final int seq = requestSeq;
        toSubscribe(observalbe, new Consumer<M>() {
            @Override
            public void accept(M m) throws Exception {
                onResponse(m);
            }

            public void onResponse(final M response) throws Exception {
                if (seq != requestSeq) {
                    return;
                }

                handleResponse(response);

                if (mModelCallback != null) {
                    mModelCallback.onPostRequest();
                    // Checked after handleResponse has stored the response's hasNextPage, so the
                    // last page is reported on the same response that ends paging.
                    if (!hasNextPage) {
                        mModelCallback.onLastPage();
                    }
                }

                // Cleared last, so a request() started from inside the callbacks above is still
                // blocked until this page is fully handled.
                loading = false;

            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onError((Throwable) o);
            }

            public void onError(final Throwable throwable) throws Exception {
                if (seq != requestSeq) {
                    return;
                }
                // The loading dialog is hidden before the error is handled, mirroring the success
                // path.
                mModelCallback.onPostRequest();
                // Error
                handleError(throwable);
                loading = false;
            }
        });

    }


    /**
     * Returns without reporting anything and without advancing the paging state when the UI is
     * gone.
     */
    public void handleResponse(M response) {
        if (mModelCallback == null || mModelCallback.isUiDead()) {
            return;
        }
        mModelCallback.onRefreshComplete();

        // A null response is reported as no data and leaves the query, hasNextPage and firstPage
        // unchanged.
        if (response == null) {
            mModelCallback.onNoData(response);
            return;
        }

        if (response.isSuccess()) {
            // Clearing only on the first page makes a reload replace the list, while later pages
            // append to it.
            if (firstPage) {
                clearItems();
            }
            if (response.hasData()) {
                handleData(response);

                // Both empty branches call onDataChanged first, so the adapter redraws the cleared
                // list before the empty view shows.
                if (isItemsEmpty()) {
                    mModelCallback.onDataChanged();
                    mModelCallback.onNoData(response);
                } else {
                    mModelCallback.onSuccess(response);
                }
            } else {
                if (isItemsEmpty()) {
                    mModelCallback.onDataChanged();
                    mModelCallback.onNoData(response);
                }
            }

            // Paging state advances only on success; after a business error firstPage and query
            // stay as they were, so the next request repeats the same page.
            query = response.getNextQuery();
            hasNextPage = response.hasNextPage();
            firstPage = false;

        } else {
            if (mModelCallback != null) {
                mModelCallback.onBusinessError(response.getBid(), response.getStatus(), response.getMessage());
            }
        }
    }

    protected abstract void handleData(M response);

    private boolean isItemsEmpty() {
        // A null list counts as empty.
        return items == null || items.size() == 0;
    }

    public boolean hasItems() {
        return !isItemsEmpty();
    }

    protected void handleError(Throwable throwable) {
        if (mModelCallback == null) {
            return;
        }
        mModelCallback.onRefreshComplete();
        // The second argument is true only when no items are held, and the presenter then changes
        // the placeholder view.
        mModelCallback.onFailure(throwable, isItemsEmpty());
    }
}
