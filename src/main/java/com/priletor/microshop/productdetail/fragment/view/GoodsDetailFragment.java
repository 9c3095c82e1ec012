/*
 * Shows one product's detail page. A serialized ProductDetailWrapBean arrives in the arguments,
 * and refreshData hands its parts to the ProductDetailPresenter. The presenter then calls back
 * through the view contract (loadProduct, setProduct, setTabItems, showCouponList,
 * handleProductStatus) to fill the price, title, shop, comment, coupon, tab and bottom-button
 * widgets. Tabs become a MagicIndicator plus a ViewPager of web or FAQ pages, and the
 * ScrollableLayout is pointed at the selected page as its scroll provider. Buy, cart, reminder and
 * spec clicks all end in addOrBuy, which opens the host ProductDetailActivity's SKU sheet with the
 * attributes and quantity saved by getStandardView. An EventBus subscription, registered in
 * initScrollListeners and dropped in onDestroy, keeps the reminder labels in step with the stored
 * notification state.
 */
package com.priletor.microshop.productdetail.fragment.view;

import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.priletor.basebusiness.helper.ViewUtils;
import com.priletor.basebusiness.mvp.BaseFragment;
import com.priletor.basebusiness.photobrow.view.PhotoBrowserActivity;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.basebusiness.view.ScrollHelper;
import com.priletor.basebusiness.view.ScrollableLayout;
import com.priletor.core.player.view.PlayerView;
import com.priletor.core.util.ScreenUtil;
import com.priletor.microshop.R;
import com.priletor.microshop.customView.CenterImageSpan;
import com.priletor.microshop.customView.CouponView;
import com.priletor.microshop.customView.ProductMainSlideTabView;
import com.priletor.microshop.customView.ProductOpBottomBtn;
import com.priletor.microshop.materialcalendar.ProductNotifications;
import com.priletor.microshop.model.ProductBean;
import com.priletor.microshop.model.ProductDetailBean;
import com.priletor.microshop.model.ProductDetailWrapBean;
import com.priletor.microshop.model.ProductKeyBean;
import com.priletor.microshop.model.ProductStatusResponse;
import com.priletor.microshop.model.ProductTabItemBean;
import com.priletor.microshop.model.TempleCoupon;
import com.priletor.microshop.productdetail.activity.adapter.TabTitleAdapter;
import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;
import com.priletor.microshop.productdetail.fragment.domain.CouponData;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialItemBean;
import com.priletor.microshop.productdetail.fragment.presenter.ProductDetailPresenter;
import com.priletor.microshop.productdetail.holder.ValueHolder;
import com.priletor.microshop.productdetail.view.PDCommentView;
import com.priletor.microshop.productdetail.view.ProductBrightSpotView;
import com.priletor.microshop.productdetail.view.ProductDetailCouponView;
import com.priletor.microshop.productdetail.view.ProductLimitShopView;
import com.priletor.microshop.productdetail.view.ProductOverseaFlowView;
import com.priletor.microshop.productdetail.view.ProductOverseaInfoView;
import com.priletor.microshop.productdetail.view.ProductShopInfoView;
import com.priletor.microshop.view.ProductFullCutView;
import com.priletor.microshop.view.ProductStandardView;
import com.priletor.microshop.view.ProductSubsidiaryTagView;
import com.priletor.microshop.webview.WebBridgeHelper;
import com.priletor.microshop.webview.JsBridge;
import com.priletor.microshop.webview.WebPageCallback;
import com.priletor.microshop.webview.WebViewCallback;
import com.priletor.microshop.webview.component.CustomWebChromeClient;
import com.calravo.taodada.webview.component.CustomWebView;
import com.priletor.microshop.webview.component.PageWebViewClient;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.utils.version.VersionUtils;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.toast.ToastUtils;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.utils.activity.ActivityUtils;
import com.calravo.tabindicator.magicIndicator.MagicIndicator;
import com.calravo.tabindicator.magicIndicator.ViewPagerHelper;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is itself the click listener for the bottom-bar buttons, the standard view and the
 * share icon, and onClick tells them apart by view id. The WebViewCallback methods receive
 * chrome-client events from the tab web views built in createWebView.
 */
public class GoodsDetailFragment extends BaseFragment<ProductDetailPresenter> implements LifecycleObserver, View.OnClickListener,
        CouponView.CouponListener, ProductMainSlideTabView.PagerJumpListener,
        ProductDetailContract.ProductDetailPresenterView, WebViewCallback {
    public static final String KEY_FROM_PAGE = "";
    /**
     * These keys are read back in setArguments with getSerializable and cast to String, so each
     * stored value must be a String or absent.
     */
    public static final String KEY_TRACK_ID = "track_id";
    public static final String KEY_TEMPLATE_QIERY = "template_query";
    /**
     * The same key is written again in onSaveInstanceState, so a saved-state bundle carries the
     * wrapper in the shape setArguments expects.
     */
    public static final String KEY_PRODUCT_DATA = "product_data";
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.product_shop_info_view)
    ProductShopInfoView mProductShopInfoView;
    @BindView(R.id.coupon_view)
    CouponView mCouponView;
    @BindView(R.id.product_full_cut_view)
    ProductFullCutView productFullcutView;
    @BindView(R.id.product_detail_coupon_view)
    ProductDetailCouponView productDetailCouponView;
    @BindView(R.id.pd_standard_view)
    ProductStandardView productStandardView;
    @BindView(R.id.productShare)
    ImageView productShare;
    @BindView(R.id.good_name_tv)
    CustomTextView mProductName;
    @BindView(R.id.product_brightspot_view)
    ProductBrightSpotView product_bright_spot_view;
    @BindView(R.id.product_operation_btn)
    ProductOpBottomBtn productBottomBtn;
    @BindView(R.id.productStatus)
    ProductLimitShopView productLimitShopView;
    @BindView(R.id.product_info_ll)
    LinearLayout product_info_ll;
    @BindView(R.id.product_oversea_info_ll)
    ProductOverseaInfoView product_oversea_info_ll;//处理产品是海外时的状态
    @BindView(R.id.product_oversea_flow_view)
    ProductOverseaFlowView product_oversea_flow_view;
    @BindView(R.id.scrollableLayout)
    ScrollableLayout scrollLayout;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.tv_origin_price)
    CustomTextView mOriginalPrice;
    @BindView(R.id.tv_detail_price)
    CustomTextView mGoodPrice;
    @BindView(R.id.good_price_origin)
    CustomTextView good_price_origin;
    @BindView(R.id.good_price_with_discount)
    RelativeLayout good_price_with_discount;
    @BindView(R.id.ll_1)
    CustomTextView mProductInfo1;
    @BindView(R.id.ll_2)
    CustomTextView mProductInfo2;
    @BindView(R.id.ll_3)
    CustomTextView mProductInfo3;

    @BindView(R.id.layout_pd_comment)
    PDCommentView mPDCommentView;
    @BindView(R.id.product_detail_slide_view)
    ProductMainSlideTabView mProductDetailSlideView;

    private ProductDetailWrapBean productWrap;//从上个界面传递过来的产品信息
    /**
     * Set only by receiveCoupon, and only for a coupon with a non-zero face value; while it is
     * null, onReceiveCoupon does nothing.
     */
    private CouponData.CouponBean selectedCoupon;//选择的优惠券
    private String templateQuery = "";//模板数据信息
    private String fromPage = "";//上个页面，记录上个页面的名称
    private String trackId = "";//分类id
    /**
     * This list instance is what the pager adapter reads for its count and pages. setTabItems
     * refills it in place rather than replacing it, so the adapter always sees the current tabs.
     */
    private List<ProductTabItemBean> tabItems = new ArrayList<>();
    private List<MaterialItemBean> materialItems = new ArrayList<>();

    //根据上个界面传递的信息设置当前界面的数据数据
    @Override
    public void setArguments(Bundle args, boolean isSendRquest) {
        // Nothing is read unless the bundle holds the product wrapper. When it does, all three
        // string fields are overwritten with whatever their keys hold, which is null for any key
        // that is absent, replacing the initial values.
        if (args != null && args.getSerializable(KEY_PRODUCT_DATA) != null) {
            productWrap = (ProductDetailWrapBean) args.getSerializable(KEY_PRODUCT_DATA);
            if (productWrap != null) {
                productStatus = productWrap.getProductStatusResponse();
            }
            fromPage = (String) args.getSerializable(KEY_FROM_PAGE);
            trackId = (String) args.getSerializable(KEY_TRACK_ID);
            templateQuery = (String) args.getSerializable(KEY_TEMPLATE_QIERY);
            // productDetail and productStatus both come from the wrapper. refreshData and addOrBuy
            // read them later, so both stay null when the bundle has no product data.
            productDetail = productWrap.getProductDetailBean();
        }
    }    private PagerAdapter pagerAdapter;

    /**
     * With null args the fragment gets no arguments at all, and setArguments leaves every product
     * field at its default.
     */
    public static Fragment newInstance(Bundle args) {
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        if (args != null)
            fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_fragment_goods_detail;
    }

    @Override
    public void initViews() {
        // Makes the image/video slide view square, its height equal to the screen width; a 1080 px
        // wide screen gives a 1080 px tall view. Layout params are created if the view has none
        // yet.
        ViewGroup.LayoutParams originParams = mProductDetailSlideView.getLayoutParams();
        if (originParams == null) {
            originParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ActivityUtils.getScreenWidth(getContext()));
        }
        originParams.height = ActivityUtils.getScreenWidth(getContext());
        mProductDetailSlideView.setLayoutParams(originParams);
    }

    //初始化商品详情
    private void initViewPager() {
        // A new adapter is built on every call, and its count follows tabItems live. getCount is
        // therefore 0 until setTabItems has filled the list.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return tabItems.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ViewGroup contentView = null;
                // An empty list or an out-of-range position returns null without adding a view.
                // destroyItem checks for null before removing.
                if (CollectionUtils.isEmpty(tabItems)) {
                    return null;
                }
                if (position >= tabItems.size()) {
                    return null;
                }
                // Each web tab gets a fresh CustomWebView that starts loading the tab's URL
                // straight away.
                if (tabItems.get(position).getType() == ProductTabItemBean.TYPE_OF_WEB) {
                    contentView = createWebView();
                    ((CustomWebView) contentView).loadUrl(tabItems.get(position).getWebUrl());
                }
                // Tabs that produced no web view, and tabs whose name equals the literal, get a
                // ProductDetailCommonView bound to the product FAQ. This assumes productDetail and
                // its data are present and that getData() is a ProductDetailData.
                if (contentView == null || "".equals(tabItems.get(position).getTabName())) {
                    contentView = new ProductDetailCommonView(getContext());
                    ((ProductDetailCommonView) contentView).setData(
                            ((ProductDetailBean.ProductDetailData) productDetail.getData()).getProduct().getFaq());
                }
                // The page view itself is returned as the key object, so isViewFromObject can
                // compare by identity and destroyItem can remove it by casting back to View.
                container.addView(contentView);
                return contentView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (object != null) {
                    container.removeView((View) object);
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        viewpager.setAdapter(pagerAdapter);
        // setOnPageChangeListener replaces any earlier listener, so a second call of this method
        // does not stack duplicate listeners.
        viewpager.setOnPageChangeListener(pageChangeListener);
        // Runs 100 ms after posting, by which time the pager has normally added its first page.
        // The cast requires that page view to implement ScrollHelper.ScrollableViewProvider.
        scrollLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollLayout.getHelper().setProvider((ScrollHelper.ScrollableViewProvider) viewpager.getChildAt(0));
            }
        }, 100);

        // Captured once. It matches the square slide view's height set in initViews, so the scroll
        // band below marks the region just past the bottom of the media area.
        final int screenWidth = ScreenUtil.getScreenWidth();

        //监听布局滚动的高度
        scrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                //如果滚动到播放视频的位置 则要暂停播放
                if (currentY > screenWidth && currentY < (screenWidth + 120)) {
                    // Only a product with a video URL is paused. On a 1080 px screen this fires
                    // for scroll offsets 1081 through 1199.
                    if (productBean != null && !TextUtils.isEmpty(productBean.getVideo_url())) {
                        stopVideo();
                    }
                }
            }
        });
    }

    /**
     * Created with the fragment and attached in initViewPager; only onPageSelected does any work.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Re-points the ScrollableLayout's helper at the selected page, so that page's content
            // becomes the inner scroll target.
            scrollLayout.getHelper().setProvider((ScrollHelper.ScrollableViewProvider) viewpager.getChildAt(position));
            //统计
            if (position == 1) {
                // Counts a statistic event whenever the second tab (index 1) is selected, whatever
                // type that tab is.
                StatisticManager.getInstance().onEvent("detail_goods", "question");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Titles are collected in list order, so indicator index i matches pager page i and
     * tabItems.get(i).
     */
    private void initTabs(List<ProductTabItemBean> list) {
        List<String> tabStringList = new ArrayList<>();
        for (ProductTabItemBean tabInfo : list) {
            tabStringList.add(tabInfo.getTabName());
        }

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the titles across the indicator's full width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        TabTitleAdapter tabTitleAdapter = new TabTitleAdapter(getContext(), tabStringList, viewpager);
        commonNavigator.setAdapter(tabTitleAdapter);
        // 设置分割线
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers appear only between titles, inset 15 dp from top and bottom.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(ActivityUtils.dipToPx(getContext(), 15));
        titleContainer.setDividerDrawable(getContext().getResources().getDrawable(R.drawable.biz_product_simple_splitter));
        // Links the indicator to the pager so that page scrolls and selections move the indicator.
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }


    /**
     * Each call builds an independent web view with its own WebBridgeHelper and WebPageCallback,
     * so every web tab has its own bridge state.
     */
    private CustomWebView createWebView() {
        CustomWebView webView = new CustomWebView(getContext());
        webView.setScrollbarFadingEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // The layer type is reset to none only when VersionUtils reports it should be.
        if (VersionUtils.shouldResetLayerType()) {
            webView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        final WebBridgeHelper bridgeHelper = new WebBridgeHelper(getActivity(), webView);
        final WebPageCallback pageWebViewCallback = new WebPageCallback();
        webView.getSettings().setSupportMultipleWindows(false);//拒绝跳新界面
        // With wide viewport off, the page lays out to the view's own width.
        webView.getSettings().setUseWideViewPort(false);
        webView.setWebViewClient(new PageWebViewClient(bridgeHelper, pageWebViewCallback) {

            @Override
            public void onPageFinished(WebView view, String url) {
                webView.performClick();//模拟点击事件，通知scrollableLayout
            }
        });
        // Here this is the fragment acting as WebViewCallback; its callback methods near the end
        // of the class have empty bodies.
        webView.setWebChromeClient(new CustomWebChromeClient(bridgeHelper, this));
        // Exposes the JsBridge to page scripts under the given object name.
        webView.addJavascriptInterface(new JsBridge(bridgeHelper), "CcjJSBridgeInstance");
        return webView;
    }

    @Override
    public void initScrollListeners() {
        mCouponView.setCouponListener(this);
        mProductDetailSlideView.setPagerJumpLister(this);
        productBottomBtn.getShopCartContainer().setOnClickListener(this);
        productBottomBtn.getCustomerBtn().setOnClickListener(this);
        productBottomBtn.getShopStoreBtn().setOnClickListener(this);
        productStandardView.setOnClickListener(this);
        productShare.setOnClickListener(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    /**
     * productDetail and productStatus come from the arguments. productBean is set only by
     * loadProduct and is read by getProductId, the scroll listener and onEventMainThread.
     */
    private ProductDetailBean productDetail;
    private ProductStatusResponse productStatus;
    private ProductBean productBean;

    @Override
    public void refreshData() {
        presenter.onDetailWrapLoaded(productWrap);
        presenter.onDetailLoaded(productDetail);
        presenter.showTabs(productDetail);
        if (productDetail != null && productDetail.getData() != null && productDetail.getData().getProduct() != null) {
            ProductBean product = productDetail.getData().getProduct();
            if (!StringUtils.isEmpty(product.getProduct_id())) {
                if (!StringUtils.isEmpty(productDetail.getCouponId())) {
                    presenter.requestCoupon(productDetail.getData().getProduct().getProduct_id(), productDetail.getCouponId());
                    presenter.parseData();
                }
            }
        }
    }

    @Override
    public void loadProduct(ProductBean product) {
        // A null product is ignored. productBean is stored before any view is filled, so the
        // getters below see it straight away.
        if (product == null) return;
        productBean = product;
        updateProductInfo(productBean);
        mProductDetailSlideView.setData(productBean.getImage_urls_head(), productBean.getVideo_url());
            // Once the slide view creates its player, that player view is added as a lifecycle
            // observer, so it follows this fragment's lifecycle events.
            mProductDetailSlideView.setPlayerCreatedListener(new ProductMainSlideTabView.PlayerCreatedListener() {
                @Override
                public void onPlayerCreated(PlayerView player) {
                    if(getLifecycle()!=null) {
                        getLifecycle().addObserver(mProductDetailSlideView.getPlayerView());
                    }
                }
            });


        productFullcutView.setActivityInfo(productBean.getActivity_info());

        mPDCommentView.bindComment(product.getBest_comment(), presenter);

        mProductShopInfoView.bindShop(product.getShop_info(), presenter);

        productSubsidiaryTagView.setServiceInfo(product.getService_info_new());

        // The standard view starts from an empty selection map; the actual selection reaches this
        // fragment later through getStandardView.
        productStandardView.setAttrKeys(product.getAttr_keys(), new HashMap<>());


    }

    @Override
    public void showCouponList(TempleCoupon templeCoupon, String couponId) {
        // A null coupon template leaves the coupon view as it was.
        if (templeCoupon == null) {
            return;
        }
        productDetailCouponView.bindCoupons(getActivity(), templeCoupon, couponId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the presenter only after it exists.
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void updatePrice(ProductBean product) {
        if (product == null) return;
        // A discount counts as present when save money is non-empty and not "0". In that case
        // good_price_origin is shown, the discount layout is hidden, the low price is struck
        // through and the earn price is bolded. Otherwise the visibility is swapped and the low
        // price goes into good_price_origin. For example, save money "0" takes the else branch.
        if (!TextUtils.isEmpty(product.getSave_money()) && !"0".equals(product.getSave_money())) {
            ViewUtils.setVisibleOrGone(good_price_origin, true);
            ViewUtils.setVisibleOrGone(good_price_with_discount, false);
            mOriginalPrice.setText(product.getLow_price());
            // setFlags replaces every paint flag with strike-through only, clearing anti-aliasing,
            // which is why the next line turns it back on.
            mOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
            mOriginalPrice.getPaint().setAntiAlias(true);//设置抗锯齿
            mGoodPrice.setText(product.getEarn_low_price());
            mGoodPrice.getPaint().setFakeBoldText(true);
        } else {
            ViewUtils.setVisibleOrGone(good_price_origin, false);
            ViewUtils.setVisibleOrGone(good_price_with_discount, true);
            good_price_origin.setText(product.getLow_price());
            good_price_origin.getPaint().setFakeBoldText(true);
        }
    }

    private void updateProductInfo(ProductBean product) {
        // The product is dereferenced without a check, so callers must pass a non-null product;
        // loadProduct does.
        updatePrice(product);
        product_bright_spot_view.setSpots(product.getDescribe());
        // An overseas product gets an icon-prefixed title and the overseas info and flow views,
        // and the regular info row is hidden. Otherwise the plain title is set and both overseas
        // views stay as the layout defines them.
        if (product.isOversea()) {
            setOverseaTitle(getContext(), getResources().getDrawable(R.drawable.biz_uniqlo), "", product.getProductTitle(), mProductName, false, false);
            product_oversea_info_ll.setVisibility(View.VISIBLE);
            product_info_ll.setVisibility(View.GONE);
            product_oversea_info_ll.setData(product.getCargo_src_name(), product.getPostage_name());
            product_oversea_flow_view.setImageUrl(product.getPostage_url());
        } else {
            mProductName.setText(product.getProductTitle());
        }

        // Each of the three info lines is updated only when its source is non-empty, so an empty
        // value leaves the text the view already had.
        if (!StringUtils.isEmpty(product.getFreight_new_desc())) {
            mProductInfo1.setText(product.getFreight_new_desc());
        }
        if (!StringUtils.isEmpty(product.getBuy_num())) {
            mProductInfo2.setText(product.getBuy_num() + "");
        }
        if (product.getShop_info() != null && !StringUtils.isEmpty(product.getShop_info().getDelivery())) {
            mProductInfo3.setText(product.getShop_info().getDelivery());
        }
    }

    /**
     * Both are stored by getStandardView and passed to openSku in addOrBuy. Until that call,
     * quantity is 0 and selectedAttrs is null.
     */
    private int quantity;
    private Map<String, String> selectedAttrs;

    /**
     * 海外跳转海淘的混文
     */
    public void setOverseaTitle(Context context, Drawable icon, String excludeStr, String excludedStr, TextView textView, boolean hasTag
            , boolean isUrl) {
        // A null text view is a no-op. Empty text clears the view and stops, unless hasTag is set.
        // A null icon shows the plain text. Otherwise the icon is drawn as an image span over the
        // first character of the built string.
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(excludedStr)) {
            textView.setText("");
            if (!hasTag) {
                return;
            }
        }
        if (icon == null) {
            textView.setText(excludedStr);
            return;
        }
        CenterImageSpan centerImageSpan = new CenterImageSpan(context, icon);
        // For URL icons the span is sized 12 dp wide by 12 sp tall; otherwise CenterImageSpan
        // keeps its own size.
        if (isUrl) {
            centerImageSpan.setSize(ActivityUtils.dipToPx(getContext(), 12), ActivityUtils.spToPx(getContext(), 12));
        }
        StringBuilder builder = new StringBuilder();
        builder.append(hasTag ? "" : "")
                .append(excludeStr)
                .append(excludedStr);
        SpannableString spannableString = new SpannableString(builder);
        spannableString.setSpan(centerImageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!StringUtils.isEmpty(excludeStr)) {
            // The mark style covers excludeStr's length starting at index 2; a four-character
            // excludeStr styles indices 2 to 6.
            spannableString.setSpan(new TextAppearanceSpan(context, R.style.biz_oversea_mark_style), 2, 2 + excludeStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
    }

    @Override
    public void receiveCoupon(CouponData.CouponBean coupon) {
        // Coupons that are null, or whose face value is null or "0", are ignored, and
        // selectedCoupon keeps its previous value.
        if (coupon == null) {
            return;
        }
        if (coupon.getFacevalue() == null || "0".equals(coupon.getFacevalue())) {
            return;
        }
        selectedCoupon = coupon;
        // The coupon view is hidden before the chosen coupon is bound to it.
        ViewUtils.setVisibleOrGone(mCouponView, false);
        mCouponView.setCoupon(coupon);
    }

    @Override
    public void showToast(String msg) {
        // Empty or null messages show no toast.
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        ToastUtils.show(getActivity(), msg);
    }

    @Override
    public void requestData() {
        // The toast text depends on whether the presenter reports the product as pre-sale.
        if(presenter.isPreSale()) {
            ToastUtils.show(getActivity(), "开抢后可使用优惠券");
        }else{
            ToastUtils.show(getActivity(), "");
        }
    }

    @Override
    public void onCollect() {
        // Switches the bottom bar to its sold-out state: the buy layout is hidden, add-to-cart is
        // greyed and relabelled, and its click listener is removed so it can no longer open the
        // SKU sheet. A later setProduct call installs a new listener.
        LinearLayout addToCartLayout = productBottomBtn.getAddToCartLayout();
        LinearLayout jumpToBuyLayout = productBottomBtn.getJumpToBuyLayout();
        TextView firstRightView = productBottomBtn.getFirstRightView();
        TextView firstRightViewCoupon = productBottomBtn.getFirstRightViewCoupon();
        jumpToBuyLayout.setVisibility(View.GONE);
        addToCartLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
        firstRightViewCoupon.setVisibility(View.GONE);
        firstRightView.setText(getActivity().getResources().getString(R.string.biz_good_sold_out));
        firstRightView.setTextColor(getActivity().getResources().getColor(R.color.white));
        addToCartLayout.setOnClickListener(null);
    }

    @Override
    public void setProduct(final ProductBean product) {
        TextView firstRightView = productBottomBtn.getFirstRightView();
        TextView secondRightView = productBottomBtn.getSecondRightView();
        LinearLayout addToCartLayout = productBottomBtn.getAddToCartLayout();
        LinearLayout jumpToBuyLayout = productBottomBtn.getJumpToBuyLayout();
        TextView firstRightViewCoupon = productBottomBtn.getFirstRightViewCoupon();
        TextView secondRightViewCommission = productBottomBtn.getSecondRightViewCommission();
        ViewUtils.setVisibleOrGone(firstRightViewCoupon, true);
        // The overseas and the second overseas check apply identical colours, so either flag gives
        // the same bar.
        if (presenter.isOversea()) {
            firstRightView.setTextColor(getResources().getColor(R.color.biz_bottom_oversea_buy));
            addToCartLayout.setBackgroundResource(R.color.biz_bottom_oversea_add_goods);
            secondRightView.setTextColor(Color.WHITE);
            jumpToBuyLayout.setBackgroundResource(R.color.biz_bottom_oversea_buy);
        }
        if (presenter.isBinggoOversea()) {
            firstRightView.setTextColor(getResources().getColor(R.color.biz_bottom_oversea_buy));
            addToCartLayout.setBackgroundResource(R.color.biz_bottom_oversea_add_goods);
            secondRightView.setTextColor(Color.WHITE);
            jumpToBuyLayout.setBackgroundResource(R.color.biz_bottom_oversea_buy);
        }
        // A product not yet on sale offers its reminder instead, set and cancelled in the SKU sheet.
        final int opType = presenter.isPreSale() ? 2 : 1;
        // opType 1 shows add-to-cart. opType 2 shows cancel or set reminder, depending on whether
        // ProductNotifications already holds this product id.
        firstRightView.setText(opType == 1 ? R.string.biz_add_to_cart : ProductNotifications.isNotified(getContext(),
                product.getProduct_id()) ? R.string.biz_cancel_reminder : R.string.biz_set_reminder);
        String price = "" + product.getLow_price();
        String commission = "" + product.getEarn_low_price();
        secondRightView.setText(price);
        secondRightViewCommission.setText(commission);
        // Add-to-cart passes the pre-sale dependent opType, while the buy layout always passes 0.
        addToCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrBuy(opType);
            }
        });
        jumpToBuyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrBuy(0);
            }
        });
    }

    private void addOrBuy(int opType) {
        // The host must be a ProductDetailActivity. Nothing opens when the activity reports the
        // cart unavailable or when the detail data is missing. opType is 0 for buy, 1 for cart, 2
        // for a pre-sale reminder and 3 from the standard view.
        if (!((ProductDetailActivity)getActivity()).isCartAvailable())
            return;
        if(productDetail == null || productDetail.getData() == null)return;
        ((ProductDetailActivity)getActivity()).openSku(productDetail.getData().getProduct(), opType, selectedAttrs, quantity, productStatus);
    }

    @Override
    public void onBuy() {
        // Makes the add-to-cart layout visible again, for example after onCollect changed the bar.
        ViewUtils.setVisibleOrGone(productBottomBtn.getAddToCartLayout(), true);
    }

    @Override
    public void onShare() {
        // Null-checked because the presenter may call this while no view is bound.
        if (productBottomBtn == null) return;
        productBottomBtn.refresh();
    }

    @Override
    public void handleProductStatus(ProductStatusResponse.ProductStatusData data) {
        // After the limit view updates, a visible limit view marks the activity's product key as
        // limited (1), if the activity has a key.
        productLimitShopView.updateStatus(data, presenter);
        if (productLimitShopView.getVisibility() == View.VISIBLE) {
            ProductKeyBean productKey = ((ProductDetailActivity) getActivity()).getProductKey();
            if (productKey != null) {
                productKey.setLimited(1);
            }
        }
    }

    @Override
    public String getProductId() {
        return productBean == null ? "" : productBean.getProduct_id();
    }

    @Override
    public String getShopId() {
        // The shop id is returned only when the product id is non-empty; otherwise the result is
        // the same as for missing data.
        if (productDetail != null && productDetail.getData() != null && productDetail.getData().getProduct() != null && !StringUtils
                .isEmpty(productDetail.getData().getProduct().getProduct_id())) {
            return productDetail.getData().getProduct().getShop_id();
        }
        return "";
    }

    @Override
    public String getCategoryId() {
        // This is the track id from the arguments, which is null when that key was absent.
        return trackId;
    }

    @Override
    public void setTabItems(List<ProductTabItemBean> items) {
        // The shared list is refilled in place, then the indicator and a fresh adapter are rebuilt
        // from it. items must be non-null.
        if (tabItems.size() > 0) {
            tabItems.clear();
        }
        tabItems.addAll(items);
        initTabs(items);
        initViewPager();
    }

    @Override
    public ProductStandardView getStandardView(Map<String, String> attrKeys, int quantity) {
        // Beyond returning the view, this stores the attributes and quantity that the next
        // addOrBuy passes to the SKU sheet.
        this.quantity = quantity;
        this.selectedAttrs = attrKeys;
        return productStandardView;
    }

    @Override
    public void onReceiveCoupon() {
        // Forwards a coupon only after receiveCoupon has stored one.
        if (selectedCoupon == null) {
            return;
        }
        presenter.receiveCoupon(this.selectedCoupon);
    }

    @Override
    public void onLastPageJump() {
        if (scrollLayout == null) {
            return;
        }

        // Posted so that it runs after pending layout. It then scrolls the layout until the top of
        // its second child, the tab area, reaches the top.
        scrollLayout.post(new Runnable() {
            @Override
            public void run() {
                if (scrollLayout.getChildCount() < 1) {
                    return;
                }
                View tabsView = scrollLayout.getChildAt(1);
                scrollLayout.scrollTo(0, tabsView.getTop());
            }
        });
    }

    @Override
    public void onImageClick(List<String> stringList, int position) {
        // Only ArrayList instances open the photo browser, since its intent needs an ArrayList;
        // other List types are ignored.
        if (stringList instanceof ArrayList) {
            this.getActivity().startActivity(PhotoBrowserActivity.createIntent(this.getActivity(),
                    (ArrayList<String>) stringList, position, true, null, 1));
        }
    }

    @BindView(R.id.product_subsidiary_tag_view)
    ProductSubsidiaryTagView productSubsidiaryTagView;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Only the wrapper is saved; from page, track id and template query are not put into
            // the state bundle.
            outState.putSerializable(KEY_PRODUCT_DATA, productWrap);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.customer_btn) {
            ((ProductDetailActivity)getActivity()).openImService();
        } else if (i == R.id.shop_cart_btn) {
            // The cart opens only when request data is present, and its shop type chooses which
            // cart.
            if (productDetail != null && productDetail.getData() != null && productDetail.getData().getRequest_data() != null)
                ((ProductDetailActivity)getActivity()).openCart(productDetail.getData().getRequest_data().getShop_type());
        } else if (i == R.id.shop_store_btn) {
            if (presenter != null) presenter.openShop();
        } else if (i == R.id.pd_standard_view) {
            if (productDetail == null || productDetail.getData() == null||productDetail.getData().getProduct() == null)
                return;
            // A sold-out product stops here, before the SKU sheet opens with opType 3.
            if(presenter.checkSoldOut(productDetail.getData().getProduct())) return;
            addOrBuy(3);
            StatisticManager.getInstance().onEvent("detail_goods", "");
        } else if (i == R.id.productShare) {
            shareProduct();
        }
    }

    private void shareProduct() {
        if (presenter != null) {
            presenter.share();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValueHolder holder) {
        // Value 1 means a reminder was set and 2 means it was cancelled. A label flips only when
        // ProductNotifications agrees and the label currently shows the opposite text; both bottom
        // labels are checked. productBean must already be loaded, because its id is read without a
        // null check.
        if (holder == null) return;
        TextView firstRightView = productBottomBtn.getFirstRightView();
        TextView secondRightView = productBottomBtn.getSecondRightView();
        if (1 == holder.getValue()) {//订阅
            if (ProductNotifications.isNotified(getContext(), productBean.getProduct_id())) {
                if(getResources().getString(R.string.biz_set_reminder).equals(firstRightView.getText())){
                    firstRightView.setText(R.string.biz_cancel_reminder);
                }
                if(getResources().getString(R.string.biz_set_reminder).equals(secondRightView.getText())){
                    secondRightView.setText(R.string.biz_cancel_reminder);
                }
            }
        } else if (2 == holder.getValue()) {//取消
            if (!ProductNotifications.isNotified(getContext(), productBean.getProduct_id())) {
                if(getResources().getString(R.string.biz_cancel_reminder).equals(firstRightView.getText())){
                    firstRightView.setText(R.string.biz_set_reminder);
                }
                if(getResources().getString(R.string.biz_cancel_reminder).equals(secondRightView.getText())){
                    secondRightView.setText(R.string.biz_set_reminder);
                }
            }
        }
    }


    /**
     * These callback methods, reached through the chrome client set in createWebView, have empty
     * bodies.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void onLoadResource(WebView view, String url) {

    }

    @Override
    public void onUrlLoaded(String url) {

    }

    public void stopVideo() {
        // Pauses rather than releases, so playback can resume; onDestroy does the release.
        if(mProductDetailSlideView!=null){
            mProductDetailSlideView.pausePlayer();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player and removes the EventBus subscriber registered in
        // initScrollListeners, so no events reach a destroyed fragment.
        super.onDestroy();
        if(mProductDetailSlideView!=null){
            mProductDetailSlideView.releasePlayerView();
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
