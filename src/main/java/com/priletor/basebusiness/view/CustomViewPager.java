/*
 * Lets swiping be switched off while programmatic page changes keep working.
 */
package com.priletor.basebusiness.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off (setNoScroll(true)); pages then change only from code.
 */
public class CustomViewPager extends ViewPager {

    private boolean noScroll;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With noScroll set, returns false without calling super. Touches then go to the children
        // and no swipe can start.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The same guard for touches that reach the pager itself, so a drag never moves the page
        // while noScroll is true.
        return !noScroll && super.onTouchEvent(ev);
    }
}
