/*
 * RelativeLayout that, once attached to a parent, inserts added views into that parent right after
 * itself rather than into its own children, stacking them in the order added; with no parent it
 * behaves like a plain RelativeLayout. A hierarchy listener on the parent counts tagged views to
 * find the next insert position.
 */
package com.calravo.taodada.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calravo.core.utils.log.Logger;
import com.calravo.taodada.R;

/**
 * 要添加的fragment或其他界面并非作为它的子view,而是作为它的同级view
 */
public class FragmentContainerLayout extends RelativeLayout {

    /**
     * Offset past this layout's index in the parent for the next insert; 1 means directly after
     * it.
     */
    private int addedChildCount = 1;

    public FragmentContainerLayout(Context context) {
        super(context);
    }

    public FragmentContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnHierarchyChangeListener hierarchyListener = new OnHierarchyChangeListener() {
        @Override
        public void onChildViewAdded(View parent, View child) {
            if (child.getTag(R.id.fragment_container) != null) addedChildCount++;
        }
        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (child.getTag(R.id.fragment_container) != null && addedChildCount > 0) addedChildCount--;
        }
    };

    @Override
    public void addView(View view) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            //监听父布局的改变
            parent.setOnHierarchyChangeListener(hierarchyListener);
            // The tag and the listener are set before the parent add, so the listener counts this
            // very view: with this layout at index 2, the first view goes to 3 and the count
            // becomes 2, so the next view lands at 4.
            view.setTag(R.id.fragment_container, new Object());
            parent.addView(view, parent.indexOfChild(this) + addedChildCount, getLayoutParams());
        } else {
            super.addView(view);
        }
    }

    @Override
    public void removeView(View view) {
        ViewGroup parent = (ViewGroup) getParent();
        // Removes the view from the parent only when the parent holds it; otherwise falls back to
        // removing one of this layout's own children.
        if (parent != null && parent.indexOfChild(view) >= 0) {
            Logger.debug("view index:" + parent.indexOfChild(view));
            parent.removeView(view);
        } else {
            super.removeView(view);
        }
    }
    
}
