/*
 * Shows one banner image loaded from a URL and collapses itself when there is no URL. The layout
 * is inflated into this FrameLayout on construction, so setImageUrl can be called right away.
 */
package com.priletor.microshop.productdetail.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.priletor.basebusiness.helper.ViewUtils;
import com.priletor.microshop.R;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.widget.CustomImageView;

public class ProductOverseaFlowView extends FrameLayout {
    private CustomImageView flowImageView;

    public ProductOverseaFlowView(Context context) {
        super(context);
        initView(context);
    }

    public ProductOverseaFlowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProductOverseaFlowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.biz_view_product_oversea_flow, this);
        flowImageView = (CustomImageView) findViewById(R.id.oversea_flow_iv);
    }

    /**
     * A null or empty URL takes the hide path and starts no image load. Any other URL makes the
     * view visible and passes the URL to the shared ImageLoader.
     */
    public void setImageUrl(String oversea_flow_image_url) {
        if(!TextUtils.isEmpty(oversea_flow_image_url)) {
            ViewUtils.setVisibleOrGone(this, false);
            ImageLoader.getInstance().displayImage(flowImageView, oversea_flow_image_url);
        }else{
            ViewUtils.setVisibleOrGone(this, true);
        }
    }

}
