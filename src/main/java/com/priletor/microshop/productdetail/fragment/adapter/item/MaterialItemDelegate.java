/*
 * Renders one share-material post in the product detail material list. convert fills the text, the
 * author row and the action buttons, then either a video cover or an image grid, all from a
 * MaterialItemBean. Each click handler forwards to the MaterialPresenter from getPresenter() to
 * copy, delete, share, save, promote or play. Most handlers also log a "detail_material" event
 * tagged with the presenter's ad id and track id and the product id. In this file,
 * setVisibleOrGone receives false on the branch that fills or wires a view and true on the branch
 * that leaves it unused.
 */
package com.priletor.microshop.productdetail.fragment.adapter.item;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.helper.ViewUtils;
import com.priletor.basebusiness.photobrow.view.PhotoBrowserActivity;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.core.widget.recyclerview.ItemViewDelegate;
import com.priletor.core.widget.recyclerview.ViewHolder;
import com.priletor.microshop.FeatureSwitch;
import com.priletor.microshop.R;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialItemBean;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialPresenter;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.date.DateUtils;
import com.calravo.core.utils.activity.ActivityUtils;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.widget.CustomImageView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collection;

public class MaterialItemDelegate extends ItemViewDelegate<MaterialItemBean, MaterialPresenter> {

    @Override
    public int getLayoutId() {
        return R.layout.biz_item_layout_material;
    }

    @Override
    public void convert(ViewHolder viewHolder, final MaterialItemBean item, int position) {
        if (item == null) return;

        // The copy-hint suffix is added only to the displayed text; the click handler copies
        // getShareDesc() without it.
        String shareDesc = item.getShareDesc() + "【点击复制】";
        // length marks where the first color ends; blank feedback gives 0, so the first span is
        // empty and the whole text takes the second color. Example: a share description "abc"
        // gives "abc【点击复制】", 9 characters; with feedback "ab", characters 0 to 2 get the first
        // color and 2 to 9 get the second.
        int length = StringUtils.isBlank(item.getFeedback()) ? 0 : item.getFeedback().length();

        SpannableString spanString = new SpannableString(shareDesc);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#99000000"));
        // Both spans are half-open ranges that meet at length, so no character receives both
        // colors.
        spanString.setSpan(span ,0 , length , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#4177f3"));
        spanString.setSpan(span2 ,length , shareDesc.length() , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ((CustomTextView) viewHolder.getView(R.id.tv_context)).setText(spanString);

        viewHolder.getView(R.id.tv_context).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap copies the raw share description; with a null presenter the tap does
                // nothing.
                if (getPresenter() != null) {
                    getPresenter().copyText(item.getShareDesc());
                }
            }
        });

        //avatar|nickname|time
        CustomImageView civAvatar = (CustomImageView) viewHolder.getView(R.id.iv_avatar);
        // An empty avatar URL skips the image load altogether.
        if(!StringUtils.isEmpty(item.getUser_avatar())){
            ImageLoader.getInstance().loadImage(civAvatar, item.getUser_avatar());
        }

        CustomTextView tvNickname = (CustomTextView) viewHolder.getView(R.id.tv_nickname);
        if (tvNickname != null) {
            // A null or empty nickname is written as "", so the view is cleared instead of left
            // unchanged.
            tvNickname.setText(StringUtils.isEmpty(item.getNick_name()) ? "" : item.getNick_name());
        }


        CustomTextView tvTime = (CustomTextView) viewHolder.getView(R.id.tv_time);
        if (tvTime != null) {
            // A zero or negative timestamp takes the hiding branch. Otherwise the value is
            // multiplied by 1000L before formatting, so the product is computed as a long even if
            // the field is an int; for example, 1500000000 becomes 1500000000000.
            if (item.getCreated_at() <= 0) {
                ViewUtils.setVisibleOrGone(tvTime, true);
            } else {
                tvTime.setText(DateUtils.formatDate(item.getCreated_at() * 1000L));
                ViewUtils.setVisibleOrGone(tvTime, false);
            }
        }

        View delete = viewHolder.getView(R.id.rl_op_delete);
        // Official posts take the hiding branch for the delete button and get no listener. Other
        // posts get a listener that asks the presenter to delete this item and logs a "delete"
        // event.
        if (item.isOfficial()) {
            ViewUtils.setVisibleOrGone(delete, true);
        } else {
            ViewUtils.setVisibleOrGone(delete, false);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 删除文案
                    if (getPresenter() != null) {
                        getPresenter().deleteMaterial(item);
                        StatisticManager.getInstance().onEvent("detail_material", "delete", getPresenter().getAdId(), "" + item.getProduct_id(), getPresenter().getTrackId());
                    }
                }
            });
        }

        View shareCommand = viewHolder.getView(R.id.tv_op_share_command);
        // The share-command button is wired only when the feature switch is on, the post is
        // official and the presenter reports the share command as enabled. Every other combination
        // takes the hiding branch.
        if (FeatureSwitch.isEnabled() && item.isOfficial()) {
            if (item.isOfficial() && getPresenter().isShareCommandEnabled()) {
                ViewUtils.setVisibleOrGone(shareCommand, false);
                shareCommand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 生成命令
                        if (getPresenter() != null) {
                            // Passes the product id and title, then logs a "command_access" event
                            // without the ad id or track id.
                            getPresenter().createShareCommand(item.getProduct_id(), item.getProduct_title());
                            StatisticManager.getInstance().onEvent("command_access", "detail_material");
                        }
                    }
                });
            } else {
                ViewUtils.setVisibleOrGone(shareCommand, true);
            }
        } else {
            ViewUtils.setVisibleOrGone(shareCommand, true);
        }

        viewHolder.getView(R.id.tv_op_show_qr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 产品推广
                if (getPresenter() != null) {
                    // The QR promote page at "/microshop/product_promote_qr" receives track_id,
                    // product_id and ad_id as string extras; the product id becomes a string by
                    // concatenation with "".
                    Bundle bundle = new Bundle();
                    bundle.putString("track_id",getPresenter().getTrackId());
                    bundle.putString("product_id", item.getProduct_id() + "");
                    bundle.putString("ad_id", getPresenter().getAdId());
                    ARouter.getInstance().build("/microshop/product_promote_qr")
                            .with(bundle).navigation();

                    StatisticManager.getInstance().onEvent("detail_material", "pQrCode", getPresenter().getAdId(), "" + item.getProduct_id(),getPresenter().getTrackId());
                }
            }
        });

        viewHolder.getView(R.id.tv_op_save_imgs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存图片
                if (getPresenter() != null) {
                    // Hands the whole item to the presenter, not only its image list.
                    getPresenter().saveImages(item);
                    StatisticManager.getInstance().onEvent("detail_material", "save", getPresenter().getAdId(), "" + item.getProduct_id(),getPresenter().getTrackId());
                }
            }
        });

        viewHolder.getView(R.id.tv_op_promote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {    // 单品推广
                if (getPresenter() != null) {
                    // Like saving, promotion passes the whole item and logs under the "promotion"
                    // action.
                    getPresenter().promote(item);
                    StatisticManager.getInstance().onEvent("detail_material", "promotion", getPresenter().getAdId(), "" + item.getProduct_id(),getPresenter().getTrackId());
                }
            }
        });

        // Video posts show the video frame with the first video entry's cover, play that entry's
        // URL on tap and take the hiding branch for the grid; image posts do the reverse.
        if (item.isVideo()) {
            ViewUtils.setVisibleOrGone(viewHolder.getView(R.id.fl_video), false);
            ViewUtils.setVisibleOrGone(viewHolder.getView(R.id.img_grid_view), true);

            ImageLoader.getInstance().loadImage((SimpleDraweeView) viewHolder.getView(R.id.iv_cover), item.getVideo().get(0).getCover_img());

            viewHolder.getView(R.id.fl_video).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看视频
                    if (getPresenter() != null) {
                        getPresenter().playVideo(item.getVideo().get(0).getVideo_url());
                    }
                }
            });

        } else {
            ViewUtils.setVisibleOrGone(viewHolder.getView(R.id.fl_video), true);
            ViewUtils.setVisibleOrGone(viewHolder.getView(R.id.img_grid_view), false);

            GridView gv = (GridView) viewHolder.getView(R.id.img_grid_view);
            // Grid cells are spaced 13 dp apart in both directions, converted to pixels with
            // dipToPx.
            gv.setHorizontalSpacing(ActivityUtils.dipToPx(getContext(), 13));
            gv.setVerticalSpacing(ActivityUtils.dipToPx(getContext(), 13));

            gv.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    // A null image list yields zero cells instead of throwing.
                    return item == null || item.getImages() == null ? 0 : item.getImages().size();
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    CustomImageView img = (CustomImageView) LayoutInflater.from(getContext()).inflate(R.layout.biz_item_img_layout_material, null);
                    int margeScreen = ActivityUtils.dipToPx(getContext(), 13);
                    int margeCell = ActivityUtils.dipToPx(getContext(), 15);
                    // Cell width is the screen width minus two 13 dp margins and two 15 dp gaps,
                    // split three ways with integer division. Example: on a 1080 px screen where
                    // dipToPx gives 39 and 45, the width is (1080 - 78 - 90) / 3 = 304 px, and it
                    // is used for both sides to make a square.
                    int imgWidth = (ActivityUtils.getScreenWidth(getContext()) - margeScreen * 2 - margeCell * 2) / 3;
                    //正方形
                    img.setLayoutParams(new AbsListView.LayoutParams(imgWidth, imgWidth));

                    // Loads the image for this cell's position and shows the placeholder drawable
                    // until the image arrives.
                    ImageLoader.getInstance().loadImageWithPlaceholder(img, item.getImages().get(position),R.drawable.biz_loading_material);

                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Opens the photo browser at the tapped index over the item's full
                            // image list, which is cast to ArrayList for createIntent. The tap
                            // does nothing when the presenter, its activity or the images are
                            // missing.
                            if (getPresenter() != null && getPresenter().getActivity() != null && item != null && !CollectionUtils.isEmpty((Collection) item.getImages())){
                                getPresenter().getActivity().startActivity(PhotoBrowserActivity.createIntent(getPresenter().getActivity(), (ArrayList<String>) item.getImages(), position ,true,null, 1));
                            }
                        }
                    });
                    return img;
                }
            });
        }
    }

    @Override
    public View getItemView() {
        return null;
    }
}
