package com.priletor.core.widget.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks its callback for the next page when a linear list shows its last row (after a scroll
 * down or a layout). After a
 * request it waits until the list has grown (or reset() is called) before asking again.
 */
public class OnScrollListener extends RecyclerView.OnScrollListener {

    public interface ScrollCallback {
        void onLoadMore();

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        /** First and last visible positions after a scroll. */
        default void onScrollPositionChanged(int position, int bottomVisible) {
        }

        /** Direction 1 is towards the end, -1 towards the top; refresh is true when it turned. */
        default void onScrollDirectionChanged(int topVisible, int direction, boolean refresh) {
        }

        /** True when the list rests at its top, false when it leaves that state. */
        default void onPullStatusChanged(boolean isTopAndIdle) {
        }
    }

    private final ScrollCallback callback;
    private boolean loading;
    private int loadingTotal;
    private int lastTotal;
    private int direction;
    private boolean topAndIdle = true;

    public OnScrollListener(ScrollCallback callback) {
        this.callback = callback;
    }

    /** Allows the next request at once, as after a refresh from the first page. */
    public void reset() {
        loading = false;
        loadingTotal = 0;
    }

    /** Marks a request as made by the caller, so none is asked for until the list grows. */
    public void markLoading() {
        loading = true;
        loadingTotal = lastTotal;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        boolean atTop = newState == RecyclerView.SCROLL_STATE_IDLE
                && manager.findFirstCompletelyVisibleItemPosition() <= 0;
        if (atTop != topAndIdle) {
            topAndIdle = atTop;
            callback.onPullStatusChanged(atTop);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        callback.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        int total = manager.getItemCount();
        lastTotal = total;
        callback.onScrollPositionChanged(first, last);
        if (dy != 0) {
            int newDirection = dy > 0 ? 1 : -1;
            callback.onScrollDirectionChanged(first, newDirection, newDirection != direction);
            direction = newDirection;
        }
        if (loading && total > loadingTotal) {
            loading = false;
        }
        if (!loading && dy >= 0 && total > 0 && last >= total - 1) {
            loading = true;
            loadingTotal = total;
            callback.onLoadMore();
        }
    }
}
