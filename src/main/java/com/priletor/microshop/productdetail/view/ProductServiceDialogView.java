/*
 * Bottom-sheet fragment that lists a product's service entries. newInstance stores the service
 * bean in the fragment arguments under "productServiceInfo", and loadData reads it back and adds
 * one inflated row per service item to the content container. initView must run before loadData,
 * because loadData writes into the container it finds. Rows with a view-all flag open a web page
 * through the router when tapped, and the "knows" button closes the sheet.
 */
package com.priletor.microshop.productdetail.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.helper.ViewUtils;
import com.priletor.basebusiness.route.RouteMapper;
import com.priletor.core.CoreApplication;
import com.priletor.core.json.JsonUtils;
import com.priletor.microshop.R;
import com.priletor.microshop.model.ServiceInfoNewBean;
import com.priletor.microshop.view.BaseBottomDialog;
import com.calravo.taodada.webview.component.WebViewParams;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.activity.ActivityUtils;
import com.calravo.core.widget.CustomImageView;

public class ProductServiceDialogView extends BaseBottomDialog {

    private LinearLayout contentContainer;
    private CustomTextView serviceTitleView;
    private CustomTextView knowsView;
    private ServiceInfoNewBean serviceInfo;

    /**
     * The bean goes through a Bundle as Serializable, so it can be restored from the arguments
     * when the fragment is rebuilt.
     */
    public static ProductServiceDialogView newInstance(ServiceInfoNewBean productServiceInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("productServiceInfo", productServiceInfo);
        ProductServiceDialogView fragment = new ProductServiceDialogView();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initView(View view) {
        contentContainer = (LinearLayout) view.findViewById(R.id.ll_content_container);
        serviceTitleView = (CustomTextView) view.findViewById(R.id.ctv_product_service);
        knowsView = (CustomTextView) view.findViewById(R.id.ctv_service_knows);
        knowsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Stops quietly when there are no arguments, no bean or an empty service list, leaving the
     * container as inflated.
     */
    @Override
    public void loadData() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        serviceInfo = (ServiceInfoNewBean) arguments.getSerializable("productServiceInfo");
        if (serviceInfo == null || CollectionUtils.isEmpty(serviceInfo.getService_list())) {
            return;
        }

        // The container is cleared first, so running loadData again replaces the rows instead of
        // duplicating them.
        contentContainer.removeAllViews();
        for (final ServiceInfoNewBean.ServiceListBean serviceItem : serviceInfo.getService_list()) {
            View item = createServiceItem(serviceItem);
            contentContainer.addView(item);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_view_product_service;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    /**
     * Returned to the BaseBottomDialog base class as 0.6.
     */
    @Override
    public float getHeightRatio() {
        return 0.6f;
    }

    /**
     * Inflating with a null parent ignores the row root's layout attributes; the container gives
     * the row default parameters when it is added.
     */
    private View createServiceItem(final ServiceInfoNewBean.ServiceListBean serviceItem) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.biz_view_item_product_service, null);
        LinearLayout serviceLookLayout = (LinearLayout) view.findViewById(R.id.layout_service_look);
        CustomImageView iconView = (CustomImageView) view.findViewById(R.id.civ_service);
        CustomTextView nameView = (CustomTextView) view.findViewById(R.id.product_service_name);
        CustomTextView descView = (CustomTextView) view.findViewById(R.id.ctv_service_desc);

        // Only the exact string "1" turns on the view-all link; any other value or null leaves it
        // as the layout inflated it.
        if ("1".equals(serviceItem.getView_all())) {
            ViewUtils.setVisibleOrGone(serviceLookLayout, false);
            serviceLookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap with an empty jump URL does nothing. Otherwise the URL is wrapped in
                    // WebViewParams, serialized to JSON, and passed as "query" to the route mapped
                    // for "WEB", which falls back to "/web/".
                    if (!TextUtils.isEmpty(serviceItem.getJump_url())) {
                        Bundle bundle = new Bundle();
                        WebViewParams webViewParams = new WebViewParams();
                        webViewParams.setUrl(serviceItem.getJump_url());

                        bundle.putSerializable("query", JsonUtils.toJson(webViewParams));
                        ARouter.getInstance().build(RouteMapper.resolvePathOrDefault("WEB", "/web/")).with(bundle)
                                .navigation();
                    }
                }
            });

        }

        // The size arguments scale with the item's image scale: scale 2 passes 14dp times 2 in
        // pixels and 0.5 as the second value.
        String curIconUrl = serviceItem.getIcon();
        if(!TextUtils.isEmpty(curIconUrl)){
           ImageLoader.getInstance().loadImage(iconView, serviceItem.getIcon(),
                   R.drawable.biz_loading_product,
                   (int)(ActivityUtils.dipToPx(CoreApplication.getAppContext(), 14.0F) * serviceItem.getImgScale()),
                   1.0F/serviceItem.getImgScale());
        }
        nameView.setText(serviceItem.getDesc());
        // The detail line is shown only when there is text; otherwise it is hidden so an empty
        // line takes no space.
        if (!TextUtils.isEmpty(serviceItem.getDesc_detail())) {
            ViewUtils.setVisibleOrGone(descView, false);
            descView.setText(serviceItem.getDesc_detail());
        }else {
            ViewUtils.setVisibleOrGone(descView, true);
        }
        return view;
    }
}
