/*
 * Shows the text of a promotion object in a text view and hides the view when there is none.
 */
package com.priletor.microshop.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The product's running promotion ("activity_info"), hidden when it has none.
 */
public class ProductFullCutView extends TextView {

    public ProductFullCutView(Context context) {
        this(context, null);
    }

    public ProductFullCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any object is turned into text with String.valueOf. Null, or a value whose string is empty,
     * hides the view, but the text is still set.
     */
    public void setActivityInfo(Object activityInfo) {
        String text = activityInfo == null ? null : String.valueOf(activityInfo);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        setText(text);
    }
}
