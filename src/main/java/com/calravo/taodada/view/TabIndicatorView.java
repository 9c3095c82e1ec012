/*
 * Checkable tab that inflates an icon and a label, swaps the icon between two drawables as its
 * checked state changes and plays a short scale bounce on each check. A click toggles the state
 * through performClick, which in turn drives setChecked.
 */
package com.calravo.taodada.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calravo.core.fonts.CustomTextView;
import com.calravo.taodada.R;

/**
 * tab指示器
 */
public class TabIndicatorView extends LinearLayout implements Checkable {

    private ImageView icon;
    private CustomTextView label;
    //渲染状态
    private boolean checked;
    //激活状态与未激活状态图片
    private Drawable checkedDrawable, uncheckedDrawable;

    public TabIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public TabIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TabIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor ends here, so icon and label are looked up from the inflated layout before
     * any setChecked call.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_tab_indicator, this);
        icon = (ImageView) findViewById(R.id.image);
        label = (CustomTextView) findViewById(R.id.text);
    }

    /**
     * 设置激活状态与未激活状态图片
     */
    public void setDrawables(Drawable checkedDrawable, Drawable uncheckedDrawable) {
        // Only stores the drawables; the icon changes on the next setChecked.
        this.checkedDrawable = checkedDrawable;
        this.uncheckedDrawable = uncheckedDrawable;
    }

    /**
     * 设置渲染状态与图片
     */
    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // A null drawable leaves the current image in place; the animation runs on every check,
        // even when the tab was already checked.
        if (checked) {
            if (checkedDrawable!=null) {
                icon.setImageDrawable(checkedDrawable);
            }
            startCheckAnimation();
        } else {
            if (uncheckedDrawable!=null) {
                icon.setImageDrawable(uncheckedDrawable);
            }
        }
    }

    /**
     * 开始选择动画
     */
    private void startCheckAnimation() {
        // Both axes go 1.0, 0.8, 1.0, 1.2, 1.0 together, a shrink and then an overshoot back to
        // normal size, over 300 ms.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(icon, "scaleX", 1.0f, 0.8f, 1.0f, 1.2f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(icon, "scaleY", 1.0f, 0.8f, 1.0f, 1.2f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(animatorX, animatorY);
        set.start();
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        this.setChecked(!this.checked);
    }

    /**
     * 触发点击事件时切换选择状态
     */
    @Override
    public boolean performClick() {
        // The state flips before super.performClick, so click listeners see the new state;
        // clicking a checked tab unchecks it.
        toggle();
        return super.performClick();
    }

}
