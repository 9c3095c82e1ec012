package com.priletor.core.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter over a list whose rows are either a view given by getItemView(position) or, when that
 * is null, the layout getItemLayoutId(position) inflated. The view type is the position, so each
 * row's view is made for that row.
 */
public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;

    public BaseRVAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public abstract View getItemView(int position);

    public abstract int getItemLayoutId(int position);

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getItemView(viewType);
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
