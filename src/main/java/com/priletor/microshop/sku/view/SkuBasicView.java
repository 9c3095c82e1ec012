/*
 * Lays out the head of the SKU sheet in code. A 90dp square CustomImageView sits on the left, and
 * a bottom-aligned column of text views takes the remaining width. Every text view starts empty
 * except the discount tag, which has fixed text. Callers fill them through the getters, and
 * loadImage passes the URL to the shared ImageLoader.
 */
package com.priletor.microshop.sku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.activity.ActivityUtils;
import com.calravo.core.widget.CustomImageView;
import com.priletor.microshop.R;

/**
 * Head of the SKU sheet: the SKU picture beside title, price, discount tag, stock and points.
 */
public class SkuBasicView extends LinearLayout {
    private CustomImageView iv_pd;
    private TextView tv_title;
    private TextView tv_price;
    private TextView discountPriceTag;
    private TextView tv_has;
    private TextView mPoints;

    public SkuBasicView(Context context) {
        this(context, null);
    }

    public SkuBasicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = ActivityUtils.dipToPx(context, 90f);
        iv_pd = new CustomImageView(context);
        iv_pd.setId(R.id.iv_pd);
        addView(iv_pd, new LayoutParams(size, size));
        LinearLayout info = new LinearLayout(context);
        info.setOrientation(VERTICAL);
        // Bottom gravity pushes the text lines down to the image's lower edge when they are
        // shorter than it.
        info.setGravity(Gravity.BOTTOM);
        info.setPadding(ActivityUtils.dipToPx(context, 10f), 0, 0, 0);
        // Zero width with weight 1 makes the text column take all the width left after the 90dp
        // image.
        addView(info, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        tv_title = text(info, R.color.color_333333);
        tv_title.setMaxLines(2);
        LinearLayout priceRow = new LinearLayout(context);
        info.addView(priceRow);
        // The price and the discount tag share one horizontal row, both red, with the tag to the
        // right of the price.
        tv_price = text(priceRow, R.color.color_red);
        discountPriceTag = text(priceRow, R.color.color_red);
        discountPriceTag.setText(R.string.biz_sku_discount_tag);
        tv_has = text(info, R.color.color_666666);
        mPoints = text(info, R.color.color_666666);
    }

    /**
     * Creates a 13sp text view in the given colour resource and appends it to parent. The order of
     * calls therefore sets the order of the lines.
     */
    private TextView text(LinearLayout parent, int color) {
        TextView view = new TextView(getContext());
        view.setTextColor(getResources().getColor(color));
        view.setTextSize(13f);
        parent.addView(view);
        return view;
    }

    public void loadImage(String url) {
        ImageLoader.getInstance().displayImage(iv_pd, url);
    }

    public View getIv_pd() {
        return iv_pd;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public TextView getTv_price() {
        return tv_price;
    }

    public View getDiscountPriceTag() {
        return discountPriceTag;
    }

    public TextView getTv_has() {
        return tv_has;
    }

    public TextView getmPoints() {
        return mPoints;
    }
}
