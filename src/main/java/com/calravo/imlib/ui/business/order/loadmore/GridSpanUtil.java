/*
 * Lets a caller decide the column span of each RecyclerView position when the layout manager is a
 * GridLayoutManager. It first calls the adapter's attach hook, then wraps the manager's current
 * SpanSizeLookup so the resolver receives the manager, the previous lookup to fall back on, and
 * the position. Call it after the layout manager is set; with any other manager only the attach
 * hook runs.
 */
package com.calravo.imlib.ui.business.order.loadmore;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class GridSpanUtil {

    public static void bindGridSpan(RecyclerView.Adapter loadMoreRecyclerViewAdapter, RecyclerView
            recyclerView, final SpanSizeResolver resolver) {

        loadMoreRecyclerViewAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Captured before it is replaced, so the resolver can still delegate to it.
            final GridLayoutManager.SpanSizeLookup old = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return resolver.resolveSpanSize(gridLayoutManager, old, position);
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }


    public interface SpanSizeResolver {
        int resolveSpanSize(GridLayoutManager orginalLayoutManager, GridLayoutManager
                .SpanSizeLookup orginalSpanSizeLookup, int position);
    }

}
