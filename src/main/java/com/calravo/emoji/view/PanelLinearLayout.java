/*
 * A LinearLayout that hands its panel behaviour to a PanelHelper, which every constructor creates
 * after super. setVisibility is filtered by the helper, and onMeasure measures with the specs the
 * helper returns. showPanel bypasses the filter through the superclass, and keyboard state,
 * recommended height and hiding are forwarded to the helper.
 */
package com.calravo.emoji.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calravo.emoji.panel.PanelHelper;
import com.calravo.emoji.panel.contract.PanelMeasure;
import com.calravo.emoji.panel.contract.PanelVisibility;

public class PanelLinearLayout extends LinearLayout implements PanelVisibility, PanelMeasure {

    private PanelHelper helper;

    public PanelLinearLayout(Context context) {
        super(context);
        initHelper(null);
    }

    public PanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper(attrs);
    }

    @TargetApi(11)
    public PanelLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper(attrs);
    }

    /**
     * The single-argument constructor passes null attrs, and the other two pass the inflated
     * attributes.
     */
    private void initHelper(AttributeSet attrs) {
        helper = new PanelHelper(this, attrs);
    }

    @Override
    public void refreshHeight(int recommendHeight) {
        // Hands the recommended height to the helper, which resets the panel to it.
        helper.resetToRecommendHeight(recommendHeight);
    }

    @Override
    public void onKeyboardShowing(boolean needCheckHideSoftInput) {
        // The flag is stored unchanged as the helper's keyboard-showing state.
        helper.setKeyboardShowing(needCheckHideSoftInput);
    }

    @Override
    public boolean isKeyboardShowing() {
        return helper.isKeyboardShowing();
    }

    @Override
    public void setVisibility(int visibility) {
        // A true result from the helper means the change is dropped and the current visibility
        // stays.
        if (helper.filterSetVisibility(visibility)) {
            return;
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper gives back a two-element array of width and height specs used in place of the
        // originals.
        int[] ints = helper.processOnMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(ints[0], ints[1]);
    }

    @Override
    public boolean isPanelVisible() {
        return helper.isPanelVisible();
    }

    @Override
    public void showPanel() {
        // Goes straight to the superclass so the helper's filter cannot stop the panel from
        // showing.
        super.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePanel() {
        helper.hidePanel();
    }

    public void setIgnoreRecommendHeight(boolean value) {
        helper.setIgnoreRecommendHeight(value);
    }


}
