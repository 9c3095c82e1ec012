/*
 * Static helpers that toggle a view's visibility and set its background on both old and new API
 * levels. Both visibility helpers accept null, return the same view for chaining, and call
 * setVisibility only when the state actually changes.
 */
package com.priletor.basebusiness.helper;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class ViewUtils {
	  /**
     * 设置view的隐藏(GONE)和可见
     * 
     * @param visibility
     *            表示是否隐藏
     * @return v 表示设置可见和不可见后的view
     */
    public static <V extends View> V setVisibleOrGone(V v, boolean visibility) {
        // A true flag hides the view with GONE, which frees its layout space; false makes it
        // VISIBLE.
        if (v != null) {
            if (visibility) {
                if (View.GONE != v.getVisibility()) {
                    v.setVisibility(View.GONE);
                }
            } else {
                if (View.VISIBLE != v.getVisibility()) {
                    v.setVisibility(View.VISIBLE);
                }
            }
        }
        return v;
    }

    /**
     * 设置view的可见和不可见
     * <p/>
     *
     * @param visibility 表示是否不可见
     * @return v 表示设置可见和不可见后的view
     */
    public static <V extends View> V setVisibleOrInvisible(V v, boolean visibility) {
        if (v != null) {
            // A true flag makes the view INVISIBLE, which keeps its layout space; false makes it
            // VISIBLE.
            if (visibility) {
                if (View.INVISIBLE != v.getVisibility()) {
                    v.setVisibility(View.INVISIBLE);
                }
            } else {
                if (View.VISIBLE != v.getVisibility()) {
                    v.setVisibility(View.VISIBLE);
                }
            }
        }
        return v;
    }	
    
    /**
     * 设置viwe背景
     *
     * @param v 该图片将要显示到的视图
     * @param d 背景
     *
     */
    @SuppressWarnings("deprecation")
    public static void setBackground(View v, Drawable d) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // api>=16,android4.1系统
            BackgroundApi16Helper.setBackground(v, d);
        } else {
        	v.setBackgroundDrawable(d);
        }
    }


      /**
       * The API 16 call sits in its own class so that the newer method is referenced only from
       * code reached on API 16 and later.
       */
      @TargetApi(16)
        static class BackgroundApi16Helper {
            public static void setBackground(View v, Drawable d) {
                v.setBackground(d);
            }
        }   
}
