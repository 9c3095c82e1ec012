package com.calravo.taodada.im.chuchuim;

import android.content.Context;
import android.util.AttributeSet;

import com.priletor.microshop.customView.ImageNumberView;

/**
 * The home top bar's message-centre icon with its unread badge.
 */
public class RichImageNumberView extends ImageNumberView {

    public RichImageNumberView(Context context) {
        super(context);
    }

    public RichImageNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichImageNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
