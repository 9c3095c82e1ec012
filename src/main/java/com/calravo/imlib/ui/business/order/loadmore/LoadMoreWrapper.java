/*
 * Adapter decorator that shows every row of an inner adapter and, when a footer view is set, one
 * extra row at the end. View types, holders and binding go to the inner adapter except at that
 * last position, whose binding calls the listener so the owner can fetch the next page.
 * onAttachedToRecyclerView also makes the footer span a full row under a GridLayoutManager.
 */
package com.calravo.imlib.ui.business.order.loadmore;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adds a load-more footer row after the rows of the adapter it wraps; binding the footer asks the
 * listener for more.
 */
public class LoadMoreWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Near Integer.MAX_VALUE so it is unlikely to equal a view type of the inner adapter; an inner
     * type with the same value would be treated as the footer.
     */
    private static final int TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> innerAdapter;

    private View loadMoreView;

    private OnLoadMoreListener onLoadMoreListener;

    @SuppressWarnings("unchecked")
    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
    }

    public LoadMoreWrapper setLoadMoreView(View loadMoreView) {
        this.loadMoreView = loadMoreView;
        return this;
    }

    public LoadMoreWrapper setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
        return this;
    }

    private boolean isLoadMore(int position) {
        // With 5 inner rows, getItemCount is 6 and position 5 is the footer; without a footer view
        // no position qualifies.
        return loadMoreView != null && position >= innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadMore(position) ? TYPE_LOAD_MORE : innerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            return new RecyclerView.ViewHolder(loadMoreView) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs on every bind of the footer, so scrolling it off and back on asks for more again;
        // the listener has to ignore calls while a load is already running.
        if (isLoadMore(position)) {
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore();
            }
            return;
        }
        innerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        GridSpanUtil.bindGridSpan(innerAdapter, recyclerView, new GridSpanUtil.SpanSizeResolver() {
            @Override
            public int resolveSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup old, int position) {
                if (isLoadMore(position)) {
                    return layoutManager.getSpanCount();
                }
                return old == null ? 1 : old.getSpanSize(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + (loadMoreView != null ? 1 : 0);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
