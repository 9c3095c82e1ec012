package com.priletor.microshop.productdetail.activity.view;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseContract;
import com.priletor.basebusiness.view.emptyview.EmptyView;
import com.priletor.microshop.model.ProductDetailWrapBean;
import com.priletor.microshop.model.SalesDivisionBean;
import com.priletor.microshop.productdetail.activity.adapter.ProductDetailViewPagerAdapter;

import java.util.List;

/**
 * 商品详情页Contract
 */
public interface ProductDetailContract {

    /**
     * The page presenter's side as the model's callback: the detail data, the empty or error
     * state, a loading state, the sales division block and the customer-service chat.
     */
    interface ProductDetailModelCallback extends BaseContract.ModelCallback<BlankResponse> {
        void showProductDetail(ProductDetailWrapBean data);
        void showEmptyStatus(EmptyView.ViewStatus status);
        void showLoading();
        void showSalesDivision(SalesDivisionBean bean);
        void contactCustomerService();

        default void showProgress() {
            showLoading();
        }

        default void hideProgress() {
            dismissLoading();
        }
    }

    /**
     * The page itself. The presenter hands it the tabs, asks it to load and refresh, and reads
     * the ids it was opened with.
     */
    interface ProductDetailView extends BaseContract.BaseView {

        void setPagerAdapter(ProductDetailViewPagerAdapter pagerAdapter);

        void refresh();

        void setEmptyStatus(EmptyView.ViewStatus status);

        String getShopId();

        String getShareUrl();


        void loadData();

        String getProductId();

        void setImageUrls(List<String> imageUrls);

        String getCouponId();

        String getAdId();

        String getTrackId();

        String getTemplateQuery();

        void setTabTitles(List<String> titles);

    }
}
