/*
 * Turns each row's class-name type into a view type by creating its ItemViewDelegate on first
 * sight and using the delegate's index as the type. RecyclerView asks for the view type before
 * creating or binding a row, so the delegate exists by the time getItemView, getItemLayoutId and
 * onBindViewHolder look it up. This replaces the base adapter's position-as-type rule.
 */
package com.priletor.core.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows are ViewTypeItems: each row's getViewType() names the ItemViewDelegate class
 * that lays it out and binds it. One delegate is made per class; the view type is its index.
 */
public class BaseRVMultiAdapter<T extends RvItem> extends BaseRVAdapter<T> {

    /**
     * Parallel lists: the type name and delegate at the same index belong together.
     */
    private final List<String> types = new ArrayList<>();
    private final List<ItemViewDelegate> delegates = new ArrayList<>();
    /**
     * Kept so delegates created later get the same presenter.
     */
    private Object presenter;

    public BaseRVMultiAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    public void setPresenter(Object presenter) {
        this.presenter = presenter;
        for (ItemViewDelegate delegate : delegates) {
            delegate.attach(mContext, presenter);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each row must implement ViewTypeItem, or the cast throws ClassCastException.
        String type = ((ViewTypeItem) mDatas.get(position)).getViewType();
        int index = types.indexOf(type);
        if (index < 0) {
            ItemViewDelegate delegate;
            try {
                // The named class needs a public no-argument constructor; any reflection failure
                // becomes an IllegalStateException.
                delegate = (ItemViewDelegate) Class.forName(type).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("No item delegate " + type, e);
            }
            delegate.attach(mContext, presenter);
            types.add(type);
            delegates.add(delegate);
            // Rows of types A, B, A get view types 0, 1, 0.
            index = types.size() - 1;
        }
        return index;
    }

    @Override
    public View getItemView(int viewType) {
        // Here viewType is the delegate index, not a row position.
        return delegates.get(viewType).getItemView();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return delegates.get(viewType).getLayoutId();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Uses the holder's stored view type instead of looking the row up again.
        delegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }
}
