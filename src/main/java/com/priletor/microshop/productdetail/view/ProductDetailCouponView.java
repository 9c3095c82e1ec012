/*
 * Shows up to three coupon descriptions as pill-shaped text views in a flow layout. Tapping
 * anywhere on the view opens the shop's coupon list page in the web route. initView inflates the
 * layout and registers the view as its own click listener. bindCoupons stores the context and
 * couponId that onClick needs, then rebuilds the pills. onClick does nothing until a bind has
 * happened, and also stops early when the cart is unavailable or couponId is empty.
 */
package com.priletor.microshop.productdetail.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.helper.ViewUtils;
import com.priletor.basebusiness.route.RouteMapper;
import com.priletor.core.json.JsonUtils;
import com.priletor.microshop.R;
import com.priletor.microshop.business.repository.ApiHosts;
import com.priletor.microshop.model.Coupon;
import com.priletor.microshop.model.TempleCoupon;
import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;
import com.priletor.microshop.view.FlowLayout;
import com.calravo.taodada.webview.component.WebViewParams;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.utils.activity.ActivityUtils;

import java.util.ArrayList;

public class ProductDetailCouponView extends RelativeLayout implements View.OnClickListener {

    /**
     * 优惠券布局　
     */
    private FlowLayout couponContainer;

    /**
     * Null until bindCoupons runs. This field, not the constructor's context, is what onClick
     * casts to ProductDetailActivity.
     */
    private Context context;

    private String couponId;

    public ProductDetailCouponView(Context context) {
        super(context);
        initView(context);
    }

    public ProductDetailCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ProductDetailCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(getContext(), R.layout.biz_product_coupon_view, this);
        couponContainer = (FlowLayout) findViewById(R.id.coupon_container);
        //设置边框
        GradientDrawable strokeDrawable = new GradientDrawable();
        strokeDrawable.setShape(GradientDrawable.RECTANGLE);
        strokeDrawable.setCornerRadius(ActivityUtils.dipToPx(context, 1));
        strokeDrawable.setColor(getResources().getColor(R.color.biz_color_ff6000));
        registerClick();
    }

    private void registerClick() {
        setOnClickListener(this);
    }

    /**
     * couponBean must be non-null because getList is called on it directly. An empty or null list
     * returns before addCouponViews, so pills from an earlier bind are left in place.
     */
    public void bindCoupons(Context context, TempleCoupon couponBean, String couponId) {
        this.couponId = couponId;
        this.context = context;
        ArrayList<Coupon> couponList = couponBean.getList();
        if (couponList == null || couponList.size() == 0) {
            ViewUtils.setVisibleOrGone(ProductDetailCouponView.this, true);
            return;
        }
        addCouponViews(couponList);
        ViewUtils.setVisibleOrGone(ProductDetailCouponView.this, false);
    }

    /**
     * 添加优惠券布局
     */
    private void addCouponViews(ArrayList<Coupon> couponList) {
        // Clearing first makes each bind replace the previous pills instead of adding to them.
        couponContainer.removeAllViews();

        for (Coupon coupon : couponList) {
            if (coupon == null) {
                continue;
            }
            // The count is checked before each add, which caps the pills at three. Null entries
            // are skipped without counting, so [null, a, b, null, c, d] shows a, b and c.
            if (couponContainer.getChildCount() >= 3) {
                break;
            }
            couponContainer.addView(createCouponView(coupon));
        }
    }

    private TextView createCouponView(Coupon coupon) {
        CustomTextView couponView = new CustomTextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 10dp right margin separates neighbouring pills.
        layoutParams.setMargins(0, 0, ActivityUtils.dipToPx(getContext(), 10), 0);
        couponView.setLayoutParams(layoutParams);
        couponView.setTextColor(getResources().getColor(R.color.biz_color_ff6000));
        // setTextSize with a bare float is in sp, so this is 10sp.
        couponView.setTextSize(10);
        couponView.setBackgroundResource(R.drawable.biz_bg_shop_coupon);
        // Padding is 10dp left and right and 2dp top and bottom inside the biz_bg_shop_coupon
        // background.
        couponView.setPadding(ActivityUtils.dipToPx(getContext(), 10),
                ActivityUtils.dipToPx(getContext(), 2),
                ActivityUtils.dipToPx(getContext(), 10),
                ActivityUtils.dipToPx(getContext(), 2));
        couponView.setGravity(Gravity.CENTER);
        couponView.setText(coupon.getCoupon_description());
        return couponView;
    }

    @Override
    public void onClick(View v) {
        if (context == null) {
            return;
        }
        // The bound context must be a ProductDetailActivity; any other context throws
        // ClassCastException on tap.
        ProductDetailActivity activity = (ProductDetailActivity) context;
        //购物车不可用
        if (!activity.isCartAvailable()) {
            return;
        }
        if (TextUtils.isEmpty(couponId)) {
            return;
        }
        // The coupon id is appended directly to ApiHosts.shopCouponListUrl with no separator added
        // here.
        String url = ApiHosts.shopCouponListUrl + couponId;
        Bundle bundle = new Bundle();
        WebViewParams webViewParams = new WebViewParams();
        webViewParams.setUrl(url);
        // The WebViewParams are serialized to a JSON string and stored as a Serializable under the
        // "query" key.
        bundle.putSerializable("query", JsonUtils.toJson(webViewParams));
        // The route path comes from RouteMapper for the "WEB" key, with "/web/" passed as the
        // default argument.
        ARouter.getInstance().build(RouteMapper.resolvePathOrDefault("WEB", "/web/"))
                .with(bundle).navigation();

    }
}
