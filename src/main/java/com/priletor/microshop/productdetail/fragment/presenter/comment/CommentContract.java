package com.priletor.microshop.productdetail.fragment.presenter.comment;

import com.priletor.basebusiness.baserv.view.RvView;

/**
 * The comments tab: its page, and the presenter that pages its comments.
 */
public interface CommentContract {

    interface Presenter {
    }

    interface View extends RvView {
        void updateTip();
    }

    interface CommentView extends View {
        boolean isLoadingComments();

        void loadComments();
    }
}
