/*
 * A RelativeLayout that hands its panel behaviour to a PanelHelper, which each of its four
 * constructors creates after super. Calls to setVisibility pass the helper's filter first, and
 * onMeasure measures with the two specs the helper returns. showPanel skips the filter by calling
 * the superclass, and the keyboard flag, recommended height and hiding are forwarded to the
 * helper.
 */
package com.calravo.emoji.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.calravo.emoji.panel.PanelHelper;
import com.calravo.emoji.panel.contract.PanelMeasure;
import com.calravo.emoji.panel.contract.PanelVisibility;

public class PanelRelativeLayout extends RelativeLayout implements PanelVisibility, PanelMeasure {

    private PanelHelper helper;

    public PanelRelativeLayout(Context context) {
        super(context);
        initHelper(null);
    }

    public PanelRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper(attrs);
    }

    public PanelRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper(attrs);
    }

    @TargetApi(21)
    public PanelRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initHelper(attrs);
    }

    /**
     * The context-only constructor passes null attrs, and the rest pass their inflated attributes.
     */
    private void initHelper(AttributeSet attrs) {
        helper = new PanelHelper(this, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        // When the helper answers true, the visibility change is ignored entirely.
        if (helper.filterSetVisibility(visibility)) {
            return;
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The returned array holds the width spec at index 0 and the height spec at index 1.
        int[] ints = helper.processOnMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(ints[0], ints[1]);
    }

    @Override
    public boolean isKeyboardShowing() {
        return helper.isKeyboardShowing();
    }

    @Override
    public boolean isPanelVisible() {
        return helper.isPanelVisible();
    }

    @Override
    public void showPanel() {
        // Calls the superclass directly so the helper's filter cannot block showing the panel.
        super.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePanel() {
        helper.hidePanel();
    }

    /**
     * Forwarded to the helper, which decides whether later recommended heights are applied.
     */
    public void setIgnoreRecommendHeight(boolean value) {
        helper.setIgnoreRecommendHeight(value);
    }

    @Override
    public void refreshHeight(int recommendHeight) {
        // Passes the recommended height to the helper, which resets the panel to it.
        helper.resetToRecommendHeight(recommendHeight);
    }

    @Override
    public void onKeyboardShowing(boolean needCheckHideSoftInput) {
        // The flag is handed over unchanged as the helper's keyboard-showing state.
        helper.setKeyboardShowing(needCheckHideSoftInput);
    }

}
