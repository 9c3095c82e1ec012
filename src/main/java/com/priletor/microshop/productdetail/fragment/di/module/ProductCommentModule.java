package com.priletor.microshop.productdetail.fragment.di.module;

import com.priletor.microshop.productdetail.fragment.presenter.comment.CommentContract;
import com.priletor.microshop.productdetail.fragment.view.ProductCommentFragment;

/**
 * The comments tab itself serves as the comment presenter's view.
 */
public class ProductCommentModule {
    public CommentContract.CommentView providePresenter(ProductCommentFragment fragment) {
        return fragment;
    }
}
