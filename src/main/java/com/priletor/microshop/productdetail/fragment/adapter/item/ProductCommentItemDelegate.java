/*
 * Renders one buyer review in the product comment list. convert fills the avatar, nickname, review
 * text and date, then shows a single rate image, a nine-cell grid or no images, and finally the
 * shop's reply block when there is one. A tap on the single image or on a grid cell goes to the
 * CommentPresenter's openPhotoBrowser with that image's URL. setVisibleOrGone receives false on
 * the branch that fills a view and true on the branch that leaves it unused.
 */
package com.priletor.microshop.productdetail.fragment.adapter.item;

import android.view.View;

import com.priletor.basebusiness.helper.ViewUtils;
import com.priletor.core.widget.recyclerview.ItemViewDelegate;
import com.priletor.core.widget.recyclerview.ViewHolder;
import com.priletor.microshop.R;
import com.priletor.microshop.model.NineGridImageBean;
import com.priletor.microshop.productdetail.fragment.model.comment.ProductCommentBean;
import com.priletor.microshop.productdetail.fragment.presenter.comment.CommentPresenter;
import com.priletor.microshop.view.NineGridlayoutView;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.text.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ProductCommentItemDelegate extends ItemViewDelegate<ProductCommentBean, CommentPresenter> {

    @Override
    public int getLayoutId() {
        return R.layout.biz_product_comment_item_view;
    }

    @Override
    public void convert(ViewHolder viewHolder, final ProductCommentBean item, final int position) {
        ImageLoader.getInstance().loadImage((SimpleDraweeView) viewHolder.getView(R.id.iv_avatar), item.getHead_image_url());
        viewHolder.setText(R.id.tv_name, item.getNick());
        viewHolder.setText(R.id.tv_desc, item.getRate_content());
        viewHolder.setText(R.id.tv_time, item.getRate_date());

        final ArrayList<String> rateImgs = item.getRate_imgs();
        // A null or empty image list takes the hiding branch for the whole image container.
        if (CollectionUtils.isEmpty(rateImgs)) {
            ViewUtils.setVisibleOrGone(viewHolder.getView(R.id.ll_comment_container), true);
        } else {
            ViewUtils.setVisibleOrGone(viewHolder.getView(R.id.ll_comment_container), false);
            // Exactly one image is loaded into the single image view from its URL. Two or more
            // images go to the grid through getGridImgs() rather than the raw URL list.
            if (rateImgs.size() == 1) {
                ViewUtils.setVisibleOrGone(viewHolder.getView(R.id.iv_rate_img_single), false);
                ViewUtils.setVisibleOrGone(viewHolder.getView(R.id.ngv_rate_img_multi), true);
                ImageLoader.getInstance().loadImage((SimpleDraweeView) viewHolder.getView(R.id.iv_rate_img_single), rateImgs.get(0));
            } else {
                ViewUtils.setVisibleOrGone(viewHolder.getView(R.id.iv_rate_img_single), true);
                ViewUtils.setVisibleOrGone(viewHolder.getView(R.id.ngv_rate_img_multi), false);
                ((NineGridlayoutView) viewHolder.getView(R.id.ngv_rate_img_multi)).setDatas(item.getGridImgs());
            }
        }

        // A blank shop reply takes the hiding branch for the shopkeeper block; otherwise the reply
        // date and text are filled in.
        if (StringUtils.isBlank(item.getShop_content())) {
            ViewUtils.setVisibleOrGone(viewHolder.getView(R.id.rl_shopkeeper_container), true);
        } else {
            ViewUtils.setVisibleOrGone(viewHolder.getView(R.id.rl_shopkeeper_container), false);
            viewHolder.setText(R.id.tv_shopkeeper_reply_time, item.getShop_rate_date());
            viewHolder.setText(R.id.tv_shopkeeper_desc, item.getShop_content());
        }

        // This listener is attached on every bind, whichever image branch ran, and it always opens
        // the first rate image.
        viewHolder.getView(R.id.iv_rate_img_single).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getPresenter() != null) {
                    getPresenter().openPhotoBrowser(rateImgs.get(0));
                }
            }
        });

        ((NineGridlayoutView) viewHolder.getView(R.id.ngv_rate_img_multi)).setmGridItemClickListener(new NineGridlayoutView.OnGridItemClickListener() {
            @Override
            public void onItemClick(View view, int whichImg, NineGridImageBean bean) {
                if (getPresenter() != null) {
                    // The grid reports the tapped bean, and only that bean's URL is passed on; the
                    // whichImg index is not used.
                    getPresenter().openPhotoBrowser(bean.getImgUrl());
                }
            }
        });
    }

    @Override
    public View getItemView() {
        return null;
    }
}
