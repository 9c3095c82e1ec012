/*
 * A FrameLayout that hands its panel behaviour to a PanelHelper, which every constructor creates
 * right after super. setVisibility and onMeasure go through the helper first. The helper can drop
 * a visibility change, and it supplies the measure specs the frame then measures with. showPanel
 * skips that filter by calling the superclass directly, while keyboard state, recommended height
 * and hiding are all forwarded to the helper.
 */
package com.calravo.emoji.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.calravo.emoji.panel.PanelHelper;
import com.calravo.emoji.panel.contract.PanelMeasure;
import com.calravo.emoji.panel.contract.PanelVisibility;

/**
 * PanelFrameLayout
 * setVisibility 调用会先交给 helper 过滤
 */
public class PanelFrameLayout extends FrameLayout implements PanelVisibility, PanelMeasure {

    private PanelHelper helper;

    public PanelFrameLayout(Context context) {
        super(context);
        initHelper(null);
    }

    public PanelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper(attrs);
    }

    public PanelFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper(attrs);
    }

    @TargetApi(21)
    public PanelFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initHelper(attrs);
    }

    /**
     * The code-only constructor passes null attrs, and the others pass the inflated attributes on
     * to the helper.
     */
    private void initHelper(AttributeSet attrs) {
        helper = new PanelHelper(this, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        // When the helper returns true, the request is dropped and the current visibility stays as
        // it is.
        if (helper.filterSetVisibility(visibility)) {
            return;
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] ints = helper.processOnMeasure(widthMeasureSpec, heightMeasureSpec);
        // The helper returns a two-element array of width and height specs, and these replace the
        // incoming specs.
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
        // Calls the superclass directly, so the helper's visibility filter cannot block showing
        // the panel.
        super.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePanel() {
        helper.hidePanel();
    }

    public void setIgnoreRecommendHeight(boolean value) {
        helper.setIgnoreRecommendHeight(value);
    }

    @Override
    public void refreshHeight(int recommendHeight) {
        // Hands the recommended panel height to the helper, which resets the panel to it.
        helper.resetToRecommendHeight(recommendHeight);
    }

    @Override
    public void onKeyboardShowing(boolean needCheckHideSoftInput) {
        // The flag is forwarded unchanged as the helper's keyboard-showing state.
        helper.setKeyboardShowing(needCheckHideSoftInput);
    }

}
