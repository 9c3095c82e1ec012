/*
 * Drives the SKU picker panel, where a shopper picks one value per product attribute, sets a
 * quantity, then adds to the cart, buys now, sets a sale reminder or sends the selection back to
 * the opening screen. setArguments loads the product, entry mode (msFlag), tracking ids and any
 * earlier selection; initViews fills the header, quantity limits and the attribute buttons, and
 * refreshData restores the selection and starts building the large-image list on a worker thread.
 * Every attribute tap goes through toggleAttrValue into refreshAttrButtons, which rebuilds
 * selectedAttrMap from the button states and updates price, stock, image and disabled values. The
 * bottom-bar actions read that map and selectedSkuIndex to find the chosen SKU.
 */
package com.priletor.microshop.sku.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.priletor.basebusiness.helper.ViewUtils;
import com.priletor.basebusiness.mvp.BaseFragment;
import com.priletor.basebusiness.photobrow.view.PhotoBrowserActivity;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.basebusiness.statistic.agent.StatisticAgent;
import com.priletor.core.CoreApplication;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.core.util.NumberParser;
import com.priletor.microshop.R;
import com.priletor.microshop.materialcalendar.ProductNotifications;
import com.priletor.microshop.model.AttrKeysBean;
import com.priletor.microshop.model.OrderRequest;
import com.priletor.microshop.model.ProductBaseBean;
import com.priletor.microshop.model.ProductBean;
import com.priletor.microshop.model.ProductKeyBean;
import com.priletor.microshop.model.ProductStatusResponse;
import com.priletor.microshop.model.ReqCartParam;
import com.priletor.microshop.model.RequestDataBean;
import com.priletor.microshop.model.SkuArrayBean;
import com.priletor.microshop.productdetail.holder.ValueHolder;
import com.priletor.microshop.sku.SkuAttrFilter;
import com.priletor.microshop.sku.bean.SerializableMap;
import com.priletor.microshop.sku.injection2.SkuPresenter;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.utils.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加入购物车、立即购买
 */

public class SkuFragment extends BaseFragment<SkuPresenter> implements View.OnClickListener,
    SkuAttrView.OnAttrButtonClickListener, SkuBottomView.OnBottomButtonClickListener, SkuContract.SkuPresenterView {
    @BindView(2131493185) RelativeLayout rl_pd;
    @BindView(2131493191) RelativeLayout addAndSubRL;
    @BindView(2131493338) View view_transparent;
    @BindView(2131493339) View view_1;
    @BindView(2131493180) SkuBasicView skuBasicView;
    @BindView(2131493228) SkuAttrView skuAttrView;
    @BindView(2131493183) SkuBottomView skuBottomView;
    @BindView(2131492910) CustomTextView buyLimit;
    @BindView(2131492965) View dividedLine;
    @BindView(2131493227) LinearLayout skuBackgroundLL;

    /**
     * Maps each attribute value bean to its button; filled by initViews and read by every
     * selection step, so any lookup made before initViews has run finds nothing.
     */
    HashMap<AttrKeysBean.AttrValuesBean, AttrButton> attrButtonMap = new HashMap<>();
    /**
     * Attribute key id to value id, the same shape as a SKU's getAttrs(), so equals() against a
     * SKU's map identifies the chosen SKU.
     */
    private Map<String, String> selectedAttrMap = new HashMap<>();
    private ProductBean product;
    private List<AttrKeysBean> attrKeys;
    /**
     * Entry mode from the arguments: 0 fires buy-now once a full selection is restored, 1 adds 100
     * to staticsId, 3 makes add-to-cart return the selection instead of sending it.
     */
    private int msFlag = -1;
    private int staticsId = 8;
    private String trackId;
    private RequestDataBean requestData;
    private ProductStatusResponse productStatus;
    private String query;
    private String requestUrl = "";
    private ArrayList<String> skuBigImages;
    private Thread skuImageThread;
    private ProductKeyBean productKey;
    /**
     * Index into the product's SKU array; moved only when a matched SKU yields a picture URL, and
     * read for the cart image, the SKU key, the per-SKU overseas limit and the photo browser start
     * page.
     */
    private int selectedSkuIndex = 0;
    private int orderLink;
    /**
     * Starting quantity; replaced only by a positive saved "mSelectedBuyNum", so a missing or zero
     * value keeps 1.
     */
    private int selectedBuyNum = 1;
    PreferenceStore prefs;
    private ArrayList<String> attrDescList = new ArrayList<>();
    private int buyLimitNum;
    /**
     * Guards correctStaticsId so the default and the +100 shift are applied once even if
     * add-to-cart and buy-now both run.
     */
    private boolean staticsIdCorrected = false;
    private int limitedBuy;
    private String fromKey = null;
    private String adId = null;
    private String productTrackId = null;

    /**
     * Uses the standard setArguments(Bundle); reading the values happens in the two-argument
     * override below.
     */
    public static Fragment newInstance(Bundle bundle) {
        SkuFragment skuFragment = new SkuFragment();
        skuFragment.setArguments(bundle);
        return skuFragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Reads the same keys that finishWithResult writes ("mSelectedAttrMap", "mSelectedBuyNum"), so
     * reopening the panel with a returned bundle restores the earlier selection and count.
     */
    @Override
    public void setArguments(Bundle bundle, boolean hidden) {
        if (bundle == null) {
            return;
        }
        trackId = bundle.getString("trackId");
        product = (ProductBean) bundle.getSerializable("product");
        productKey = (ProductKeyBean) bundle.getSerializable("productKeyBean");
        query = (String) bundle.getSerializable("query");
        requestData = (RequestDataBean) bundle.getSerializable("requestDataBean");
        if (requestData != null) {
            requestUrl = requestData.getUrl();
        }
        productStatus = (ProductStatusResponse) bundle.getSerializable("productStatusResponse");
        // getInt returns 0 when a key is absent, so a missing "msFlag" or "static_id" gives 0,
        // while "order_link" defaults to 1.
        msFlag = bundle.getInt("msFlag");
        staticsId = bundle.getInt("static_id");
        orderLink = bundle.getInt("order_link", 1);
        if (bundle.getInt("mSelectedBuyNum") > 0) {
            selectedBuyNum = bundle.getInt("mSelectedBuyNum");
        }

        // Fields of the product key are copied only when it is present; otherwise limitedBuy stays
        // 0 and fromKey, adId and productTrackId stay null.
        if (productKey != null) {
            fromKey = productKey.getFromKey();
            adId = productKey.getAdId();
            productTrackId = productKey.getTrackId();
            limitedBuy = productKey.getLimited();
        }
        // Only a SerializableMap with a non-null inner map replaces the empty default selection.
        if (bundle.getSerializable("mSelectedAttrMap") != null && bundle.getSerializable("mSelectedAttrMap")
            instanceof SerializableMap) {
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("mSelectedAttrMap");
            if (serializableMap != null && serializableMap.getMap() != null) {
                selectedAttrMap = serializableMap.getMap();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_fragment_sku;
    }

    @Override
    public void initViews() {
        boolean isHaiTao = false;
        if (requestData != null) {
            // The bottom bar is bound before the product check, so it reflects msFlag even when no
            // product arrived and the rest of the setup is skipped.
            isHaiTao = presenter.isBinggoChannel(requestData.getOversea_type());
        }
        updateBottomView(isHaiTao);
        if (product == null) {
            return;
        }
        if (ProductNotifications.isNotified(getContext(), product.getProduct_id())) {
            skuBottomView.remindButton.setText(R.string.biz_cancel_reminder);
        }
        skuBasicView.getTv_title().setText(product.getTitle());
        //拿第一张图片做主图
        if (getFirstImageUrl() != null) {
            skuBasicView.loadImage(getFirstImageUrl());
        }
        skuBasicView.getTv_price().setText(product.getLow_price());
        updateStockHint(product.getStocks());
        // A positive limit from the product key wins; otherwise the product's own buy limit is
        // used only when it carries time-limited buying data, else buyLimitNum keeps 0.
        attrKeys = product.getAttr_keys();
        //是否是限时购的商品
        if (limitedBuy != -1 && limitedBuy > 0) {
            buyLimitNum = limitedBuy;
        } else if (product.getTime_limited_buying() != null) {
            buyLimitNum = product.getProduct_buy_limit();
        }
        // The limit label is shown with the count for a positive limit and hidden otherwise;
        // setVisibleOrGone with false shows and with true hides, as its use across this class
        // bears out.
        if (buyLimitNum != -1 && buyLimitNum > 0) {
            ViewUtils.setVisibleOrGone(buyLimit, false);
            buyLimit.setText("(每人限购" + buyLimitNum + "件)");
        } else {
            ViewUtils.setVisibleOrGone(buyLimit, true);
        }

        // The counter maximum is the smaller of limit and stock: limit 2 with stock 10 gives 2,
        // limit 20 with stock 10 gives 10, and no limit gives the stock.
        if (buyLimitNum > 0 && buyLimitNum < product.getStocks()) {
            skuAttrView.getAddAndSubView().setMax(buyLimitNum);
        } else {
            skuAttrView.getAddAndSubView().setMax(product.getStocks());
        }

        // The discount tag is hidden when the saving is missing or parses to zero or less.
        if (product.getSave_money() == null || NumberParser.parseDouble(product.getSave_money()) <= 0) {
            ViewUtils.setVisibleOrGone(skuBasicView.getDiscountPriceTag(), true);
        } else {
            ViewUtils.setVisibleOrGone(skuBasicView.getDiscountPriceTag(), false);
        }

        skuAttrView.getAddAndSubView().setAttr_keys(attrKeys);
        skuAttrView.getAddAndSubView().setMap(selectedAttrMap);
        skuAttrView.getAddAndSubView().setup();
        // Buttons are created last, after the counter has the keys and saved selection; the
        // returned map drives all later lookups.
        attrButtonMap = skuAttrView.createAttrButtons(getActivity(), attrKeys);
    }

    @Override
    public void initScrollListeners() {
        rl_pd.setOnClickListener(this);
        view_1.setOnClickListener(this);
        view_transparent.setOnClickListener(this);
        skuBasicView.getIv_pd().setOnClickListener(this);
        skuAttrView.setOnAttrButtonClick(this);
        skuBottomView.setOnBottomButtonOkClick(this);
        addAndSubRL.setOnClickListener(this);
    }

    @Override
    public void refreshData() {
        if (product == null) {
            return;
        }

        // Restoring runs for mode 3, a saved selection, or a product with no attribute keys, where
        // the empty selection equals a SKU's empty attribute map.
        if (msFlag == 3 || (selectedAttrMap != null && selectedAttrMap.size() > 0) ||
            (attrKeys != null && attrKeys.size() == 0)) {
            selectMatchingSku();
        }
        refreshAttrButtons();

        //异步加工一份skuBigImages
        skuImageThread = new Thread(new Runnable() {
            @Override
            public void run() {
                skuBigImages = buildSkuImageList();
            }
        });
        // openPhotoBrowser joins this thread before reading skuBigImages and attrDescList, so
        // those two fields are only safe to read after that join.
        skuImageThread.start();
    }

    /**
     * Marks the buttons of the saved selection as selected, but only those still available.
     */
    private void selectMatchingSku() {
        List<SkuArrayBean> skuArrayBeanList = product.getSku_array();
        if (skuArrayBeanList == null || attrKeys == null || selectedAttrMap == null) {
            return;
        }

        // With every key chosen, the SKU whose attribute map equals the selection is found and one
        // button per key is marked.
        if (attrKeys.size() == selectedAttrMap.size()) {
            for (SkuArrayBean skuArrayBean : skuArrayBeanList) {
                Map<String, String> attrs = skuArrayBean.getAttrs();
                if (attrs.equals(selectedAttrMap)) {
                    for (AttrKeysBean attrKeysBean : attrKeys) {
                        for (AttrKeysBean.AttrValuesBean attrValuesBean : attrKeysBean.getAttr_values()) {
                            if (attrValuesBean.getId().equals(attrs.get(attrKeysBean.getId()))) {
                                AttrButton attrButton = attrButtonMap.get(attrValuesBean);
                                if (attrButton.isAvailable()) {
                                    attrButton.showSelected();
                                }
                                break;
                            }
                        }
                    }
                    // The restored quantity is capped by that SKU's stock: saved 3 with stock "2"
                    // gives 2.
                    skuAttrView.getAddAndSubView().setNum(Math.min(selectedBuyNum, NumberParser.parseInt(skuArrayBean.getStock())));
                    break;
                }
            }
        } else {
            // With a partial selection, each saved entry is matched to its key and value, and the
            // button is marked without any SKU lookup.
            for (AttrKeysBean attrKeysBean : attrKeys) {
                for (Map.Entry<String, String> entry : selectedAttrMap.entrySet()) {
                    if (attrKeysBean.getId() != null && entry.getKey() != null && attrKeysBean.getId().equals(entry.getKey
                        ())) {
                        for (AttrKeysBean.AttrValuesBean attrValuesBean : attrKeysBean.getAttr_values()) {
                            if (attrValuesBean.getId().equals(entry.getValue())) {
                                AttrButton attrButton = attrButtonMap.get(attrValuesBean);
                                if (attrButton.isAvailable()) {
                                    attrButton.showSelected();
                                }
                                break;
                            }

                        }
                    }
                }
            }
        }

        //处理进入SKU页面呼起
        if (selectedAttrMap.size() == attrKeys.size() && msFlag == 0) {
            // In mode 0 a complete restored selection goes straight to buy-now, which also closes
            // the panel.
            onBuyNowClick();
        }
    }

    /**
     * Rebuilds the selection from button states, then disables values that cannot form a SKU with
     * what is chosen.
     */
    private void refreshAttrButtons() {
        List<AttrKeysBean.AttrValuesBean> attrSelected = new ArrayList<>();
        Collection<AttrButton> attrButtons = attrButtonMap.values();
        // The map is cleared first, so it always mirrors button states afterwards, whatever the
        // caller removed before.
        selectedAttrMap.clear();
        for (AttrButton attrButton : attrButtons) {
            // A key with exactly one value is auto-selected, so the shopper never has to tap it.
            if (attrButton.attrValue.getAttKey().getAttr_values().size() == 1 && !attrButton.isSelected()) {
                attrButton.showSelected();
            }
            if (attrButton.isSelected()) {
                selectedAttrMap.put(attrButton.attrValue.getAttKey().getId(), attrButton.attrValue.getId());
                // Checked after each put, so the full-SKU branch runs only on the button that
                // completes the set; HashMap iteration order decides which button that is, and
                // earlier ones take the partial branch.
                if (attrKeys.size() == selectedAttrMap.size()) {
                    List<SkuArrayBean> skuArrayBeanList = product.getSku_array();
                    for (SkuArrayBean skuArrayBean : skuArrayBeanList) {
                        if (skuArrayBean.getAttrs().equals(selectedAttrMap)) {
                            skuAttrView.getAddAndSubView().setNum(selectedBuyNum);
                            updateMaxNum(skuAttrView.getAddAndSubView(), skuArrayBean);
                            if (getSkuPicUrl(skuArrayBean) != null) {
                                selectedSkuIndex = skuArrayBeanList.indexOf(skuArrayBean);
                                skuBasicView.loadImage(getSkuPicUrl(skuArrayBean));
                            }

                            skuBasicView.getTv_price().setText(skuArrayBean.getPrice());
                            updateStockHint(NumberParser.parseInt(skuArrayBean.getStock()));
                            clearPoints(skuArrayBean.getPoints());
                        }
                    }
                } else {
                    //没有选全，看看这个属性是否是颜色属性
                    int color = StringUtils.toInt(attrButton.attrValue.getAttKey().getIs_color_prop());
                    // For a colour key with a partial selection, the first SKU holding that colour
                    // value and giving a picture URL sets the image, so the picture follows the
                    // colour before size is chosen.
                    if (color == 1) {
                        //说明是，搜索找图
                        List<SkuArrayBean> skuArrayBeanList = product.getSku_array();
                        for (SkuArrayBean skuArrayBean : skuArrayBeanList) {
                            String skuAttr = skuArrayBean.getAttrs().get(attrButton.attrValue.getAttKey().getId());
                            if (skuAttr.equals(attrButton.attrValue.getId())) {
                                if (getSkuPicUrl(skuArrayBean) != null) {
                                    selectedSkuIndex = skuArrayBeanList.indexOf(skuArrayBean);
                                    skuBasicView.loadImage(getSkuPicUrl(skuArrayBean));
                                    break;
                                }
                            }
                        }
                    }
                }
                attrSelected.add(attrButton.attrValue);
            }

            // Buttons reported unavailable are reset to the unselected look on each pass.
            if (!attrButton.isAvailable()) {
                attrButton.showUnselected();
            }
        }

        //过滤可选
        List<AttrKeysBean.AttrValuesBean> filterAttrValues = SkuAttrFilter.filterUnavailableAttrValues(attrSelected,
            product.getAttr_keys(), product.getSku_array());
        // SkuAttrFilter works from the selected values and the product's keys and SKUs; each value
        // it returns must have a button here, since the map lookup result is used directly.
        for (AttrKeysBean.AttrValuesBean attrValuesBean : filterAttrValues) {
            attrButtonMap.get(attrValuesBean).showDisabled();
        }

    }

    /**
     * Built on the worker thread from refreshData; returns null when the product has no SKUs.
     */
    private ArrayList<String> buildSkuImageList() {
        ArrayList<String> skuBigImages = new ArrayList<>();
        if (CollectionUtils.isEmpty(product.getSku_array())) {
            return null;
        }

        for (SkuArrayBean skuArrayBean : product.getSku_array()) {
            String imageUrl = getBigSkuPicUrl(skuArrayBean);
            if (imageUrl != null) {
                skuBigImages.add(imageUrl);
            }
            //同时获取大图下面的属性描述
            StringBuffer attrDesc = new StringBuffer();
            // One description per SKU is added even when that SKU has no large picture, joining
            // value names with "/", for example "Red/L" for a colour and size SKU, in the map's
            // entry order.
            for (Map.Entry<String, String> entry : skuArrayBean.getAttrs().entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                for (AttrKeysBean attrKeysBean : attrKeys) {
                    if (key.equals(attrKeysBean.getId())) {
                        for (AttrKeysBean.AttrValuesBean attrValuesBean : attrKeysBean.getAttr_values()) {
                            if (attrValuesBean.getId().equals(value)) {
                                attrDesc.append(attrValuesBean.getName());
                                attrDesc.append("/");
                            }
                        }
                    }
                }

            }
            // Drops the trailing "/"; a SKU whose values matched no names adds an empty string.
            if (attrDesc.length() > 0) {
                attrDescList.add(attrDesc.substring(0, attrDesc.length() - 1));
            } else {
                attrDescList.add(attrDesc.toString());
            }
        }

        // When no SKU has its own picture, the main image becomes the only entry.
        if (CollectionUtils.isEmpty(skuBigImages)) {
            skuBigImages.add(getFirstImageUrl());//添加主图
        }
        Logger.info("lovehanyang[SkuContainerActivity]", "getSkuBigImageList-->" + skuBigImages);
        return skuBigImages;
    }

    /**
     * Sets the counter maximum and hint for the chosen SKU; without time-limited data the SKU
     * stock alone is the maximum with the stock hint.
     */
    private void updateMaxNum(AddAndSubView addAndSubView, SkuArrayBean skuArrayBean) {
        //未赋值限时购
        if (product.getTime_limited_buying() == null) {
            int stock = NumberParser.parseInt(skuArrayBean.getStock());
            String msg = CoreApplication.getAppContext().getResources().getString(R.string.biz_sku_stock_max_hint);
            addAndSubView.setStockHint(msg, 0);
            addAndSubView.setMaxNum(stock);
            return;
        }

        // Limit order: the product key's positive limit, else the product limit, then a positive
        // per-SKU overseas limit overrides both.
        int buyLimit;
        if (limitedBuy != -1 && limitedBuy > 0) {
            //详情页进入的时候，已经赋值了
            buyLimit = limitedBuy;
        } else {
            buyLimit = product.getProduct_buy_limit();
        }
        // getOverseaBuyLimit also updates the limit label, and it is called twice here, so the
        // label is set even when the value is only tested.
        if (product.isOversea() && getOverseaBuyLimit() > 0) {
            buyLimit = getOverseaBuyLimit();
        }

        // Stock wins when the limit is unset, not positive, the stock is missing, or the limit is
        // not below stock; limit 5 with stock "3" gives 3 and the stock hint (type 0).
        if (buyLimit == -1 || buyLimit <= 0 || skuArrayBean.getStock() == null || buyLimit >= StringUtils.toInt
            (skuArrayBean.getStock())) {
            buyLimit = StringUtils.toInt(skuArrayBean.getStock());
            String msg = CoreApplication.getAppContext().getResources().getString(R.string.biz_sku_stock_max_hint);
            addAndSubView.setStockHint(msg, 0);
        } else {
            //显示限购
            if (!StringUtils.isEmpty(product.getTime_limited_buying().getRestriction_max_number_add_cart())) {
                addAndSubView.setStockHint(product.getTime_limited_buying().getRestriction_max_number_add_cart(), 1);
            } else {
                addAndSubView.setStockHint("此商品限购", 1);
            }
        }

        // Otherwise the limit stands with the restriction hint (type 1), from the product text or
        // the default label: limit 2 with stock "10" gives a maximum of 2.
        addAndSubView.setMaxNum(buyLimit);
    }

    /**
     * Thumbnail URL is the SKU picture plus its tiny-size suffix; a SKU without a picture falls
     * back to the main image, which is null only when the product has no head images.
     */
    private String getSkuPicUrl(SkuArrayBean skuArrayBean) {
        if (skuArrayBean.hasSkuPic()) {
            return skuArrayBean.getSku_pic() + skuArrayBean.getSku_pic_tinysize();
        } else {
            return getFirstImageUrl();
        }
    }

    /**
     * Empties the points label; the passed points value is not shown.
     */
    public void clearPoints(String points) {
        skuBasicView.getmPoints().setText("");
    }

    /**
     * Same as getSkuPicUrl with the big-size suffix, but returns null without a picture so
     * buildSkuImageList skips that SKU.
     */
    private String getBigSkuPicUrl(SkuArrayBean skuArrayBean) {
        if (skuArrayBean.hasSkuPic()) {
            return skuArrayBean.getSku_pic() + skuArrayBean.getSku_pic_bigsize();
        } else {
            return null;
        }
    }

    /**
     * Returns the selected SKU's limit when it is positive and shows it in the label; any other
     * case returns 0, and the label is hidden only when the product is not overseas or the SKU is
     * missing.
     */
    private int getOverseaBuyLimit() {
        if (product != null && product.isOversea() && product.getSku_array() != null && product.getSku_array().get
            (selectedSkuIndex) != null) {
            int skuBuyLimit = product.getSku_array().get(selectedSkuIndex).getBuy_limit();
            if (skuBuyLimit > 0) {
                ViewUtils.setVisibleOrGone(buyLimit, false);
                buyLimit.setText("（限购" + skuBuyLimit + "件）");
                return skuBuyLimit;
            }
        } else {
            ViewUtils.setVisibleOrGone(buyLimit, true);
        }
        return 0;
    }

    // 底部栏视图
    private void updateBottomView(boolean isHitao) {
        // The bound view may be absent, in which case the bar keeps its default state.
        if (skuBottomView == null) {
            return;
        }
        skuBottomView.bindState(msFlag, isHitao);
    }

    /**
     * First header image, or null when the list is empty.
     */
    private String getFirstImageUrl() {
        if (!CollectionUtils.isEmpty(product.getImage_urls_head())) {
            return product.getImage_urls_head().get(0);
        }
        return null;
    }

    /**
     * Below 50 the stock line is red with the low-stock text, otherwise grey with the plain text;
     * every "x" in the resource string is replaced with the count, so 12 reads as 12.
     */
    public void updateStockHint(int stocks) {
        if (stocks < 50) {
            if (stocks < 0) {
                stocks = 0;
            }
            skuBasicView.getTv_has().setTextColor(getResources().getColor(R.color.color_red));
            skuBasicView.getTv_has().setText(getResources().getString(R.string.biz_sku_stock_hint).replace("x", "" +
                stocks));
        } else {
            skuBasicView.getTv_has().setTextColor(getResources().getColor(R.color.color_666666));
            skuBasicView.getTv_has().setText(getResources().getString(R.string.biz_sku_stock).replace("x", "" +
                stocks));
        }

        // Zero or negative stock, clamped to 0 above, clears the text and hides the quantity row.
        if (stocks <= 0) {
            skuBasicView.getTv_has().setText("");
            ViewUtils.setVisibleOrGone(addAndSubRL, true);
        }
    }

    @Override
    public void onAttrClick(AttrKeysBean.AttrValuesBean attrValue) {
        toggleAttrValue(attrValue);
    }

    /**
     * Toggles one value: deselecting resets price and stock to product level, and selecting first
     * clears every sibling in the same key so at most one value per key stays selected.
     */
    private void toggleAttrValue(AttrKeysBean.AttrValuesBean attrValue) {
        AttrButton attrButton = attrButtonMap.get(attrValue);
        if (attrButton == null) {
            return;
        }
        if (attrButton.isSelected()) {//已经选中的撤回
            selectedAttrMap.remove(attrButton.attrValue.getAttKey().getId());
            attrButton.showUnselected();
            skuBasicView.getTv_price().setText(product.getLow_price());
            updateStockHint(product.getStocks());
        } else {
            // Siblings are looked up by bean, and values without a button are skipped.
            for (int i = 0; i < attrValue.getAttKey().getAttr_values().size(); i++) {
                AttrKeysBean.AttrValuesBean attrValues = attrValue.getAttKey().getAttr_values().get(i);
                AttrButton btn = attrButtonMap.get(attrValues);
                if (btn != null) {
                    btn.showUnselected();
                }
            }
            attrButton.showSelected();
        }
        // Recomputes the map, image, price and disabled values from the new button states.
        refreshAttrButtons();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        // Clicks on the product panel, the view_1 strip and the quantity row are absorbed so they
        // do not fall through to the backdrop.
        int id = v.getId();
        // Only the "view" id closes with a result, and only the product image opens the photo
        // browser.
        if (id != R.id.view_1 && id != R.id.rl_pd && id != R.id.rl_sku_num) { //避免穿透
            if (id == R.id.view) {
                finishWithResult();
            } else if (id == R.id.iv_pd) {
                openPhotoBrowser();
            }
        }
    }

    @Override
    public void finishWithResult() {
        // Returns the selection, a copy of the attribute keys and the current count with
        // RESULT_OK, then closes with the slide-down animation.
        Intent data = new Intent();

        Bundle bundle = new Bundle();
        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap(selectedAttrMap);
        List<AttrKeysBean> attrKeysList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(attrKeys)) {
            attrKeysList.addAll(attrKeys);
        }
        bundle.putSerializable("mSelectedAttrMap", serializableMap);
        bundle.putSerializable("attr_keys", (Serializable) attrKeysList);
        bundle.putInt("mSelectedBuyNum", skuAttrView.getAddAndSubView().getNum());
        data.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
        getActivity().overridePendingTransition(0, R.anim.biz_slide_out_to_bottom);
    }

    private void openPhotoBrowser() {
        // Waits for buildSkuImageList so the browser gets the finished image and description
        // lists; an interrupt is re-flagged on the thread instead of being swallowed.
        if (skuImageThread != null) {
            try {
                skuImageThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        startActivity(PhotoBrowserActivity.createIntent(getActivity(), skuBigImages, selectedSkuIndex, true,
            attrDescList, 1));
    }

    @Override
    public void onAddCartClick() {
        //检测是否选择了所有属性
        if (!checkAttrsSelected()) {
            return;
        }

        // Mode 3 hands the selection back to the caller instead of building a cart request.
        if (msFlag == 3) {
            //不是点击的底部栏来显示的，需要返回选中的商品sku
            finishWithResult();
            return;
        }

        // Must run before staticsId is copied into the request, so the corrected value is sent.
        correctStaticsId();

        List<ReqCartParam> cartParams = new ArrayList<>();
        ReqCartParam cartParam = new ReqCartParam();
        cartParam.setBuy_num(String.valueOf(skuAttrView.getAddAndSubView().getNum()));
        cartParam.setProduct_id(product.getProduct_id());
        cartParam.setVersion("" + product.getVersion());
        cartParam.setShop_id(product.getShop_id());
        cartParam.setTrack_id(trackId);
        cartParam.setStatics_id(staticsId);

        //原生购物车需要记录的信息
        ProductBaseBean baseBean = new ProductBaseBean();
        baseBean.setProduct_id(product.getProduct_id());
        baseBean.setBuy_num(String.valueOf(skuAttrView.getAddAndSubView().getNum()));
        baseBean.setVersion("" + product.getVersion());
        // The cart image uses selectedSkuIndex, which may still point at an earlier SKU when the
        // chosen one gave no picture URL.
        baseBean.setSkuImage(getSkuPicUrl(product.getSku_array().get(selectedSkuIndex)));

        // A single-SKU product uses that SKU directly; otherwise the SKU whose attributes equal
        // the selection supplies the id, coupon price and stock.
        List<SkuArrayBean> skuArrayList = product.getSku_array();
        if (skuArrayList.size() == 1) { //只有一个sku时，直接处理
            cartParam.setProduct_sku_id(skuArrayList.get(0).getSku_id());
            baseBean.setProduct_sku_id(skuArrayList.get(0).getSku_id());
            baseBean.setSales_price(skuArrayList.get(0).getAd_coupon_price());
            baseBean.setStocks(skuArrayList.get(0).getStock());
        } else {
            for (SkuArrayBean skuArrayBean : skuArrayList) {
                if (skuArrayBean.getAttrs().equals(selectedAttrMap)) {
                    for (Map.Entry<String, String> entry : selectedAttrMap.entrySet()) {
                        cartParam.setProduct_sku_id(skuArrayBean.getSku_id());

                        baseBean.setProduct_sku_id(skuArrayBean.getSku_id());
                        baseBean.setSales_price(skuArrayBean.getAd_coupon_price());
                        baseBean.setStocks(skuArrayBean.getStock());
                    }
                }
            }
        }

        cartParams.add(cartParam);

        //上传购物车需要判断是否登录
        if (isLoggedIn()) {
            // Sending and tracking happen only with a non-empty stored token; otherwise the method
            // ends without a request.
            StatisticAgent.onEvent(getActivity().getApplicationContext(), "detail_addcart_click");
            StatisticManager.getInstance().onEvent("detail_app", "add_to_cart", adId, productTrackId);
            presenter.addToCart(product, cartParams);
        }
    }

    /**
     * Needs a full selection; builds one order line from the chosen SKU and the corrected statics
     * id, opens order confirmation through the presenter and then closes this panel.
     */
    @Override
    public void onBuyNowClick() {
        if (!checkAttrsSelected()) {
            return;
        }

        correctStaticsId();

        OrderRequest orderRequest = new OrderRequest();
        orderRequest.setProduct_id(product.getProduct_id());
        orderRequest.setCount(String.valueOf(skuAttrView.getAddAndSubView().getNum()));
        orderRequest.setVersion("" + product.getVersion());
        orderRequest.setTrack_id(trackId);
        orderRequest.setStatics_id(staticsId);
        orderRequest.setShop_id(product.getShop_id());
        if (product.getRequestDataBean() != null) {
            orderRequest.setShop_type(product.getRequestDataBean().getShop_type());
        }

        // The SKU is resolved the same way as in add-to-cart, so price and SKU id stay unset when
        // no SKU matches the selection.
        List<SkuArrayBean> skuArrayList = product.getSku_array();
        if (skuArrayList.size() == 1) {
            orderRequest.setSku_id(skuArrayList.get(0).getSku_id());
            orderRequest.setCurrentPrice(skuArrayList.get(0).getAd_coupon_price());
        } else {
            for (SkuArrayBean skuArrayBean : skuArrayList) {
                if (skuArrayBean.getAttrs().equals(selectedAttrMap)) {
                    for (Map.Entry<String, String> entry : selectedAttrMap.entrySet()) {
                        orderRequest.setSku_id(skuArrayBean.getSku_id());
                        orderRequest.setCurrentPrice(skuArrayBean.getAd_coupon_price());
                    }
                }
            }
        }

        ArrayList<OrderRequest> list = new ArrayList<>();
        list.add(orderRequest);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderConfirmRequest", list);
        bundle.putInt("order_link", orderLink);
        bundle.putInt("static_id", staticsId);
        bundle.putSerializable("staticsIdMap", buildStaticsIdMap());
        bundle.putSerializable("trackIdMap", buildTrackIdMap());
        if (!TextUtils.isEmpty(requestUrl)) {
            bundle.putString("orderRequestUrl", requestUrl);
        }
        // The presenter call comes before finishWithResult, so the confirmation screen is started
        // while the activity is still running.
        presenter.openOrderConfirm(list, staticsId, trackId, fromKey, requestUrl);
        finishWithResult();
        StatisticAgent.onEvent(getActivity().getApplicationContext(), "detail_buynow_click");
        StatisticManager.getInstance().onEvent("detail_app", "popup-buy", adId, productTrackId);

    }

    /**
     * The tip text is the reminder button's current label, which picks between setting and
     * cancelling the reminder.
     */
    @Override
    public void onRemindClick(String tip) {
        if (!checkAttrsSelected()) {
            return;
        }
        if ("提醒".equals(tip)) {
            // The status is read as a time in seconds; a reminder is set only when now is more
            // than 180 seconds before it, for example status 1000 needs now below 820000 ms.
            if (System.currentTimeMillis() < ((productStatus.getData().getStatus() - 180L) * 1000L)) {
                ProductNotifications.scheduleProductReminder(getContext(), product, productStatus.getData()
                    .getStatus(), query);
                skuBottomView.remindButton.setText("取消提醒");
                ToastUtils.show(getActivity(), R.string.biz_set_remind_success);
                StatisticManager.getInstance().onEvent("detail_goods", "remind_click");
                EventBus.getDefault().post(new ValueHolder(1));
            } else {
                ToastUtils.show(getActivity(), R.string.biz_set_remind_failure);
            }

        } else if ("取消提醒".equals(tip)) {
            // Cancelling flips the label back and posts value 2, as setting posts value 1, so
            // listeners can track the state.
            ProductNotifications.cancelProductReminder(getContext(), product.getProduct_id());
            skuBottomView.remindButton.setText("提醒");
            ToastUtils.show(getActivity(), R.string.biz_cancel_reminder_toast);
            StatisticManager.getInstance().onEvent("detail_goods", "remind_cancel");
            EventBus.getDefault().post(new ValueHolder(2));
        }
    }

    /**
     * Both maps use the same product-and-SKU key, pairing the statics id and the track id for one
     * order line.
     */
    private HashMap<String, String> buildStaticsIdMap() {
        HashMap<String, String> staticsIdMap = new HashMap<>();
        staticsIdMap.put(getSkuKey(), staticsId + "");
        return staticsIdMap;
    }

    private HashMap<String, String> buildTrackIdMap() {
        HashMap<String, String> trackIdMap = new HashMap<>();
        //skuKey对应traceId
        trackIdMap.put(getSkuKey(), trackId);
        return trackIdMap;
    }

    /**
     * Builds "productId_skuId", for example "p1_s9"; if reading the SKU at selectedSkuIndex
     * throws, the key ends with a bare "_".
     */
    private String getSkuKey() {
        String skuKey = "";
        skuKey = product.getProduct_id();
        String skuId = "";
        try {
            skuId = product.getSku_array().get(selectedSkuIndex).getSku_id();
        } catch (Exception e) {
        }
        skuKey = skuKey + "_" + skuId;
        return skuKey;
    }

    private boolean checkAttrsSelected() {
        // Only the counts are compared; the hint then lists the name of each key missing from the
        // selection, space separated, after the prompt text.
        if (attrKeys.size() != selectedAttrMap.size()) {
            StringBuilder unselectHint = new StringBuilder();
            unselectHint.append("请选择商品的：");
            for (AttrKeysBean attrKeysBean : attrKeys) {
                boolean found = false;
                for (Map.Entry<String, String> entry : selectedAttrMap.entrySet()) {
                    if (TextUtils.equals(attrKeysBean.getId(), entry.getKey())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    unselectHint.append(attrKeysBean.getName());
                    unselectHint.append(" ");
                }
            }
            showToast(unselectHint.toString());
            return false;
        } else {
            return true;
        }
    }

    private void correctStaticsId() {
        if (staticsIdCorrected) {
            return;
        }
        // Set before the checks, so later calls leave staticsId alone: a received 0 becomes 8, and
        // with mode 1 that becomes 108; a received 5 in mode 2 stays 5.
        staticsIdCorrected = true;
        // 如果从上一个页面接收到的staticsId值是0或者小于0，则赋值为8
        if (staticsId <= 0) {
            staticsId = 8;
        }
        // msFlag为1并且从上一个页面接收到的staticsId大于0，则staticsId需要+100
        if (msFlag != 1) {
            return;
        }
        staticsId += 100;
        Logger.warn("lovehanyang[SkuContainerActivity]", "correctStaticsId-->" + staticsId);
    }

    /**
     * Login is decided only by a non-empty "token" string in the preference store.
     */
    protected boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    public String getToken() {
        return prefs.getString("token", "");
    }
}
