package com.priletor.microshop.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priletor.microshop.R;

/**
 * The goods page's bottom bar: shop, customer service and cart buttons, then "add to cart" and
 * "buy" blocks whose texts the page fills.
 */
public class ProductOpBottomBtn extends LinearLayout {

    public ProductOpBottomBtn(Context context) {
        this(context, null);
    }

    public ProductOpBottomBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.biz_product_op_bottom_btn, this);
    }

    public View getShopCartContainer() {
        return findViewById(R.id.shop_cart_btn);
    }

    public View getCustomerBtn() {
        return findViewById(R.id.customer_btn);
    }

    public View getShopStoreBtn() {
        return findViewById(R.id.shop_store_btn);
    }

    public LinearLayout getAddToCartLayout() {
        return findViewById(R.id.add_to_cart_layout);
    }

    public LinearLayout getJumpToBuyLayout() {
        return findViewById(R.id.jump_to_buy_layout);
    }

    public TextView getFirstRightView() {
        return findViewById(R.id.first_right_view);
    }

    public TextView getSecondRightView() {
        return findViewById(R.id.second_right_view);
    }

    public TextView getFirstRightViewCoupon() {
        return findViewById(R.id.first_right_view_coupon);
    }

    public TextView getSecondRightViewCommission() {
        return findViewById(R.id.second_right_view_commission);
    }

    /**
     * Called when the product's button control hides the cart: the bar keeps only the buy block.
     */
    public void refresh() {
        getAddToCartLayout().setVisibility(GONE);
    }
}
