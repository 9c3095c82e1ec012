/*
 * One bottom-bar tab: a centred TextView carrying the title and its icon as a compound drawable,
 * with a Badge on top. The checked flag picks the icon and text colour from the BottomBarTabItem,
 * and setIcons re-applies the current state with the new icons.
 */
package com.priletor.core.widget.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priletor.core.widget.badge.Badge;

/**
 * One tab of the bottom bar: its title with the icon beside it, and a badge.
 */
public class BottomBarItemView extends FrameLayout {

    private final TextView titleView;
    private final Badge badge;
    private final BottomBarTabItem item;
    private Drawable checkedIcon;
    private Drawable normalIcon;
    /**
     * Starts false, so the constructor shows the normal icon.
     */
    private boolean checked;

    public BottomBarItemView(Context context, BottomBarTabItem item) {
        super(context);
        this.item = item;
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(item.title);
        // A size of 0 or less keeps the TextView's default text size.
        if (item.textSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
        }
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        badge = new Badge(context);
        // Added after the title, so the badge is drawn above it.
        addView(badge);
        setIcons(item.selectedDrawable, item.normalDrawable);
    }

    public Badge getBadge() {
        return badge;
    }

    public void setIcons(Drawable checked, Drawable normal) {
        checkedIcon = checked;
        normalIcon = normal;
        setChecked(this.checked);
    }

    void setChecked(boolean checked) {
        this.checked = checked;
        Drawable[] icons = new Drawable[4];
        // The item's position, 0 to 3, picks the left, top, right or bottom slot; for position 1
        // the icon sits above the title and the other slots stay empty. A value outside 0 to 3
        // throws ArrayIndexOutOfBoundsException.
        icons[item.position] = checked ? checkedIcon : normalIcon;
        titleView.setCompoundDrawablesWithIntrinsicBounds(icons[0], icons[1], icons[2], icons[3]);
        String color = checked ? item.selectedColor : item.normalColor;
        // A null colour leaves the text colour unchanged; a string Color.parseColor cannot read
        // throws IllegalArgumentException.
        if (color != null) {
            titleView.setTextColor(Color.parseColor(color));
        }
    }
}
