/*
 * Shows an icon with a small count badge. setNumber with a count, and refreshNumber, hide the
 * badge at zero or less and cap its text at 99+. Instead of being set directly, the count can
 * follow a long value in the app's shared preferences. The view registers itself as a preference
 * listener when built, and setWatchSPKey picks the one key to follow. Each change to that key then
 * calls refreshNumber, unless setChangeNumberImmediate(false) has turned this off.
 */
package com.priletor.microshop.customView;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priletor.basebusiness.helper.ViewUtils;
import com.priletor.core.CoreApplication;
import com.priletor.microshop.R;
import com.calravo.core.utils.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 带消息数字的自定义图标UI
 */
public class ImageNumberView extends FrameLayout implements SharedPreferences.OnSharedPreferenceChangeListener {
    private RelativeLayout container;
    private ImageView icon;
    private TextView numberText;
    private ImageView numberBgView;
    
    /**
     * Holds at most one key, because setWatchSPKey clears it before adding. refreshNumber reads
     * only index 0.
     */
    private List<String> watchKeys = new ArrayList<>();

    /**
     * SP变化时是否立即刷新数字，默认开启
     */
    private boolean changeNumberImmediate = true;

    public ImageNumberView(Context context) {
        super(context);
        initView(context);
    }


    public ImageNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImageNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    private void initView(Context context) {
        inflate(context, R.layout.biz_message_number_view, this);
        icon = (ImageView) findViewById(R.id.message_icon);
        numberText = (TextView) findViewById(R.id.message_number);
        numberBgView = (ImageView) findViewById(R.id.message_number_bg);
        container = (RelativeLayout) findViewById(R.id.message_number_container);

        // isInEditMode() is true in the layout editor preview, and registration is skipped there.
        if (!isInEditMode()) {
            PreferenceUtils.getPreferences(context).registerOnSharedPreferenceChangeListener(this);
        }
    }


    public void setIcon(int resId) {
        if (this.icon == null) {
            return;
        }
        if (resId < 0) {
            return;
        }
        // The drawable overload puts the icon in the background instead, so each overload clears
        // the other slot to keep two images from stacking.
        this.icon.setBackgroundDrawable(null);
        this.icon.setImageResource(resId);
    }

    public void setIcon(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        this.icon.setImageResource(0);
        ViewUtils.setBackground(this.icon, drawable);
    }


    public void setNumberBg(int resId) {
        if (this.numberText == null) {
            return;
        }
        if (resId < 0) {
            return;
        }
        this.numberText.setBackgroundResource(resId);
    }

    public void setNumberBg(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        this.numberText.setBackgroundDrawable(drawable);
    }


    public void setNumberTextColor(int color) {
        this.numberText.setTextColor(color);
    }


    /**
     * Zero or less hides the container without changing the text. Above 99 shows 99+: for example,
     * 150 gives 99+ and 7 gives 7.
     */
    public void setNumber(long num) {
        if (this.numberText == null) {
            return;
        }
        if (num <= 0) {
            setContainerVisible(false);
        } else if (num > 99) {
            setContainerVisible(true);
            this.numberText.setText("99+");
        } else {
            setContainerVisible(true);
            this.numberText.setText("" + num);
        }
    }


    /**
     * Sets the text as given and leaves the container's visibility alone.
     */
    public void setNumber(String num) {
        if (this.numberText == null) {
            return;
        }
        this.numberText.setText(num);
    }

    /**
     * 获取当前的消息数量
     */
    public int getMessageNumber() {
        if (this.numberText == null) {
            return 0;
        }
        // Returns 0 when the text is not a plain integer, for example while the badge reads 99+.
        int messNum = 0;
        try {
            messNum = Integer.parseInt(this.numberText.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return messNum;
    }

    public void setContainerVisible(boolean show) {
        if (show) {
            this.container.setVisibility(View.VISIBLE);
        } else {
            this.container.setVisibility(View.GONE);
        }
    }

    /**
     * 是否立即刷新
     *
     * @param changeNumberImmediate 默认是立即刷新的
     */
    public void setChangeNumberImmediate(boolean changeNumberImmediate) {
        // While this is false, preference changes are ignored and the caller must call
        // refreshNumber itself to update the badge.
        this.changeNumberImmediate = changeNumberImmediate;
    }

    /**
     * 监听SP的Key
     */
    public void setWatchSPKey(String key) {
        watchKeys.clear();
        watchKeys.add(key);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // SharedPreferences calls this on the main thread, so the view can be updated here
        // directly.
        if (!changeNumberImmediate) {
            return;
        }
        // Before setWatchSPKey is called the list is empty, so no change passes this check.
        if (watchKeys == null || !watchKeys.contains(key)) {
            return;
        }
        refreshNumber();
    }

    /**
     * Precondition: setWatchSPKey must have been called first, since an empty key list makes
     * get(0) throw IndexOutOfBoundsException. A null or empty key reads as 0 without touching
     * preferences. A stored negative count is clamped to 0: for example, -3 hides the badge and
     * 120 shows 99+.
     */
    public void refreshNumber() {
        //只监听一个Key
        String key = watchKeys.get(0);
        long msgNum = 0L;
        if (!TextUtils.isEmpty(key)) {
            msgNum = PreferenceUtils.getLong(CoreApplication.getAppContext(), key, 0L);
        }
        if (msgNum < 0) {
            msgNum = 0;
        }
        if (msgNum <= 0) {
            setContainerVisible(false);
            setNumber(0L);
        } else if (msgNum > 99) {
            setContainerVisible(true);
            setNumber("99+");
        } else {
            setContainerVisible(true);
            setNumber(msgNum + "");
        }
    }

    public TextView getViewNumber() {
        return this.numberText;
    }

    public RelativeLayout getMessageNumberContainer() {
        return this.container;
    }

    public ImageView getViewIcon() {
        return this.icon;
    }
}
