package com.priletor.core.widget.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A red count bubble at the top right of its parent FrameLayout: hidden at 0 or less, "99+" above
 * 99.
 */
public class Badge extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    public Badge(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int pad = dp(4);
        setPadding(pad, 0, pad, 0);
        setMinWidth(dp(16));
        background.setColor(Color.RED);
        background.setCornerRadius(dp(8));
        setBackground(background);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dp(16),
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        setLayoutParams(params);
        setVisibility(View.GONE);
    }

    public void setCount(int count) {
        setText(count > 99 ? "99+" : String.valueOf(count));
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Moves the badge right by x and down by y from the top centre, in dp when dp is true.
     */
    public void setPosition(int x, int y, boolean dp) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.leftMargin = dp ? dp(x) : x;
        params.topMargin = dp ? dp(y) : y;
        setLayoutParams(params);
    }

    public void setBorder(int color, int width, boolean dp) {
        background.setStroke(dp ? dp(width) : width, color);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
