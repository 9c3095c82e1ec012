package com.priletor.core.widget.bottombar;

import android.graphics.drawable.Drawable;

/**
 * What one bottom-bar tab shows: icons, title, #RRGGBB colours, text size in sp, and the icon's
 * side of the title (0 left, 1 top, 2 right, 3 bottom).
 */
public class BottomBarTabItem {
    Drawable selectedDrawable;
    Drawable normalDrawable;
    String title;
    String selectedColor;
    String normalColor;
    int textSize;
    int position;

    public void setSelectedDrawable(Drawable selectedDrawable) {
        this.selectedDrawable = selectedDrawable;
    }

    public void setNormalDrawable(Drawable normalDrawable) {
        this.normalDrawable = normalDrawable;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(String normalColor) {
        this.normalColor = normalColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
