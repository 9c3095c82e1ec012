package com.priletor.microshop.productdetail.fragment.presenter.comment;

import com.priletor.basebusiness.baserv.model.PresenterCallback;
import com.priletor.microshop.productdetail.fragment.model.comment.ProductCommentResponse;

/**
 * The comment model's two ends: the presenter that takes its pages and the tab's page.
 */
public interface ProductCommentContract {

    interface ProductCommentModelCallback extends PresenterCallback<ProductCommentResponse> {
    }

    interface ProductCommentView extends CommentContract.CommentView {
    }
}
