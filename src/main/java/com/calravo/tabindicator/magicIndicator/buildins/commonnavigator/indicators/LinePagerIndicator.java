package com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A line at the bottom that slides from title to title. Mode 0 spans the whole title, 1 its
 * text, 2 a fixed line width centred on it.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {


    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Rect> titleBounds = new ArrayList<>();
    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float yOffset;
    private float left;
    private float right;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColors(int color) {
        paint.setColor(color);
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        this.titleBounds = titleBounds;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleBounds.isEmpty()) {
            return;
        }
        float[] current = span(Math.min(position, titleBounds.size() - 1));
        float[] next = span(Math.min(position + 1, titleBounds.size() - 1));
        left = current[0] + (next[0] - current[0]) * positionOffset;
        right = current[1] + (next[1] - current[1]) * positionOffset;
        invalidate();
    }

    private float[] span(int index) {
        Rect r = titleBounds.get(index);
        float inset = 0;
        if (mode == 1) {
            inset = r.width() / 4f;
        } else if (mode == 2) {
            inset = (r.width() - lineWidth) / 2f;
        }
        return new float[]{r.left + inset, r.right - inset};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bottom = getHeight() - yOffset;
        canvas.drawRect(left, bottom - lineHeight, right, bottom, paint);
    }

}
