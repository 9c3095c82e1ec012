/*
 * Drives the paged comment list for a product. It supplies ProductCommentModel as the data
 * provider to BaseRvPresenter, with empty params, no error handler and no template. It lets
 * callers change the rating filter and reload, and opens a photo browser over the images of all
 * loaded comments. When the base class reports the last page, it asks the view to load comments
 * unless a load is already running.
 */
package com.priletor.microshop.productdetail.fragment.presenter.comment;

import com.priletor.basebusiness.baserv.error.ErrorHandler;
import com.priletor.basebusiness.baserv.model.BaseRvModel;
import com.priletor.basebusiness.baserv.presenter.BaseRvPresenter;
import com.priletor.basebusiness.photobrow.view.PhotoBrowserActivity;
import com.priletor.microshop.productdetail.fragment.model.comment.ProductCommentBean;
import com.priletor.microshop.productdetail.fragment.model.comment.ProductCommentModel;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommentPresenter extends BaseRvPresenter implements CommentContract.Presenter {

    /**
     * Casts the injected model, so a model that is not a ProductCommentModel fails here with a
     * ClassCastException.
     */
    @Override protected BaseRvModel createDataProvider() {
        return getCommentModel();
    }

    /**
     * Package-private, so only classes in this package, such as CommentPresenterFactory, can
     * create it.
     */
    CommentPresenter() {
    }

    protected ProductCommentModel getCommentModel() {
        return (ProductCommentModel) this.presenter;
    }

    @Override public Map<String, String> createParams() {
        // Returns a new, empty map on each call, so no extra query parameters are added.
        return new HashMap<>();
    }

    @Override protected ErrorHandler createErrorHandler() {
        return null;
    }

    /**
     * Only hands the rate type to the model; refreshing the list is left to reloadList.
     */
    public void setRateFilter(String rateType) {
        if (presenter == null) {
            return;
        }
        ((ProductCommentModel) presenter).setRateType(rateType);
    }

    public void reloadList() {
        if (presenter == null) {
            return;
        }
        refreshIfParamsValid();
    }

    @Override public String createTemplate() {
        return null;
    }

    public void openPhotoBrowser(String imageGoodsUrl) {

        if (getActivity() == null || StringUtils.isBlank(imageGoodsUrl)) {
            return;
        }
        // Images from every loaded comment, in list order.
        ArrayList<String> images = collectImages();

        if (CollectionUtils.isEmpty(images)) {
            return;
        }

        // The start index is the first position of the tapped URL; for images [a, b, c] and tapped
        // b it is 1. A URL not in the list gives -1.
        getActivity().startActivity(
            PhotoBrowserActivity.createIntent(getActivity(), images, images.indexOf(imageGoodsUrl), true, null, 1));
    }

    @Override public void onLastPage() {
        // The base class handles the last page first, then checkAndLoad asks the view for
        // comments.
        super.onLastPage();
        checkAndLoad();
    }

    void checkAndLoad() {
        // Skipped while no view is attached or the view is already loading, which prevents
        // overlapping loads.
        if (this.view != null && !((CommentContract.CommentView) this.view).isLoadingComments()) {
            ((CommentContract.CommentView) this.view).loadComments();
        }
    }

    /**
     * Returns null, not an empty list, when there is no model or no items. Comments with no images
     * are skipped and duplicates are kept, so comments with [a, b], none and [c] yield [a, b, c].
     */
    ArrayList<String> collectImages() {
        if (presenter == null || CollectionUtils.isEmpty(((ProductCommentModel) presenter).getItems())) {
            return null;
        }
        ArrayList<String> imageUrls = new ArrayList<>();
        for (ProductCommentBean commentBean : ((ProductCommentModel) presenter).getItems()) {
            if (commentBean == null || CollectionUtils.isEmpty(commentBean.getRate_imgs())) {
                continue;
            }
            imageUrls.addAll(commentBean.getRate_imgs());
        }
        return imageUrls;
    }
}
