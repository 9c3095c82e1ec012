/*
 * Renders the banner at the head of the material list. convert loads the banner image into
 * header_image and attaches a click listener that opens the route resolved from the banner's
 * template. The template and query are read on each bind and captured by the listener, so a tap
 * always navigates with the values from the latest bind.
 */
package com.priletor.microshop.productdetail.fragment.adapter.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.route.RouteMapper;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.core.widget.recyclerview.ItemViewDelegate;
import com.priletor.core.widget.recyclerview.ViewHolder;
import com.priletor.microshop.R;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialItemBean;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialPresenter;
import com.calravo.core.imageloader.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

public class MaterialHeadItemDelegate extends ItemViewDelegate< MaterialItemBean,
        MaterialPresenter> {

    @Override
    public int getLayoutId() {
        return R.layout.biz_item_layout_material_head;
    }

    @Override
    public void convert(ViewHolder viewHolder, MaterialItemBean item, int position) {
        if (item == null) return;

        ImageView ivHead = (ImageView) viewHolder.getView(R.id.header_image);
        ImageLoader.getInstance().loadImage((SimpleDraweeView) ivHead, item.getMaterialBanner().getImg_url());
        // These are copied into final locals so that the anonymous listener can capture them.
        final String template = item.getMaterialBanner().getTemplate();
        final String query = item.getMaterialBanner().getQuery();

        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 无跳转模板或查询参数为空时不跳转
                if ("NULL_TEMPLATE_JUMP_NOWHERE".equals(template)
                        || TextUtils.isEmpty(query)) return;

                // The event is logged only after both guards pass, so ignored taps are not
                // counted.
                StatisticManager.getInstance().onEvent("detail_material", "banner");
                // RouteMapper turns the template into an ARouter path, and the template and query
                // also travel with it as string extras under the keys "template" and "query".
                String route = RouteMapper.resolvePath(template);
                ARouter.getInstance().build(route)
                        .withString("template", template)
                        .withString("query", query)
                        .navigation();
            }
        });
    }

    @Override
    public View getItemView() {
        return null;
    }
}
