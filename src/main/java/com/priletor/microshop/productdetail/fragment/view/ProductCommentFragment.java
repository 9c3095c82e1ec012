/*
 * Shows a product's comments in a list with a tag header that filters between all comments and
 * comments with images. The tags come from the counts in the FaillistBean argument. refreshData
 * builds the tags and starts loading, or shows the empty view when there are none. A tag click
 * stores the new selection as the presenter's rate filter and reloads. When the last page arrives,
 * loadComments calls updateTip, which shows the comment tip in a footer under the all tag only.
 * Pull-to-refresh is switched off.
 */
package com.priletor.microshop.productdetail.fragment.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priletor.basebusiness.baserv.view.RvFragment;
import com.priletor.basebusiness.helper.ViewUtils;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.core.widget.recyclerview.itemdecoration.RecycleViewDivider;
import com.priletor.microshop.R;
import com.priletor.microshop.model.FaillistBean;
import com.priletor.microshop.model.ProductCommentTag;
import com.priletor.microshop.productdetail.fragment.presenter.comment.CommentContract;
import com.priletor.microshop.productdetail.fragment.presenter.comment.CommentPresenter;
import com.priletor.microshop.view.ProductCommentTagView;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.utils.activity.ActivityUtils;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ProductCommentFragment extends RvFragment<CommentPresenter> implements CommentContract.CommentView {
    CustomTextView tipView;
    ProductCommentTagView tagView;
    FaillistBean faillist;
    String productId;
    /**
     * Id of the selected tag: 0 for all, 1 for with images. It is sent to the presenter as a
     * string filter, for example 1 becomes "1".
     */
    int selectedTag = 0;

    public static Fragment newInstance(String productId, FaillistBean faillist) {
        ProductCommentFragment fragment = new ProductCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("product_id", productId);
        bundle.putSerializable("faillist", faillist);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Adds a 0.5dp line in the divider colour across the top of the list as a header
        // separator.
        View view = new View(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ActivityUtils.dipToPx(getContext(), 0.5f));
        view.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
        mRootHeaderView.addView(view, params);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), 1, getResources().getDimensionPixelOffset(R.dimen.space_5_dp), getResources().getColor(R.color.biz_common_line)));
        // createHeaderView and initScrollListeners both use tagView, so it must exist before
        // either one is called.
        tagView = new ProductCommentTagView(getActivity());
        StatisticManager.getInstance().onEvent("detail_comment", "open");

    }

    @Override
    public void setArguments(Bundle bundle, boolean isAttach) {
        if (bundle != null) {
            faillist = (FaillistBean) bundle.getSerializable("faillist");
            productId = bundle.getString("product_id");
        }
    }

    @Override
    public void initScrollListeners() {
        super.initScrollListeners();
        tagView.setOnTagClickListener(new ProductCommentTagView.OnTagClickListener() {
            @Override
            public void onTagClick(int tag) {
                // Clicking the tag that is already selected, or clicking before a presenter
                // exists, changes nothing and sends no request.
                if (selectedTag == tag || presenter == null) {
                    return;
                }
                selectedTag = tag;
                // Sets the tip's visibility with the opposite flag from the one updateTip uses
                // when it shows the tip, so the previous filter's tip does not stay on screen.
                ViewUtils.setVisibleOrGone(tipView, true);
                triggerScrollCheck();
                presenter.setRateFilter(selectedTag + "");
                presenter.reloadList();
            }
        });
    }

    @Override
    public void refreshData() {
        // The filter is set before the list loads, so the first page matches selectedTag.
        presenter.setRateFilter(selectedTag + "");
        List<ProductCommentTag> tags = buildTags();
        // With no tags, nothing is requested and the empty view is shown instead.
        if (CollectionUtils.isEmpty(tags)) {
            showEmptyView();
        } else {
            tagView.setTags(tags, 18);
            presenter.onRefresh();
        }
    }

    @Override
    public View createHeaderView() {
        return tagView;
    }

    /**
     * Example: total 20 and image count 5 give two tags, the all tag (id 0, selected, showing 20)
     * and the image tag (id 1, showing 5). A total of 0 or a null faillist gives an empty list,
     * even when the image count is positive.
     */
    List<ProductCommentTag> buildTags() {
        List<ProductCommentTag> tagList = new ArrayList<>();
        if (faillist != null && faillist.getTotal() > 0) {
            //全部 tag
            ProductCommentTag tagRoot = new ProductCommentTag();
            tagRoot.setId(0);
            tagRoot.setName("全部(" + faillist.getTotal() + ")");
            tagRoot.setSelected(true);
            tagList.add(tagRoot);
            //有图
            if (faillist != null && faillist.getWith_img_count() > 0) {
                ProductCommentTag tagNew = new ProductCommentTag();
                tagNew.setId(1);
                tagNew.setName("有图" + "(" + faillist.getWith_img_count() + ")");
                tagNew.setSelected(false);
                tagList.add(tagNew);
            }
        }
        return tagList;
    }

    @Override
    public void updateTip() {
        //remain tip
        if (selectedTag == 0 && faillist != null && !StringUtils.isBlank(faillist.getComment_tip())) {
            // The footer is inflated and added to the adapter once; later calls only update the
            // existing tipView.
            if (tipView == null) {
                ViewGroup tipRoot = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.biz_layout_comment_bottom, null);
                tipView = (CustomTextView) tipRoot.findViewById(R.id.tv_remain_tip);
                adapter.addFooterView(tipRoot);
            }
            ViewUtils.setVisibleOrGone(tipView, false);
            footerLoadingView.setState(false, false);
            tipView.setText(faillist.getComment_tip());
        } else {
            // Any other tag, or a missing tip, takes the same branch that a tag click uses to set
            // the tip's visibility.
            ViewUtils.setVisibleOrGone(tipView, true);
        }
    }

    /**
     * Asked when the last page has arrived; a tab whose view is gone takes nothing more.
     */
    @Override
    public boolean isLoadingComments() {
        return isViewDestroyed();
    }

    /**
     * The last page has arrived: the tip footer closes the list. Nothing is requested again, so
     * the last page does not reload itself.
     */
    @Override
    public void loadComments() {
        updateTip();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Returning false means the pull-to-refresh gesture never starts, so the list changes only
        // through tag clicks and refreshData.
        return false;
    }

    @Override
    public void showEmptyView() {
        if (mEmptyView == null) {
            return;
        }
        // Uses the no-comment message and image instead of the base class's empty view.
        mEmptyView.showEmptyMessageRes(R.string.biz_product_detail_no_comment);
        mEmptyView.setErrorImage(R.drawable.no_data_img);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saves under the same keys newInstance uses, so the product id and the faillist are
            // kept across recreation.
            outState.putString("product_id", productId);
            outState.putSerializable("faillist", faillist);
        }
    }
}
