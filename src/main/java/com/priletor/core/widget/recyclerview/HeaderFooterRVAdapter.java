/*
 * Joins header views, a wrapped adapter and footer views into one list of positions: headers
 * first, then the inner rows, then footers. getItemViewType gives header i the type -1000 - i and
 * footer j the type -2000 - j, and onCreateViewHolder decodes them back to list indexes. Binding
 * is passed to the inner adapter only for non-negative types, with the header count taken off the
 * position. Each added view refreshes the whole list.
 */
package com.priletor.core.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter with header views above its rows and footer views below them. Header and
 * footer rows get negative view types, so the wrapped adapter's own types pass through.
 */
public class HeaderFooterRVAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types run from -1000 down to -1999 and footer types from -2000 down; the inner
     * adapter's types must be non-negative to be bound.
     */
    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -2000;

    private final Context context;
    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();

    public HeaderFooterRVAdapter(Context context, RecyclerView.Adapter innerAdapter) {
        this.context = context;
        this.innerAdapter = innerAdapter;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Two headers, five inner rows and one footer give 8 positions.
        return headerViews.size() + innerAdapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int inner = innerAdapter.getItemCount();
        if (position < headerViews.size()) {
            // Position 1 becomes -1001.
            return TYPE_HEADER - position;
        }
        if (position >= headerViews.size() + inner) {
            // With two headers and five inner rows, position 7 becomes -2000.
            return TYPE_FOOTER - (position - headerViews.size() - inner);
        }
        // With two headers, position 3 is inner position 1.
        return innerAdapter.getItemViewType(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -1001 lies in the header range and decodes to header index 1.
        if (viewType <= TYPE_HEADER && viewType > TYPE_FOOTER) {
            return fixedRow(headerViews.get(TYPE_HEADER - viewType));
        }
        if (viewType <= TYPE_FOOTER) {
            return fixedRow(footerViews.get(TYPE_FOOTER - viewType));
        }
        // Any other type is the inner adapter's own and passes through unchanged.
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers and footers have nothing to bind.
        if (holder.getItemViewType() >= 0) {
            innerAdapter.onBindViewHolder(holder, position - headerViews.size());
        }
    }

    /**
     * The view is first taken out of any earlier parent, since a View that already has a parent
     * cannot be added to another; this lets the same view get a new holder after the list is
     * refreshed.
     */
    private RecyclerView.ViewHolder fixedRow(View view) {
        // A header or footer fills the row's width, whatever params it was given.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }
}
