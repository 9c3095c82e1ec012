/*
 * Shows comment filter tags as a horizontal row of text views, one per tag, in list order. Each
 * tag object's own selected flag holds the state. select sets it on exactly the tapped tag, and
 * refreshStates paints each child from the tag at the same index. Children and tags must therefore
 * stay in step, which setTags keeps by building them together.
 */
package com.priletor.microshop.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravo.core.utils.activity.ActivityUtils;
import com.priletor.microshop.R;
import com.priletor.microshop.model.ProductCommentTag;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of comment filter tags; the chosen one is drawn in red, and a tap chooses a tag and reports
 * its id.
 */
public class ProductCommentTagView extends LinearLayout {

    private final List<ProductCommentTag> tags = new ArrayList<>();
    private OnTagClickListener onTagClickListener;

    public ProductCommentTagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // Ten dp of padding on every side, converted to pixels for the screen density.
        int padding = ActivityUtils.dipToPx(context, 10);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * spacingDp is the gap between two tags.
     */
    public void setTags(List<ProductCommentTag> tagList, int spacingDp) {
        // Both the tag list and the child views are emptied first, so a null list leaves no old
        // tags behind.
        tags.clear();
        removeAllViews();
        if (tagList == null) {
            return;
        }
        tags.addAll(tagList);
        int spacing = ActivityUtils.dipToPx(getContext(), spacingDp);
        int padding = ActivityUtils.dipToPx(getContext(), 6);
        for (int i = 0; i < tags.size(); i++) {
            final ProductCommentTag tag = tags.get(i);
            TextView tagText = new TextView(getContext());
            tagText.setText(tag.getName());
            tagText.setGravity(Gravity.CENTER);
            tagText.setPadding(padding * 2, padding, padding * 2, padding);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Only the tags after the first get the gap, so a spacing of 8 gives n - 1 gaps of 8
            // dp.
            params.leftMargin = i == 0 ? 0 : spacing;
            addView(tagText, params);
            tagText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(tag);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag.getId());
                    }
                }
            });
        }
        // Paints the tags as they arrive, so a tag that already comes in selected shows red
        // without a tap.
        refreshStates();
    }

    /**
     * Compares by identity, so only the tapped instance becomes selected, and tapping the chosen
     * tag again keeps it chosen.
     */
    void select(ProductCommentTag chosen) {
        for (ProductCommentTag tag : tags) {
            tag.setSelected(tag == chosen);
        }
        refreshStates();
    }

    private void refreshStates() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tagText = (TextView) getChildAt(i);
            boolean selected = tags.get(i).isSelected();
            tagText.setSelected(selected);
            tagText.setTextColor(getResources().getColor(selected ? R.color.white : R.color.color_333333));
            tagText.setBackgroundColor(getResources().getColor(selected ? R.color.biz_pd_red : R.color.color_f3f3f3));
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick(int tag);
    }
}
