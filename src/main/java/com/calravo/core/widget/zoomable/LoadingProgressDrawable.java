/*
 * Draws a white stroked arc centred in its bounds, starting at twelve o'clock and sweeping
 * clockwise in proportion to the drawable's level. Nothing is drawn at level 0 or at 10000 and
 * above, so the ring shows only while loading is in progress. Each level change invalidates the
 * drawable so the arc is redrawn.
 */
package com.calravo.core.widget.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Fresco's progress bar image: an arc that grows with the load's level (0..10000).
 */
public class LoadingProgressDrawable extends Drawable {

    private static final int MAX_LEVEL = 10000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public LoadingProgressDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels: on a density-2 screen the radius is 40 px
        // and the stroke is 6 px.
        radius = 20 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        // Returning true tells the framework that the drawable's look changed with the new level.
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        int level = getLevel();
        if (level <= 0 || level >= MAX_LEVEL) {
            return;
        }
        Rect b = getBounds();
        RectF oval = new RectF(b.centerX() - radius, b.centerY() - radius, b.centerX() + radius, b.centerY() + radius);
        // Level 2500 gives a sweep of 360 × 2500 / 10000 = 90°, a quarter ring ending at three
        // o'clock.
        canvas.drawArc(oval, -90, 360f * level / MAX_LEVEL, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
