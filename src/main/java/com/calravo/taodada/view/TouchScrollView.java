/*
 * ScrollView that stops claiming a touch gesture once it moves more sideways than up or down,
 * leaving horizontal swipes to its children.
 */
package com.calravo.taodada.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TouchScrollView extends ScrollView {
    private float downX;
    private float downY;

    public TouchScrollView(Context context) {
        super(context);
    }

    public TouchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TouchScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float curX = ev.getX();
        float curY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Compared against the down point: a down at (100,100) and a move to (140,110)
                // gives 40 > 10, so the child keeps the gesture.
                if (Math.abs(curX - downX) > Math.abs(curY - downY)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN records the start point and still goes through the normal intercept
                // logic below.
                downX = curX;
                downY = curY;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
    
}
