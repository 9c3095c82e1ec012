/*
 * Lays out the SKU sheet's foot as a horizontal row of three equally weighted 48dp buttons: add to
 * cart, buy now and set reminder. Each click goes to the listener from setOnBottomButtonOkClick,
 * and the reminder also passes its current label. bindState picks which buttons are visible from
 * msFlag and, for products that are not oversea, replaces their colours.
 */
package com.priletor.microshop.sku.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravo.core.utils.activity.ActivityUtils;
import com.priletor.microshop.R;

/**
 * Foot of the SKU sheet: add-to-cart and buy-now buttons, or the reminder button of a product not
 * yet on sale.
 */
public class SkuBottomView extends LinearLayout {

    public interface OnBottomButtonClickListener {
        void onAddCartClick();

        void onBuyNowClick();

        void onRemindClick(String tip);
    }

    private final TextView addCartButton;
    private final TextView buyNowButton;
    /**
     * Public, so other code can change its label; whatever the label shows at click time is passed
     * to onRemindClick.
     */
    public TextView remindButton;
    /**
     * May be null, and clicks are then dropped. It is read at click time, so it can be set at any
     * point after construction.
     */
    private OnBottomButtonClickListener listener;

    public SkuBottomView(Context context) {
        this(context, null);
    }

    public SkuBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addCartButton = button(R.id.sku_add_cart, R.string.biz_add_to_cart, R.color.biz_bottom_oversea_add_goods);
        buyNowButton = button(R.id.sku_buy_now, R.string.biz_sku_buy_now, R.color.biz_bottom_oversea_buy);
        // All three buttons start visible with the colours given here until bindState runs.
        remindButton = button(R.id.sku_remind, R.string.biz_set_reminder, R.color.biz_bottom_oversea_buy);
        addCartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddCartClick();
                }
            }
        });
        buyNowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBuyNowClick();
                }
            }
        });
        remindButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRemindClick(remindButton.getText().toString());
                }
            }
        });
    }

    /**
     * Adds the button with zero width and weight 1, so the visible buttons split the row evenly; a
     * GONE button takes no share.
     */
    private TextView button(int id, int text, int color) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundResource(color);
        addView(view, new LayoutParams(0, ActivityUtils.dipToPx(getContext(), 48f), 1f));
        return view;
    }

    public void setOnBottomButtonOkClick(OnBottomButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * msFlag 0 shows buy-now only, 1 add-to-cart only, 2 the reminder only, anything else both
     * buttons; an oversea product keeps its own button colours.
     */
    public void bindState(int msFlag, boolean oversea) {
        // For example, msFlag 1 hides buy now and the reminder, so add to cart fills the row.
        // msFlag 3 shows add to cart and buy now side by side, each half the width.
        addCartButton.setVisibility(msFlag == 0 || msFlag == 2 ? GONE : VISIBLE);
        buyNowButton.setVisibility(msFlag == 1 || msFlag == 2 ? GONE : VISIBLE);
        remindButton.setVisibility(msFlag == 2 ? VISIBLE : GONE);
        // Colours are only replaced here, never reset. Once a non-oversea state is bound, a later
        // oversea call keeps these colours.
        if (!oversea) {
            addCartButton.setBackgroundResource(R.color.biz_bottom_add_goods);
            buyNowButton.setBackgroundResource(R.color.color_red);
            remindButton.setBackgroundResource(R.color.color_red);
        }
    }
}
