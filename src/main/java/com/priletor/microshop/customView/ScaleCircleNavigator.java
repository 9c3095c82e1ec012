/*
 * Places every dot from startX and a fixed pitch of one diameter plus spacing, so drawing and
 * hit-testing agree on where dot i is. The dot count comes from setCircleCount and the selected
 * index from onPageSelected, and each of those redraws. The colour setters do not redraw and take
 * effect on the next draw.
 */
package com.priletor.microshop.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.calravo.tabindicator.magicIndicator.abs.IPagerNavigator;

/**
 * A row of dots for a pager: the current page's dot is larger and in the selected colour; a tap on
 * a dot reports its index.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int circleCount;
    private int normalCircleColor = 0xFFCCCCCC;
    private int selectedCircleColor = 0xFF666666;
    private int currentIndex;
    private OnCircleClickListener circleClickListener;

    public ScaleCircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Radius is 3 dp and the gap 8 dp; at density 2 that is 6 px and 16 px, a pitch of 28 px.
        radius = 3 * density;
        spacing = 8 * density;
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        invalidate();
    }

    public void setNormalCircleColor(int normalCircleColor) {
        this.normalCircleColor = normalCircleColor;
    }

    public void setSelectedCircleColor(int selectedCircleColor) {
        this.selectedCircleColor = selectedCircleColor;
    }

    public void setCircleClickListener(OnCircleClickListener circleClickListener) {
        this.circleClickListener = circleClickListener;
    }

    private float startX() {
        // Centre x of the first dot: with width 200, pitch 28 and 4 dots it is (200 - 84) / 2 =
        // 58, giving centres at 58, 86, 114 and 142.
        return (getWidth() - (circleCount - 1) * (2 * radius + spacing)) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            boolean selected = i == currentIndex;
            paint.setColor(selected ? selectedCircleColor : normalCircleColor);
            // The selected dot is drawn 1.5 times larger, 9 px at density 2, while the pitch stays
            // based on the normal radius.
            canvas.drawCircle(startX() + i * (2 * radius + spacing), cy, selected ? radius * 1.5f : radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && circleClickListener != null && circleCount > 0) {
            // Rounds to the nearest dot centre: a tap at x 100 gives (100 - 58) / 28 = 1.5, so
            // index 2; a tap at x 40 rounds to -1 and is dropped.
            int index = Math.round((event.getX() - startX()) / (2 * radius + spacing));
            if (index >= 0 && index < circleCount) {
                circleClickListener.onClick(index);
            }
        }
        // Consuming every event, the down event included, is what lets the up event arrive here.
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    public interface OnCircleClickListener {
        void onClick(int index);
    }
}
