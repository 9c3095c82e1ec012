/*
 * Tab title view for the home indicator: single-line text that is cut with an ellipsis at the end.
 */
package com.calravo.taodada.home.view;

import android.content.Context;
import android.text.TextUtils;

import com.calravo.tabindicator.magicIndicator.buildins.UIUtil;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ColorTabTextView extends ColorTransitionPagerTitleView {
    public ColorTabTextView(Context context) {
        super(context);
        int left = UIUtil.dip2px(context, 10.0);
        // The horizontal padding is 10dp converted to pixels, but the top padding of 22 is raw
        // pixels, so it does not scale with screen density.
        setPadding(left, 22, left, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
