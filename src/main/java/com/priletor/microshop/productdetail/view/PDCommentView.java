/*
 * Shows the comment summary on the product detail page: a count line, the first comment's avatar,
 * name and text, and a link to all comments. initView inflates the layout into this view and
 * caches each child once. bindComment picks between a no-comment state and a summary state through
 * ViewUtils.setVisibleOrGone. The summary state wires the link to the presenter's showMoreMenu.
 */
package com.priletor.microshop.productdetail.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.priletor.basebusiness.helper.ViewUtils;
import com.priletor.microshop.R;
import com.priletor.microshop.model.BestCommentBean;
import com.priletor.microshop.productdetail.fragment.presenter.ProductDetailPresenter;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.widget.CustomImageView;

public class PDCommentView extends RelativeLayout {

    /**
     * Context kept from the constructor and used by initView to inflate the layout.
     */
    private Context context;

    /**
     * 评论总和
     */
    private CustomTextView commentCountView;

    /**
     * 用户头像
     */
    private CustomImageView userAvatarView;
    /**
     * 用户名
     */
    private CustomTextView userNameView;

    /**
     * 评论内容
     */
    private CustomTextView contentView;

    /**
     * 查看全部评论
     */
    private CustomTextView allCommentView;

    /**
     * Text view that the no-comment branches pass true for and the summary branch passes false
     * for.
     */
    private CustomTextView goodTextView;
    /**
     * 评论入口容器
     */
    private LinearLayout commentContainer;

    public PDCommentView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PDCommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public PDCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates into this view, so every findViewById below finds children of the inflated
        // layout.
        inflate(context, R.layout.biz_view_product_detail_comment, this);
        commentCountView = (CustomTextView) findViewById(R.id.ctv_comment_counts);
        userNameView = (CustomTextView) findViewById(R.id.comment_user_name);
        contentView = (CustomTextView) findViewById(R.id.ctv_comment_content);
        allCommentView = (CustomTextView) findViewById(R.id.ctv_look_allcomment);
        commentContainer = (LinearLayout) findViewById(R.id.ll_comment_container);
        userAvatarView = (CustomImageView) findViewById(R.id.civ_comment_user);
        goodTextView = (CustomTextView) findViewById(R.id.ctv_comment_good);
    }

    public void bindComment(BestCommentBean bestCommentBean, final ProductDetailPresenter presenter) {
        // The count view gets false at the start of both branches, before its text is set below.
        ViewUtils.setVisibleOrGone(commentCountView, false);
        //评论为空
        if (bestCommentBean == null) {
            ViewUtils.setVisibleOrGone(goodTextView, true);
            ViewUtils.setVisibleOrGone(commentContainer, true);
            // A null bean uses the same flags and no-comment text as a bean whose total is zero or
            // less.
            commentCountView.setText(R.string.biz_product_detail_no_comment);
        } else {
            // The view itself gets false only in this branch; the null branch never calls
            // setVisibleOrGone on this view.
            ViewUtils.setVisibleOrGone(this, false);
            String userCount = "";
            // Totals above 999 are capped in the text: 1000 shows "999+", while 999 shows "999".
            if (bestCommentBean.getTotal_num() > 999) {
                userCount = "999+";
            } else {
                userCount = bestCommentBean.getTotal_num() + "";
            }
            // The count is formatted into the biz_product_detail_user_tip string, which takes it
            // as a string argument.
            commentCountView.setText(String.format(getResources().getString(R.string.biz_product_detail_user_tip), userCount));

            //产品评论是0的时候
            if (bestCommentBean.getTotal_num() <= 0) {
                ViewUtils.setVisibleOrGone(goodTextView, true);
                ViewUtils.setVisibleOrGone(commentContainer, true);
                // A zero or negative total overwrites the count text set just above with the
                // no-comment string.
                commentCountView.setText(R.string.biz_product_detail_no_comment);
            } else {
                ViewUtils.setVisibleOrGone(goodTextView, false);
                ViewUtils.setVisibleOrGone(commentContainer, false);
                // Only the first comment in the list is shown. If the list is empty while the
                // total is positive, the avatar, name and content views keep their earlier
                // contents.
                if (!CollectionUtils.isEmpty(bestCommentBean.getComment_list())) {
                    BestCommentBean.CommentListBean commentListBean = bestCommentBean.getComment_list().get(0);
                    ImageLoader.getInstance().loadImage(userAvatarView, commentListBean.getHead_img());
                    userNameView.setText(commentListBean.getNick_name());
                    contentView.setText(commentListBean.getContent());
                }
                // The listener is set only in the positive-total branch and replaces any earlier
                // one. A null presenter turns the click into a no-op.
                allCommentView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter != null) {
                            presenter.showMoreMenu();
                        }
                    }
                });
            }
        }
    }
}
