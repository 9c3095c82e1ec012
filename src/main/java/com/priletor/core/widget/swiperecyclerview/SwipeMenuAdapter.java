package com.priletor.core.widget.swiperecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter that makes each row in two steps, as its subclasses write them (under the short names
 * they override): a(ViewGroup, int) makes the row's content view, a(View, int) its holder.
 */
public abstract class SwipeMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract View a(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder a(View contentView, int viewType);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return a(a(parent, viewType), viewType);
    }
}
