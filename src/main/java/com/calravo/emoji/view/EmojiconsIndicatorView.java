/*
 * Draws a horizontal row of page dots for a paged emoji panel, with one dot per page of the
 * current page set and one dot marked as selected. Both public methods first call applyVisibility,
 * which hides the whole view and stops when the page set is null or turns its indicator off. They
 * then call ensureDots, which grows a reused list of ImageViews to the page count and hides the
 * extra dots. The two bitmaps and the shared layout params are built once in the constructor and
 * reused for every dot.
 */
package com.calravo.emoji.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calravo.emoji.R;
import com.calravo.core.utils.activity.ActivityUtils;
import com.calravo.emoji.bean.PageSetEntity;

import java.util.ArrayList;

public class EmojiconsIndicatorView extends LinearLayout {

    protected Bitmap selectedBitmap;
    protected Bitmap normalBitmap;
    protected Context context;
    protected ArrayList<ImageView> indicators;
    protected LayoutParams dotParams;

    public EmojiconsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setOrientation(LinearLayout.HORIZONTAL);
        selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.indicator_point_select);
        normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.indicator_point_nomal);
        dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Every dot gets a 4dp left margin, including the first, because they all share this one
        // params object.
        dotParams.leftMargin = ActivityUtils.dipToPx(context, 4.0F);
    }

    /**
     * Repaints every dot as normal and then marks only the dot at position. Position must be below
     * the number of dots created so far, or get throws IndexOutOfBoundsException.
     */
    public void updateIndicator(int position, PageSetEntity pageSetEntity) {
        if (!applyVisibility(pageSetEntity)) {
            return;
        }
        ensureDots(pageSetEntity.getPageCount());
        for (ImageView dot : indicators) {
            dot.setImageBitmap(normalBitmap);
        }
        indicators.get(position).setImageBitmap(selectedBitmap);
    }

    /**
     * Touches only the two given dots, so any other dot keeps whatever bitmap it had before.
     */
    public void switchIndicator(int lastPosition, int position, PageSetEntity pageSetEntity) {
        if (!applyVisibility(pageSetEntity)) {
            return;
        }
        ensureDots(pageSetEntity.getPageCount());
        // A negative index, or two equal indexes, resets both to 0, so (-1, 2) selects dot 0
        // rather than dot 2.
        if (lastPosition < 0 || position < 0 || position == lastPosition) {
            lastPosition = 0;
            position = 0;
        }
        if (lastPosition < 0) {
            lastPosition = 0;
            position = 0;
        }
        ImageView lastDot = indicators.get(lastPosition);
        ImageView dot = indicators.get(position);
        // The old dot is cleared before the new one is set, so when both indexes are the same dot
        // it ends up selected.
        lastDot.setImageBitmap(normalBitmap);
        dot.setImageBitmap(selectedBitmap);
    }

    protected boolean applyVisibility(PageSetEntity pageSetEntity) {
        if (pageSetEntity != null && pageSetEntity.isShowIndicator()) {
            this.setVisibility(View.VISIBLE);
            return true;
        } else {
            this.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Dots are only ever added and never removed. Pages beyond the current count are hidden
     * instead.
     */
    protected void ensureDots(int pageCount) {
        if (indicators == null) {
            indicators = new ArrayList<ImageView>();
        }
        if (pageCount > indicators.size()) {
            for (int i = indicators.size(); i < pageCount; i++) {
                ImageView dot = new ImageView(context);
                // A newly created dot at index 0 starts out selected, and every later one starts
                // out normal.
                dot.setImageBitmap(i == 0 ? selectedBitmap : normalBitmap);
                this.addView(dot, dotParams);
                indicators.add(dot);
            }
        }
        // Hiding dots at index pageCount and above lets a smaller page set reuse the views. With 5
        // dots and a pageCount of 3, dots 3 and 4 become GONE.
        for (int i = 0; i < indicators.size(); i++) {
            if (i >= pageCount) {
                indicators.get(i).setVisibility(View.GONE);
            } else {
                indicators.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

}
