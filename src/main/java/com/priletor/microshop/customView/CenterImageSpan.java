/*
 * Lays the drawable into the text at its current bounds and, in draw, shifts it so its vertical
 * middle meets the middle of the font's ascent-to-descent span.
 */
package com.priletor.microshop.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image in a line of text, centred on the text's height; its size defaults to the image's own.
 */
public class CenterImageSpan extends ImageSpan {

    public CenterImageSpan(Context context, Drawable drawable) {
        super(drawable);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public void setSize(int width, int height) {
        getDrawable().setBounds(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Ascent is negative, so y + (descent + ascent) / 2 is the text's middle: with y 100,
        // ascent -30 and descent 8 it is 89, and a 20 px image is drawn from 79.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
