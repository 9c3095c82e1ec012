package com.priletor.microshop.productdetail.activity.view;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseContract.BasePresenter;
import com.priletor.basebusiness.mvp.BaseContract.BaseView;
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
     * Screen side of the product detail page. Besides the base view callbacks, it renders the
     * detail data, the empty or error state, a loading state and the sales division block.
     */
    interface View2 extends BaseView<BlankResponse> {
        void showProductDetail(ProductDetailWrapBean data);
        void showEmptyStatus(EmptyView.ViewStatus status);
        void showLoading();
        void showSalesDivision(SalesDivisionBean bean);
    }

    /**
     * Presenter side. The view uses it to trigger loading and refreshing, and reads the shop id,
     * share URL, title and product id from it.
     */
    interface Presenter extends BasePresenter {

        void setPagerAdapter(ProductDetailViewPagerAdapter pagerAdapter);

        void refresh();

        void setEmptyStatus(EmptyView.ViewStatus status);

        String getShopId();

        String getShareUrl();

        String getTitle();

        void loadData();

        String getProductId();

        void setImageUrls(List<String> imageUrls);

    }
}
