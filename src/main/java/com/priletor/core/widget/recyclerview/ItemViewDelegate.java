package com.priletor.core.widget.recyclerview;

import android.content.Context;
import android.view.View;

/**
 * Binds one kind of row of a BaseRVMultiAdapter. A row names its delegate by class name
 * (ViewTypeItem.getViewType()); the adapter creates the delegate and hands it the context and
 * the presenter the rows' clicks go to.
 */
public abstract class ItemViewDelegate<T, P> {

    private Context context;
    private P presenter;

    /** The row's layout, inflated when getItemView() gives no view. */
    public abstract int getLayoutId();

    public abstract void convert(ViewHolder viewHolder, T item, int position);

    public abstract View getItemView();

    public P getPresenter() {
        return presenter;
    }

    public Context getContext() {
        return context;
    }

    void attach(Context context, P presenter) {
        this.context = context;
        this.presenter = presenter;
    }
}
