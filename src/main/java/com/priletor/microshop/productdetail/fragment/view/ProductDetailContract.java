/*
 * Declares the two callback interfaces of the product detail screen. ProductDetailView receives
 * the result of a ProductDetailBean load through BaseContract.ModelCallback, plus error, empty and
 * coupon responses. ProductDetailPresenterView is the MvpView a presenter talks to. It supplies
 * the product, shop and category ids, accepts the product, tab items, product status and coupon
 * list, and exposes the request, collect, share and buy actions.
 */
package com.priletor.microshop.productdetail.fragment.view;

import com.priletor.basebusiness.mvp.BaseContract;
import com.priletor.core.mvp.v.MvpView;
import com.priletor.microshop.model.ProductBean;
import com.priletor.microshop.model.ProductDetailBean;
import com.priletor.microshop.model.ProductStatusResponse;
import com.priletor.microshop.model.ProductTabItemBean;
import com.priletor.microshop.model.TempleCoupon;
import com.priletor.microshop.productdetail.fragment.domain.CouponData;
import com.priletor.microshop.productdetail.fragment.domain.CouponResponse;
import com.priletor.microshop.view.ProductStandardView;

import java.util.List;
import java.util.Map;

public interface ProductDetailContract {
    interface ProductDetailView extends BaseContract.ModelCallback<ProductDetailBean> {
        void showError(String msg);

        void showEmpty();

        void showCouponResponse(CouponResponse couponResponse);

        /**
         * Same coupon result as showCouponResponse, with a price format symbol passed along for
         * the implementation to use.
         */
        void showCouponResponseWithMessage(CouponResponse couponResponse, String priceFormatSymbol);

    }

    interface ProductDetailPresenterView extends MvpView {

        void setProduct(ProductBean productBean);

        void setTabItems(List<ProductTabItemBean> productTabItemBeans);

        String getProductId();

        void receiveCoupon(CouponData.CouponBean couponBean);

        String getShopId();

        void loadProduct(ProductBean product);

        /**
         * The implementation builds and returns a standard view from a price map and the current
         * page index.
         */
        ProductStandardView getStandardView(Map<String, String> prices, int currentPage);

        String getCategoryId();

        /**
         * Receives the status payload of a ProductStatusResponse rather than the whole response.
         */
        void handleProductStatus(ProductStatusResponse.ProductStatusData data);

        void showCouponList(TempleCoupon templeCouponBean, String shopId);

        void showToast(String msg);

        void requestData();

        void onCollect();

        void onShare();

        void onBuy();
    }


}
