/*
 * Reads the product's ids from launch arguments, builds a tab strip bound to a ViewPager, and
 * hands the product id to ProductDetailPresenter, which then drives the page through the view
 * callbacks. Tab titles live in one list shared with TabTitleAdapter, so new titles reach the
 * strip by changing that list in place and then calling loadData to notify the navigator. Activity
 * results, SKU, cart and share actions are forwarded to the presenter or to other screens.
 */
package com.priletor.microshop.productdetail.activity.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.calravo.tabindicator.magicIndicator.MagicIndicator;
import com.calravo.tabindicator.magicIndicator.ViewPagerHelper;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.priletor.basebusiness.domain.thirdparty.ShareData;
import com.priletor.basebusiness.mvp.BaseActivity;
import com.priletor.basebusiness.route.RouteMapper;
import com.priletor.basebusiness.view.emptyview.EmptyView;
import com.priletor.core.json.JsonUtils;
import com.priletor.microshop.R;
import com.priletor.microshop.business.repository.ApiHosts;
import com.priletor.microshop.model.ProductBean;
import com.priletor.microshop.model.ProductKeyBean;
import com.priletor.microshop.model.ProductStatusResponse;
import com.priletor.microshop.productdetail.activity.adapter.ProductDetailViewPagerAdapter;
import com.priletor.microshop.productdetail.activity.adapter.TabTitleAdapter;
import com.priletor.microshop.productdetail.activity.presenter.ProductDetailPresenter;
import com.priletor.microshop.sku.bean.SerializableMap;
import com.priletor.microshop.sku.view.SkuContainerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The product detail page (route /microshop/product_detail): a title strip over the goods,
 * material and comment tabs. Opened with product_id, ad_id, track_id and coupon_id extras, or with a template
 * "query" JSON that carries them.
 */
@Route(path = "/microshop/product_detail")
public class ProductDetailActivity extends BaseActivity<ProductDetailPresenter>
        implements ProductDetailContract.ProductDetailView {

    private ViewPager viewPager;
    private EmptyView emptyView;
    /**
     * The same list object is handed to TabTitleAdapter, so it is final and only its contents
     * change.
     */
    private final List<String> titles = new ArrayList<>();
    private TabTitleAdapter titleAdapter;
    private CommonNavigator navigator;
    /**
     * Created up front so the getters never throw when no arguments arrive; the ids are then null.
     */
    private ProductKeyBean productKey = new ProductKeyBean();
    /**
     * Kept as the raw JSON text so it can be returned by getTemplateQuery and forwarded to the SKU
     * sheet unchanged.
     */
    private String templateQuery = "";

    @Override
    public int getLayoutId() {
        return R.layout.biz_activity_product_detail;
    }

    @Override
    public void setArguments(Bundle arguments, boolean restore) {
        super.setArguments(arguments, restore);
        // With no arguments, every id in productKey stays null and templateQuery stays "".
        if (arguments == null) {
            return;
        }
        Map<String, Object> query = new HashMap<>();
        templateQuery = arguments.getString("query", "");
        if (!TextUtils.isEmpty(templateQuery)) {
            // If parsing yields null, query stays empty and only the plain extras are used.
            JSONObject json = JsonUtils.parseObject(templateQuery);
            if (json != null) {
                // fastjson's JSONObject is a Map<String, Object>, so its entries copy straight
                // into query.
                query.putAll(json);
            }
        }
        // Plain extras win over the JSON. Example: no product_id extra and query
        // {"product_id":123} gives "123".
        productKey.setProductId(value(arguments, query, "product_id"));
        productKey.setAdId(value(arguments, query, "ad_id"));
        productKey.setTrackId(value(arguments, query, "track_id"));
        productKey.setCouponId(value(arguments, query, "coupon_id"));
    }

    /**
     * Bundle.getString returns null both for a missing key and for a non-String value, so either
     * case falls back to the JSON value. String.valueOf turns a number there into its decimal
     * text. Absent from both sources, the result is null.
     */
    private static String value(Bundle arguments, Map<String, Object> query, String key) {
        String v = arguments.getString(key);
        if (v == null && query.get(key) != null) {
            v = String.valueOf(query.get(key));
        }
        return v;
    }

    @Override
    public void initViews() {
        viewPager = findViewById(R.id.viewpager);
        emptyView = findViewById(R.id.empty_view);
        MagicIndicator indicator = findViewById(R.id.magic_indicator);
        navigator = new CommonNavigator(this);
        // The adapter holds titles by reference, which is what lets setTabTitles update the strip
        // without a new adapter.
        titleAdapter = new TabTitleAdapter(this, titles, viewPager);
        navigator.setAdapter(titleAdapter);
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);
        // onPageSelected fires for swipes, tab taps and setCurrentItem alike, so scrollToLast also
        // reports a tab selection when the page changes.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (presenter != null) {
                    presenter.trackTabClick(position);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Passes whatever setArguments parsed; this may be null.
        if (presenter != null) {
            presenter.setProductId(productKey.getProductId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first; the presenter then gets every request code,
        // including request 0 from openSku.
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setPagerAdapter(ProductDetailViewPagerAdapter pagerAdapter) {
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void refresh() {
        emptyView.showContent();
    }

    @Override
    public void setEmptyStatus(EmptyView.ViewStatus status) {
        emptyView.setStatus(status);
    }

    @Override
    public String getShopId() {
        return null;
    }

    @Override
    public String getShareUrl() {
        return null;
    }

    @Override
    public void loadData() {
        // Redraws the strip from the current contents of titles.
        navigator.notifyDataSetChanged();
    }

    @Override
    public String getProductId() {
        return productKey.getProductId();
    }

    @Override
    public void setImageUrls(List<String> imageUrls) {
    }

    @Override
    public String getCouponId() {
        return productKey.getCouponId();
    }

    @Override
    public String getAdId() {
        return productKey.getAdId();
    }

    @Override
    public String getTrackId() {
        return productKey.getTrackId();
    }

    @Override
    public String getTemplateQuery() {
        return templateQuery;
    }

    @Override
    public void setTabTitles(List<String> tabTitles) {
        // When the presenter passes back the shared list itself, clearing it first would leave it
        // empty, so that case is skipped. A null tabTitles throws from addAll after the clear.
        if (tabTitles != titles) {
            titles.clear();
            titles.addAll(tabTitles);
        }
    }

    public ProductKeyBean getProductKey() {
        // Returns the live object, so changes made by callers show in this activity's getters.
        return productKey;
    }

    /**
     * The cart and the buy sheet need a signed-in user; otherwise the login page opens.
     */
    public boolean isCartAvailable() {
        // Also false when no presenter was injected.
        return presenter != null && presenter.checkLogin();
    }

    /**
     * Opens the SKU sheet; its choice comes back to the goods tab as request 0.
     */
    public void openSku(ProductBean product, int opType, Map<String, String> selectedAttrs, int quantity,
                        ProductStatusResponse productStatus) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", product);
        bundle.putSerializable("productKeyBean", productKey);
        bundle.putSerializable("query", templateQuery);
        bundle.putString("trackId", productKey.getTrackId());
        bundle.putSerializable("productStatusResponse", productStatus);
        // requestDataBean is left out of the bundle when no presenter is present.
        if (presenter != null) {
            bundle.putSerializable("requestDataBean", presenter.getRequestData());
        }
        bundle.putInt("msFlag", opType);
        bundle.putInt("static_id", productKey.getStaticsId());
        bundle.putInt("mSelectedBuyNum", quantity);
        // The Map interface is not Serializable, so the selection is wrapped; a null map leaves
        // the key out.
        if (selectedAttrs != null) {
            SerializableMap map = new SerializableMap();
            map.setMap(selectedAttrs);
            bundle.putSerializable("mSelectedAttrMap", map);
        }
        Intent intent = new Intent(this, SkuContainerActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    public void openImService() {
        if (presenter != null) {
            // Only hands productKey to the presenter; nothing else happens here.
            presenter.setProductKey(productKey);
        }
    }

    public void openCart(String shopType) {
        Bundle bundle = new Bundle();
        bundle.putString("url", ApiHosts.shopCarUrl);
        // Opens the cart page's URL in the web route that RouteMapper resolves for "WEB",
        // defaulting to "/web/".
        ARouter.getInstance().build(RouteMapper.resolvePathOrDefault("WEB", "/web/")).with(bundle).navigation(this);
    }

    public void scrollToLast() {
        // Nothing happens with no adapter or no pages; with 3 pages it moves to item 2.
        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
            viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
        }
    }

    public void share(ShareData data) {
        if (presenter != null) {
            presenter.share(data);
        }
    }
}
