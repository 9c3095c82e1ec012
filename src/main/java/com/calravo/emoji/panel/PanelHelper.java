package com.calravo.emoji.panel;

import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The panel layouts' shared logic. While the soft keyboard shows, a request to show the panel is
 * dropped. hidePanel() keeps the panel's space until its next measure, which then gives it no
 * size and sets it GONE, so the keyboard can take that space without the content jumping.
 */
public class PanelHelper {

    private final View panel;
    private boolean keyboardShowing;
    private boolean hiding;
    private boolean ignoreRecommendHeight;

    public PanelHelper(View panel, AttributeSet attrs) {
        this.panel = panel;
    }

    /**
     * @return true when the panel must not take this visibility (unchanged, or shown over the
     * keyboard).
     */
    public boolean filterSetVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            hiding = false;
        }
        if (visibility == panel.getVisibility()) {
            return true;
        }
        return keyboardShowing && visibility == View.VISIBLE;
    }

    public int[] processOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (hiding) {
            hiding = false;
            panel.setVisibility(View.GONE);
            int none = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
            return new int[]{none, none};
        }
        return new int[]{widthMeasureSpec, heightMeasureSpec};
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    public void setKeyboardShowing(boolean showing) {
        keyboardShowing = showing;
    }

    public boolean isPanelVisible() {
        return !hiding && panel.getVisibility() == View.VISIBLE;
    }

    public void hidePanel() {
        hiding = true;
        panel.requestLayout();
    }

    public void setIgnoreRecommendHeight(boolean ignore) {
        ignoreRecommendHeight = ignore;
    }

    /** Gives the panel the keyboard's height, unless told to keep its own. */
    public void resetToRecommendHeight(int recommendHeight) {
        ViewGroup.LayoutParams params = panel.getLayoutParams();
        if (ignoreRecommendHeight || params == null || params.height == recommendHeight) {
            return;
        }
        params.height = recommendHeight;
        panel.requestLayout();
    }
}
