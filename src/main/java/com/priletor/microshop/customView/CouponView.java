/*
 * Holds the coupon given to setCoupon, shows it as centred text and registers itself as its own
 * click handler. A click reaches the listener only once both a listener and a coupon are set.
 */
package com.priletor.microshop.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.priletor.microshop.productdetail.fragment.domain.CouponData;

/**
 * The coupon that came with the page: shows its face value; a tap asks the listener to claim it.
 */
public class CouponView extends TextView implements View.OnClickListener {
    private CouponListener couponListener;
    private CouponData.CouponBean coupon;

    public CouponView(Context context) {
        this(context, null);
    }

    public CouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    public void setCouponListener(CouponListener couponListener) {
        this.couponListener = couponListener;
    }

    public void setCoupon(CouponData.CouponBean coupon) {
        this.coupon = coupon;
        // A null coupon clears the text and also blocks clicks.
        setText(coupon == null ? "" : "¥" + coupon.getFacevalue() + " 领取");
    }

    @Override
    public void onClick(View v) {
        if (couponListener != null && coupon != null) {
            // Only onReceiveCoupon is called here, with no coupon argument; receiveCoupon and
            // requestData are not called from this class.
            couponListener.onReceiveCoupon();
        }
    }

    public interface CouponListener {
        void receiveCoupon(CouponData.CouponBean coupon);

        void onReceiveCoupon();

        void requestData();
    }
}
