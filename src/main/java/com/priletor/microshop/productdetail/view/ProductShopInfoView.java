/*
 * Displays a shop header with an icon, a Chinese name and a go-to-shop label, and hands taps on
 * the shop area to the product-detail presenter. The context is stored before initView because
 * initView inflates the layout with it. bindShop fills the views, or hides this whole view when
 * the data lacks an icon URL or a name.
 */
package com.priletor.microshop.productdetail.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.priletor.basebusiness.helper.ViewUtils;
import com.priletor.microshop.R;
import com.priletor.microshop.model.ShopInfoBean;
import com.priletor.microshop.productdetail.fragment.presenter.ProductDetailPresenter;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.widget.CustomImageView;

public class ProductShopInfoView extends LinearLayout {

    RelativeLayout shopInfoLayout;
    LinearLayout gotoShopLayout;
    CustomTextView gotoShopText;
    CustomImageView shopIconView;
    CustomTextView shopNameView;
    /**
     * Kept for initView, which uses it to inflate the layout; each constructor assigns it before
     * calling initView.
     */
    private Context context;

    public ProductShopInfoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ProductShopInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ProductShopInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    void initView() {
        inflate(context, R.layout.biz_product_shop_info, this);
        shopIconView = (CustomImageView) findViewById(R.id.iv_shop_icon);
        shopNameView = (CustomTextView) findViewById(R.id.tv_shop_name);
        shopInfoLayout = (RelativeLayout) findViewById(R.id.rl_shop_info);
        gotoShopLayout = (LinearLayout) findViewById(R.id.goto_shop_layout);
        gotoShopText = (CustomTextView) findViewById(R.id.goto_shop_tx);
    }

    /**
     * A null bean, empty header image URL or empty Chinese name all make the hide call and leave
     * the click listener unset.
     */
    public void bindShop(ShopInfoBean shopInfoBean, final ProductDetailPresenter presenter) {
        if (shopInfoBean == null || TextUtils.isEmpty(shopInfoBean.getShop_header_image_url()) || TextUtils.isEmpty(shopInfoBean.getCn_name())) {
            ViewUtils.setVisibleOrGone(this, true);
            return;
        }

        ViewUtils.setVisibleOrGone(gotoShopText, false);
        ImageLoader.getInstance().displayImage(shopIconView, shopInfoBean.getShop_header_image_url());
        shopNameView.setText(shopInfoBean.getCn_name());

        // Each call replaces the previous listener. A null presenter gives a tap that does
        // nothing.
        shopInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.openShop();
                }
            }
        });

    }
}
