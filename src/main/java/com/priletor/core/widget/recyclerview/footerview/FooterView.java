package com.priletor.core.widget.recyclerview.footerview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The row below a paged list that tells whether the next page is loading or the last page was
 * reached.
 */
public abstract class FooterView extends FrameLayout {

    public FooterView(Context context) {
        super(context);
    }

    public abstract void setState(boolean loading, boolean noMore);
}
