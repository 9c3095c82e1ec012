/*
 * Lays out one BottomBarItemView per tab item in a horizontal row of equal widths and acts as the
 * click listener of every tab. A click checks the tab found by its child index and then reports
 * that tab's generated id and position. The checked state lives in the tab views; this view only
 * sets it.
 */
package com.priletor.core.widget.bottombar;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A row of equal tabs; clicking one checks it and reports its id and position.
 */
public class BottomBarView extends LinearLayout implements View.OnClickListener {

    public interface OnCheckedChangeListener {
        void onBottomBarChecked(BottomBarView bottomBarView, @IdRes int checkedId, int position);
    }

    private OnCheckedChangeListener listener;

    public BottomBarView(Context context) {
        this(context, null);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the tabs; the first is checked without a report.
     */
    public void setUpBottomView(List<BottomBarTabItem> items) {
        // Old tabs are removed, so calling this again does not add to the row.
        removeAllViews();
        for (BottomBarTabItem item : items) {
            BottomBarItemView itemView = new BottomBarItemView(getContext(), item);
            // Each call gives every tab a new unique id, which is what listeners receive as
            // checkedId.
            itemView.setId(View.generateViewId());
            itemView.setOnClickListener(this);
            // Zero width with weight 1 splits the row's width equally between tabs.
            addView(itemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // With an empty list there are no children, so nothing is checked.
        check(0);
    }

    public BottomBarItemView getItemView(int position) {
        View child = getChildAt(position);
        // Gives null for a child that is not a tab or for a position out of range.
        return child instanceof BottomBarItemView ? (BottomBarItemView) child : null;
    }

    public BottomBarItemView findTab(int position) {
        return getItemView(position);
    }

    @Override
    public void onClick(View v) {
        // Clicking the tab that is already checked still reports it.
        int position = indexOfChild(v);
        check(position);
        if (listener != null) {
            listener.onBottomBarChecked(this, v.getId(), position);
        }
    }

    private void check(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            BottomBarItemView itemView = getItemView(i);
            if (itemView != null) {
                // Every other tab is unchecked, so at most one tab is checked at a time.
                itemView.setChecked(i == position);
            }
        }
    }
}
