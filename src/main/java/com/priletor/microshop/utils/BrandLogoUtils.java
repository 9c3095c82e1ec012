package com.priletor.microshop.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.priletor.microshop.R;

/**
 * The logo drawn before an overseas product's brand line; the app ships one brand mark.
 */
public class BrandLogoUtils {

    public static Drawable getBrandLogo(Context context, String brand) {
        return context.getResources().getDrawable(R.drawable.biz_uniqlo);
    }
}
