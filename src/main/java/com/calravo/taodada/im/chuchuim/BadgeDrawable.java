package com.calravo.taodada.im.chuchuim;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A badge's background: a filled round-ended shape with a border.
 */
public class BadgeDrawable extends Drawable {

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int borderWidth;
    private final RectF rect = new RectF();

    public BadgeDrawable(int color, int borderColor, int borderWidth) {
        this.borderWidth = borderWidth;
        fill.setColor(color);
        border.setColor(borderColor);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(borderWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        float half = borderWidth / 2f;
        rect.set(getBounds());
        rect.inset(half, half);
        float radius = rect.height() / 2f;
        canvas.drawRoundRect(rect, radius, radius, fill);
        if (borderWidth > 0) {
            canvas.drawRoundRect(rect, radius, radius, border);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        border.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
        border.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
