/*
 * Drives the product detail screen. It receives the loaded detail through its model callback,
 * stores the product, and builds the three tab fragments with their pager adapter. It also routes
 * customer-service chats, sharing, login checks, tab-click statistics and activity results to the
 * fragments. setProductKey and the customer-service paths read the stored product, so
 * showProductDetail has to have run first. shareService comes from ARouter and sessionManager from
 * injection.
 */
package com.priletor.microshop.productdetail.activity.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.domain.thirdparty.ShareData;
import com.priletor.basebusiness.mvp.BaseResponsePresenter;
import com.priletor.basebusiness.share.ShareProvider;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.basebusiness.statistic.agent.StatisticAgent;
import com.priletor.basebusiness.view.emptyview.EmptyView;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.microshop.R;
import com.priletor.microshop.model.CustomerData;
import com.priletor.microshop.model.ProductBean;
import com.priletor.microshop.model.ProductDetailBean;
import com.priletor.microshop.model.ProductDetailWrapBean;
import com.priletor.microshop.model.ProductKeyBean;
import com.priletor.microshop.model.RequestDataBean;
import com.priletor.microshop.model.SalesDivisionBean;
import com.priletor.microshop.productdetail.activity.adapter.ProductDetailViewPagerAdapter;
import com.priletor.microshop.productdetail.activity.model.ProductDetailModel;
import com.priletor.microshop.productdetail.activity.view.ProductDetailContract;
import com.priletor.microshop.productdetail.fragment.view.GoodsDetailFragment;
import com.priletor.microshop.productdetail.fragment.view.MaterialFragmentNew;
import com.priletor.microshop.productdetail.fragment.view.ProductCommentFragment;
import com.priletor.microshop.utils.ShareUtils;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.preference.PreferenceUtils;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProductDetailPresenter extends BaseResponsePresenter<ProductDetailContract.ProductDetailView, ProductDetailModel, BlankResponse> implements ProductDetailContract.ProductDetailModelCallback {
    private static final String TAG = "b";
    private ProductDetailWrapBean detailWrap;
    private ProductBean product;
    /**
     * Assigned in setProductId and passed to the material and comment tabs when setupTabs builds
     * them.
     */
    private String productId;
    private ProductKeyBean productKey;
    /**
     * Looked up through ARouter in onViewCreated; share does nothing while it is null.
     */
    ShareProvider shareService;
    /**
     * Package-private so the members injector can set it; setupTabs reads the uid from it, falling
     * back to an empty string.
     */
    PreferenceStore sessionManager;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Kept apart from the list so that resolveTabIndex can find the material tab's position.
     */
    private MaterialFragmentNew materialFragment;
    private List<String> tabTitles = new ArrayList<>();

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        this.shareService = (ShareProvider) ARouter.getInstance().build("/service/share").navigation();
    }

    @Override
    public void showProductDetail(ProductDetailWrapBean detailWrap) {
        this.detailWrap = detailWrap;
        // Assumes the wrapper carries detail data with a product; that product is the one the
        // customer-service methods read later.
        this.product = detailWrap.getProductDetailBean().getData().getProduct();
        setupTabs(detailWrap);
        this.view.refresh();
    }

    @Override
    public void showEmptyStatus(EmptyView.ViewStatus viewStatus) {
        this.view.setEmptyStatus(viewStatus);
    }

    /**
     * A null key is ignored and the previous key is kept. The key is stored before the request
     * because buildCustomerData reads its coupon, ad, track and statistics ids.
     */
    public void setProductKey(ProductKeyBean productKey) {
        if (productKey == null) {
            return;
        }
        this.productKey = productKey;
        this.presenter.requestSalesDivision(this.product.getProduct_id(), this.product.getShop_id());
    }

    @Override
    public void showSalesDivision(SalesDivisionBean bean) {
        if (this.product == null || getActivity() == null) {
            showToast("调用客服失败");
        } else if (bean == null || bean.getData() == null || bean.getData().getOrder() == null || TextUtils.isEmpty(bean.getData().getOrder().getOrderSn())) {
            // Without an order number there is no order to attach, so the plain product chat opens
            // instead.
            contactCustomerService();
        } else {
            // Order chat: same base bundle as the product chat, but with sourceType 2, message
            // type order, and the order's time, number (under two keys), fee and link.
            CustomerData customerData = buildCustomerData();
            if (customerData == null) {
                return;
            }
            Bundle bundle = customerData.getBundle();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("targetId", customerData.getImTargetId());
            jsonObject.put("sourceType", "2");
            jsonObject.put("businessType", "taodada");
            bundle.putString("template", "NATIVE_CUSTOMER");
            bundle.putString("query", jsonObject.toJSONString());
            bundle.putString("message_type", "order");
            bundle.putString("orderTime", bean.getData().getOrder().getAddTime());
            bundle.putString("order_sn", bean.getData().getOrder().getOrderSn());
            bundle.putString("order_number", bean.getData().getOrder().getOrderSn());
            // Concatenating with an empty string turns the fee into text, whatever its numeric
            // type.
            bundle.putString("good_prices", bean.getData().getOrder().getOrderFee() + "");
            bundle.putString("good_link", bean.getData().getOrder().getOrderUrl());
            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an already running chat activity forward
            // instead of starting another one.
            ARouter.getInstance().build("/native_customer/").withFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).with(bundle).navigation(getActivity());
        }
    }

    @Override
    public void contactCustomerService() {
        // Product chat uses sourceType 1, message type product, the sales price and the share URL.
        // A null result means buildCustomerData has already shown a failure toast, so this just
        // returns.
        CustomerData customerData = buildCustomerData();
        if (customerData == null) {
            return;
        }
        Bundle bundle = customerData.getBundle();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("targetId", customerData.getImTargetId());
        jsonObject.put("sourceType", "1");
        jsonObject.put("businessType", "taodada");
        bundle.putString("template", "NATIVE_CUSTOMER");
        bundle.putString("query", jsonObject.toJSONString());
        bundle.putString("message_type", "product");
        bundle.putString("good_prices", this.product.getSales_price());
        bundle.putString("good_link", this.product.getShare_url());
        ARouter.getInstance().build("/native_customer/").withFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).with(bundle).navigation(getActivity());
    }

    /**
     * Collects shop and product fields into a CustomerData whose bundle carries the chat extras.
     * Any exception is caught, such as a null productKey, missing shop info or an empty head-image
     * list; a failure toast is then shown and null returned, so callers simply stop.
     */
    private CustomerData buildCustomerData() {
        CustomerData customerData = new CustomerData();
        try {
            customerData.setQqNumbers(this.product.getShop_info().getService_qq());
            customerData.setShopId(this.product.getShop_id());
            customerData.setDescription("");
            Bundle bundle = new Bundle();
            bundle.putString("couponId", this.productKey.getCouponId());
            bundle.putString("adId", this.productKey.getAdId());
            bundle.putString("trackId", this.productKey.getTrackId());
            bundle.putInt("static_id", this.productKey.getStaticsId());
            bundle.putBoolean("isNeedVersion", false);
            bundle.putString("image_url", this.product.getImage_urls_head().get(0));
            String title = this.product.getTitle();
            bundle.putString("good_name", title);
            bundle.putInt("good_count", 0);
            bundle.putString("productId", this.product.getProduct_id());
            bundle.putString("version", this.product.getVersion() + "");
            bundle.putBoolean("auto_send_transfer_msg", true);
            bundle.putString("shopId", this.product.getShop_id());
            customerData.setBundle(bundle);
            customerData.setWapCustomerUrl(this.product.getShop_info().getChat_url());
            // The native chat target falls back to the shop id; an empty chat_native with shop id
            // S1 gives target S1.
            if (!TextUtils.isEmpty(this.product.getShop_info().getChat_native())) {
                customerData.setImTargetId(this.product.getShop_info().getChat_native());
            } else {
                customerData.setImTargetId(this.product.getShop_id());
            }
            customerData.setUseCustomerType(this.product.getShop_info().getService_type());
            return customerData;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getActivity(), R.string.biz_call_failed);
            return null;
        }
    }

    public void setupTabs(ProductDetailWrapBean detailWrapBean) {
        // Clearing lets a repeated detail load rebuild the tabs instead of appending; the titles
        // are cleared together with the fragments to keep the two lists aligned.
        if (!CollectionUtils.isEmpty((Collection<?>) this.fragments)) {
            this.fragments.clear();
            this.tabTitles.clear();
        }
        ProductDetailBean productBean = detailWrapBean.getProductDetailBean();
        if (this.view != null) {
            // The view's coupon id is written onto the detail bean before the wrapper goes into
            // the bundle.
            productBean.setCouponId(this.view.getCouponId());
        }
        Bundle bundle = new Bundle();
        // The goods tab gets this whole bundle; the material tab reads the ad and track ids back
        // from it, which are null when no view was attached.
        bundle.putSerializable("product_data", detailWrapBean);
        if (this.view != null) {
            bundle.putString("ad_id", this.view.getAdId());
            bundle.putString("track_id", this.view.getTrackId());
            bundle.putString("template_query", this.view.getTemplateQuery());
        }
        // Tab order is fixed: goods at index 0, materials at index 1, comments last.
        // refreshGoodsDetail expects the goods tab at index 0, scrollToLast the comments last.
        this.tabTitles.add("商品");
        this.fragments.add(GoodsDetailFragment.newInstance(bundle));
        this.tabTitles.add("素材");
        // Takes the productId field set by setProductId, not an id from the bean, plus the session
        // uid, which is empty when unset.
        this.materialFragment = (MaterialFragmentNew) MaterialFragmentNew.newInstance(this.productId,
                bundle.getString("ad_id"), bundle.getString("track_id"), this.sessionManager.getString("uid", ""),
                productBean.getData().getProduct().getTitle(), false, "");
        this.fragments.add(this.materialFragment);
        this.tabTitles.add("评价");
        this.fragments.add(ProductCommentFragment.newInstance(this.productId, productBean.getData().getFaillist()));
        // A new adapter is created on every rebuild over the same fragments list instance.
        ProductDetailViewPagerAdapter adapter = new ProductDetailViewPagerAdapter(this.view.getActivity().getSupportFragmentManager(), this.fragments);
        this.view.setPagerAdapter(adapter);
        this.view.setTabTitles(this.tabTitles);
        if (this.view != null) {
            this.view.loadData();
        }
    }

    public void refreshGoodsDetail() {
        // Does nothing until tabs exist, and stops the video only when the first tab is the goods
        // fragment.
        if (!CollectionUtils.isEmpty((Collection<?>) this.fragments) && (this.fragments.get(0) instanceof GoodsDetailFragment)) {
            ((GoodsDetailFragment) this.fragments.get(0)).stopVideo();
        }
    }

    public void setProductId(String productId) {
        // The id is stored first so setupTabs can hand it to the tabs; loading is skipped when no
        // model is injected.
        this.productId = productId;
        if (this.presenter != null) {
            this.presenter.loadProductDetail(productId);
        }
    }

    public void trackTabClick(int position) {
        // Positions past the end are ignored. Each tab type sends its own click event; the
        // material tab also logs a show event, and the comment tab logs the ad, product and track
        // ids, with an empty product id when it is unset.
        if (this.fragments != null && position < this.fragments.size()) {
            if (this.fragments.get(position) instanceof GoodsDetailFragment) {
                StatisticAgent.onEvent(getContext(), "detail_product_click");
            } else if (this.fragments.get(position) instanceof MaterialFragmentNew) {
                StatisticAgent.onEvent(getContext(), "detail_material_click");
                StatisticManager.getInstance().onEvent("detail_material", "show");
            } else if (this.fragments.get(position) instanceof ProductCommentFragment) {
                StatisticAgent.onEvent(getContext(), "detail_comment_click");
                if (this.view != null) {
                    StatisticManager.getInstance().onEvent("detail_app", "comment", this.view.getAdId(), StringUtils.isEmpty(this.productId) ? "" : this.productId, this.view.getTrackId());
                }
            }
        }
    }

    public RequestDataBean getRequestData() {
        // Requires an injected model.
        return this.presenter.getRequestData();
    }

    // Index 1 maps to the material tab when that tab is present.
    public int resolveTabIndex(int index) {
        // An empty list or an index past the end falls back to 0. Indices other than 1 pass
        // through unchanged. Index 1 becomes the material tab's position, or 0 when that tab is
        // absent.
        if (CollectionUtils.isEmpty((Collection<?>) this.fragments) || index >= this.fragments.size()) {
            return 0;
        }
        if (index != 1) {
            return index;
        }
        // With tabs goods, material and comments, index 1 gives 1, index 2 gives 2, and index 5
        // gives 0.
        if (this.fragments.contains(this.materialFragment)) {
            return this.fragments.indexOf(this.materialFragment);
        }
        return 0;
    }

    public void share(ShareData data) {
        // Sharing needs an attached view with an activity and the share service; otherwise the
        // call is dropped without feedback.
        if (this.view == null || this.view.getActivity() == null || this.shareService == null) {
            return;
        }
        ShareUtils.shareData((Context) getActivity(), this.shareService, data);
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.fragments != null && this.fragments.size() != 0) {
            // Every result goes to every tab whatever its request code, so each fragment has to
            // filter the codes itself.
            for (Fragment f : this.fragments) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public boolean checkLogin() {
        // Logged in means a non-empty stored token; otherwise the login route opens and false
        // tells the caller to stop.
        if (!TextUtils.isEmpty(PreferenceUtils.getString(getContext(), "token", ""))) {
            return true;
        }
        ARouter.getInstance().build("/user/login").navigation(getContext());
        return false;
    }
}
