package com.calravo.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The app's image view: a Fresco drawee that ImageLoader fills.
 */
public class CustomImageView extends SimpleDraweeView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
