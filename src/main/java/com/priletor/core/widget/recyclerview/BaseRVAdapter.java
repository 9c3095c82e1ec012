package com.priletor.core.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * An adapter over a list: each item shows the view getItemView gives for its position, else the
 * layout getItemLayoutId names; subclasses bind it.
 */
public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected final Context context;
    protected final List<T> data;

    public BaseRVAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public abstract View getItemView(int position);

    public abstract int getItemLayoutId(int position);

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = getItemView(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(getItemLayoutId(position), parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
