/*
 * Runs the product detail screen: it takes the loaded product data, keeps the current detail,
 * wrapper and product in fields, and passes parts of them to the view (product, coupon list,
 * status, tabs and the chosen spec). Coupon actions go the other way: requestCoupon and
 * receiveCoupon hand ids to the model held in the inherited presenter field, and results come back
 * through showCouponResponse, showCouponResponseWithMessage and showError. onDetailLoaded or
 * onDetailWrapLoaded has to run first, because openShop, share, isOversea, isBinggoOversea and
 * isPreSale read the stored fields and otherwise return early or return false. Opening the shop
 * and sharing leave this class through the router and the hosting ProductDetailActivity.
 */
package com.priletor.microshop.productdetail.fragment.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.domain.thirdparty.ShareData;
import com.priletor.basebusiness.mvp.BaseResponsePresenter;
import com.priletor.basebusiness.route.RouteMapper;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.basebusiness.statistic.agent.StatisticAgent;
import com.priletor.core.json.JsonUtils;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.microshop.R;
import com.priletor.microshop.business.repository.ApiHosts;
import com.priletor.microshop.model.AttrKeysBean;
import com.priletor.microshop.model.ProductBean;
import com.priletor.microshop.model.ProductDetailBean;
import com.priletor.microshop.model.ProductDetailWrapBean;
import com.priletor.microshop.model.ProductStatusResponse;
import com.priletor.microshop.model.ProductTabItemBean;
import com.priletor.microshop.model.TempleCoupon;
import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;
import com.priletor.microshop.productdetail.fragment.domain.CouponData;
import com.priletor.microshop.productdetail.fragment.domain.CouponResponse;
import com.priletor.microshop.productdetail.fragment.model.CouponModel;
import com.priletor.microshop.productdetail.fragment.view.ProductDetailContract;
import com.priletor.microshop.sku.bean.SerializableMap;
import com.calravo.taodada.webview.component.WebViewParams;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Presenter for ProductDetailPresenterView, with CouponModel as its model and ProductDetailBean as
 * its response type. It also implements ProductDetailView, whose coupon callbacks and showEmpty it
 * overrides below.
 */
public class ProductDetailPresenter extends
        BaseResponsePresenter<ProductDetailContract.ProductDetailPresenterView, CouponModel, ProductDetailBean>
        implements ProductDetailContract.ProductDetailView {
    /**
     * Product currently on screen. showProduct sets it only while a view is attached, and
     * onDetailWrapLoaded also sets it. share reads it.
     */
    private ProductBean product;
    /**
     * Set by both onDetailLoaded and onDetailWrapLoaded. openShop reads the shop id from it.
     */
    ProductDetailBean productDetail;
    /**
     * Null until the first onDetailWrapLoaded call; until then the three checks that read it
     * return false.
     */
    public ProductDetailWrapBean productDetailWrap;
    /**
     * Filled by ProductDetailPresenterMembersInjector from its network provider.
     */
    RetrofitFactory networkHelper;
    /**
     * Filled by the injector from the same provider that is also passed to
     * PresenterInjector.injectPreferenceStore.
     */
    protected PreferenceStore analytics;
    /**
     * Last coupon received in showCouponResponse; it is only written there.
     */
    private CouponData.CouponBean coupon;
    /**
     * Log tag used when parseData catches an exception.
     */
    private String tag = ProductDetailPresenter.class.getSimpleName();

    @Override
    public void onSuccess(ProductDetailBean productDetail) {
        // Only delegates to BaseResponsePresenter.
        super.onSuccess(productDetail);
    }

    @Override
    public void onFailure(Throwable throwable) {
        super.onFailure(throwable);
    }

    /**
     * Null or empty responses are dropped, so the fields keep their earlier values. productDetail
     * is stored even when no view is attached, but product is not, because showProduct returns
     * before assigning it.
     */
    public void onDetailLoaded(ProductDetailBean productDetailBean) {
        if (productDetailBean == null || !productDetailBean.hasData()) {
            return;
        }
        productDetail = productDetailBean;
        ProductBean productBean = productDetailBean.getData().getProduct();
        showProduct(productBean);
        // The coupon template is shown after the product and needs the product for its shop id.
        showCoupon(productDetailBean.getData().getCoupon_tmpl(), productBean);
    }

    private void showCoupon(TempleCoupon templeCoupon, ProductBean productBean) {
        // Needs both the template and the product, since the shop id comes from the product.
        if (view == null || templeCoupon == null || productBean == null) {
            return;
        }
        view.showCouponList(templeCoupon, productBean.getShop_id());
    }

    // 显示产品
    private void showProduct(ProductBean productBean) {
        if (view == null || productBean == null) {
            return;
        }
        // The field is assigned only after the view check passes.
        this.product = productBean;
        view.loadProduct(productBean);
    }

    /**
     * Empty results need no handling on this screen.
     */
    @Override
    public void showEmpty() {

    }

    /**
     * 点击更多菜单
     */
    public void showMoreMenu() {
        // Acts only when the hosting activity is a ProductDetailActivity; otherwise nothing
        // happens, not even the statistics event.
        if (this.getActivity() instanceof ProductDetailActivity) {
            ProductDetailActivity activity = (ProductDetailActivity) this.getActivity();
            activity.scrollToLast();
            StatisticManager.getInstance().onEvent("detail_goods", "more");
        }
    }

    // 打开商铺
    public void openShop() {
        // Opening the shop needs a non-blank shop id somewhere in the loaded detail; without one,
        // no events are recorded and no navigation happens.
        if (productDetail == null || !productDetail.hasData() || productDetail.getData().getProduct() == null
                || StringUtils.isBlank(productDetail.getData().getProduct().getShop_id())) {
            return;
        }

        StatisticAgent.onEvent(getContext(), "detail_shop_click");

        StatisticManager.getInstance().onEvent("detail_goods", "shop");
        // The third event carries the view's product, shop and category ids, so it is skipped
        // while no view is attached.
        if (view != null) {
            StatisticManager.getInstance()
                    .onEvent("detail_app", "shop", view.getProductId(), view.getShopId(), view.getCategoryId());
        }

        Bundle bundle = new Bundle();
        WebViewParams params = new WebViewParams();
        // The shop id is appended directly to ApiHosts.shopUrl with no separator, so shop id "88"
        // ends the URL with "...88".
        params.setUrl(ApiHosts.shopUrl + productDetail.getData().getProduct().getShop_id());
        // The params are serialized to a JSON string before being stored under "query".
        bundle.putSerializable("query", JsonUtils.toJson(params));
        // The web route comes from RouteMapper for "WEB" and falls back to "/web/" when none is
        // mapped.
        ARouter.getInstance().build(RouteMapper.resolvePathOrDefault("WEB", "/web/")).with(bundle).navigation();
    }

    /**
     * 获取优惠券
     */
    public void requestCoupon(String couponTmplId, String couponId) {
        // Both ids must be non-empty; otherwise the request is silently ignored.
        if (presenter != null && !StringUtils.isEmpty(couponTmplId) && !StringUtils.isEmpty(couponId)) {
            presenter.requestCoupon(couponTmplId, couponId);
        }
    }

    @Override
    public void showCouponResponse(CouponResponse couponResponse) {
        if (view != null && couponResponse != null && couponResponse.hasData()) {
            // The coupon is stored and passed to the view only when the response actually contains
            // one.
            if (couponResponse.getData().getCoupon() != null) {
                coupon = couponResponse.getData().getCoupon();
                view.receiveCoupon(couponResponse.getData().getCoupon());
            }
        }
    }

    @Override
    public void showCouponResponseWithMessage(CouponResponse couponResponse, String id) {
        if (couponResponse == null || !couponResponse.hasData() || StringUtils.isEmpty(id) || view == null) {
            return;
        }
        // Only a response whose data id matches the given id is handled. Status 0 makes the view
        // request the data again, and any other status shows the server's info text.
        if (id.equals(couponResponse.getData().getId())) {
            if (couponResponse.getStatus() == 0) {
                view.requestData();
            } else {
                view.showToast(couponResponse.getInfo());
            }
        }
    }

    @Override
    public  void showError(String id){
        if(view == null){
            return;
        }
        // Shows a fixed failure toast; the id is not used.
        view.showToast("领取失败");
    }

    /**
     * 领取优惠券
     */
    public void receiveCoupon(CouponData.CouponBean coupon) {
        if (presenter != null && coupon != null) {
            // The coupon id is turned into a String by appending an empty string, so an id of 123
            // is sent as "123".
            presenter.obtainCoupon(coupon.getId() + "");
        }
    }

    /**
     * Treats a product as sold out when its status is "2" or its stock is exactly 0. In that case
     * it calls view.onCollect and returns true. A null product counts as not sold out.
     */
    public boolean checkSoldOut(ProductBean productBean) {
        if (productBean == null) {
            return false;
        }
        if ("2".equals(productBean.getStatus()) || productBean.getStocks() == 0) {
            view.onCollect();
            return true;
        }
        return false;
    }

    public void onDetailWrapLoaded(ProductDetailWrapBean productDetailWrapBean) {
        // The wrapper is stored even when it fails the checks below, and isOversea,
        // isBinggoOversea and isPreSale read it from this field.
        productDetailWrap = productDetailWrapBean;
        // If the view is missing or any link down to the product is null, the method returns here,
        // and productDetail and product keep their earlier values.
        if (view == null || productDetailWrap == null || productDetailWrap.getProductDetailBean() == null
                || productDetailWrap.getProductDetailBean().getData() == null
                || productDetailWrap.getProductDetailBean().getData().getProduct() == null) {
            return;
        }
        productDetail = productDetailWrap.getProductDetailBean();
        product = productDetailWrap.getProductDetailBean().getData().getProduct();
        // The status goes to the view before the sold-out check, so it is delivered even for a
        // sold-out product.
        if (productDetailWrapBean.getProductStatusResponse() != null && productDetailWrapBean.getProductStatusResponse().hasData()) {
            ProductStatusResponse.ProductStatusData statusData = productDetailWrapBean.getProductStatusResponse().getData();
            view.handleProductStatus(statusData);
        }

        ProductBean productBean = productDetailWrap.getProductDetailBean().getData().getProduct();
        // A sold-out product stops here, so neither onShare nor setProduct is called for it.
        if(checkSoldOut(productBean))return;
        // onShare runs only when a button control is present and its cart button is off; a null
        // control skips it.
        if(productBean.getTddBtnCtrlShow() != null && !productBean.getTddBtnCtrlShow().isCartBtn()) {
            view.onShare();
        }
        view.setProduct(productBean);
    }

    /**
     * 是否海外商品
     */
    public boolean isOversea() {
        if (productDetailWrap != null) {
            // Walks from the wrapper down to the product with no null checks on the way.
            return productDetailWrap.getProductDetailBean().getData().getProduct().isOversea();
        }
        return false;
    }

    /**
     * 海外类型是否为BINGGO
     */
    public boolean isBinggoOversea(){
         if(productDetailWrap != null){
             // Exact, case-sensitive match against "BINGGO"; a null oversea type gives false.
             return "BINGGO".equals(productDetailWrap.getProductDetailBean().getData().getRequest_data().getOversea_type());
         }
         return false;
    }

    /**
     * 是否是预售商品
     */
    public boolean isPreSale(){
        if(productDetailWrap != null){
            // Counts as pre-sale when the status response's sys_time is below its status value;
            // for example, sys_time 1000 and status 2000 give true.
            return productDetailWrap.getProductStatusResponse().getData().getSys_time() < productDetailWrap.getProductStatusResponse().getData().getStatus();
        }
        return false;
    }

    /**
     * 解析数据做后续操作
     */
    public void parseData(){
        // Only calls view.onBuy. Any exception it throws is logged under tag and printed rather
        // than passed on.
        if(view != null){
            try {
                view.onBuy();
            } catch (Exception e) {
                Logger.error(tag,"parse failed");
                e.printStackTrace();
            }
        }

    }

    public void share() {
        if (product == null) {
            return;
        }
        ShareData shareData = new ShareData();
        shareData.setShareSceneType(2);
        shareData.setType(2);
        // Uses the first head image, or an empty string when there are none.
        if (!CollectionUtils.isEmpty(product.getImage_urls_head())) {
            shareData.setImgUrl(product.getImage_urls_head().get(0));
        } else {
            shareData.setImgUrl("");
        }
        shareData.setTitle(product.getTitle());
        shareData.setUrl(getActivity().getString(R.string.biz_wx_min_program_url));
        shareData.setMinpId(getActivity().getString(R.string.biz_wx_min_program_id));
        // The path format is filled with the product id, then the activity's task id, or "" when
        // there is no activity.
        shareData.setMinpPath(String.format(getResources().getString(R.string.biz_wx_min_program_path),
                product.getProduct_id(),
                getActivity() == null ? "" : getActivity().getTaskId()));
        ((ProductDetailActivity) getActivity()).share(shareData);
    }

    /**
     * 构建商品页签
     */
    public void showTabs(ProductDetailBean productDetailBean){
        // Needs a product in the detail. Builds exactly two tabs in a fixed order: a web tab
        // loaded from description_similar, then the common-questions tab.
        if(productDetailBean == null || !productDetailBean.hasData() || productDetailBean.getData().getProduct() == null){
            return;
        }
        ProductBean productBean = productDetailBean.getData().getProduct();
        List<ProductTabItemBean> tabItemBeans = new ArrayList<>();
        tabItemBeans.add(new ProductTabItemBean(productBean.getDescription_similar(),ProductTabItemBean.TYPE_OF_WEB,"商品详情"));
        tabItemBeans.add(new ProductTabItemBean("常见问题"));
        ((ProductDetailContract.ProductDetailPresenterView) this.view).setTabItems(tabItemBeans);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only request code 0 is handled; every other code is ignored.
            case 0:
                // 处理返回的数据
                if(data == null || data.getSerializableExtra("mSelectedAttrMap") == null|| data.getSerializableExtra("attr_keys") == null){
                    return;
                }
                List<AttrKeysBean> keys = (List<AttrKeysBean>) data.getSerializableExtra("attr_keys");
                Map<String,String> map = ((SerializableMap) data.getSerializableExtra("mSelectedAttrMap")).getMap();
                int num = data.getIntExtra("mSelectedBuyNum",0);
                ((ProductDetailContract.ProductDetailPresenterView) this.view).getStandardView(map,num).setSelection(keys,map);
                break;

            default:
                break;

        }
    }
}
