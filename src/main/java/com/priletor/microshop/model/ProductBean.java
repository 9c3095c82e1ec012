/*
 * Serializable model of one product, filled from the product_detail response and reached through
 * ProductDetailBean.ProductDetailData.getProduct. Scalar fields carry prices, names and flags,
 * often as text. Nested beans hold the shop, service promises, best comment, attributes, SKUs, FAQ
 * and time-limited sale. Every getter returns the stored reference itself, so a caller that edits
 * a returned list or bean edits this product. ProductDetailModel shows the page only when this
 * product is non-null; fields left absent read as null, false or 0.
 */
package com.priletor.microshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * A product as the detail page, the SKU choice and the cart read it.
 */
public class ProductBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String product_id;
    private String shop_id;
    /**
     * title and productTitle are separate fields with separate setters; nothing here keeps them in
     * step, so a caller must pick the one it means.
     */
    private String title;
    private String productTitle;
    /**
     * Prices such as sales_price, low_price and earn_low_price are Strings and are never parsed
     * here; comparing them needs an explicit numeric conversion.
     */
    private String sales_price;
    private String share_url;
    private List<String> image_urls_head;
    /**
     * An int here, while OrderRequest and ReqCartParam take version as a String, so building
     * either request needs a conversion, for example 3 to "3".
     */
    private int version;
    private ShopInfoBean shop_info;
    private String low_price;
    private String earn_low_price;
    private String save_money;
    /**
     * A boolean, so a missing value reads as false.
     */
    private boolean oversea;
    private String cargo_src_name;
    private String postage_name;
    private String postage_url;
    private String freight_new_desc;
    /**
     * buy_num is text, unlike stocks and product_buy_limit, which are ints.
     */
    private String buy_num;
    private List<String> describe;
    private String video_url;
    /**
     * Typed as Object, so its shape is fixed by whatever deserializes it; callers must check its
     * runtime type before casting.
     */
    private Object activity_info;
    private BestCommentBean best_comment;
    private ServiceInfoNewBean service_info_new;
    /**
     * attr_keys and sku_array are independent lists; nothing in this class checks that every SKU
     * matches the listed attribute keys.
     */
    private List<AttrKeysBean> attr_keys;
    private List<SkuArrayBean> sku_array;
    private String status;
    /**
     * An int that reads 0 when absent, so a missing value looks the same as no stock.
     */
    private int stocks;
    private TddBtnCtrlShowBean tddBtnCtrlShow;
    private String description_similar;
    /**
     * May be null when the response has no FAQ; callers check before reading words or images.
     */
    private MaterialFaq faq;
    private TimeLimitedBuying time_limited_buying;
    /**
     * An int that reads 0 when absent; nothing here tells "no limit" apart from a missing value.
     */
    private int product_buy_limit;
    /**
     * A field of its own, apart from ProductDetailData.request_data; setting one does not set the
     * other.
     */
    private RequestDataBean requestDataBean;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getSales_price() {
        return sales_price;
    }

    public void setSales_price(String sales_price) {
        this.sales_price = sales_price;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public List<String> getImage_urls_head() {
        return image_urls_head;
    }

    public void setImage_urls_head(List<String> image_urls_head) {
        this.image_urls_head = image_urls_head;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ShopInfoBean getShop_info() {
        return shop_info;
    }

    public void setShop_info(ShopInfoBean shop_info) {
        this.shop_info = shop_info;
    }

    public String getLow_price() {
        return low_price;
    }

    public void setLow_price(String low_price) {
        this.low_price = low_price;
    }

    public String getEarn_low_price() {
        return earn_low_price;
    }

    public void setEarn_low_price(String earn_low_price) {
        this.earn_low_price = earn_low_price;
    }

    public String getSave_money() {
        return save_money;
    }

    public void setSave_money(String save_money) {
        this.save_money = save_money;
    }

    public boolean isOversea() {
        return oversea;
    }

    public void setOversea(boolean oversea) {
        this.oversea = oversea;
    }

    public String getCargo_src_name() {
        return cargo_src_name;
    }

    public void setCargo_src_name(String cargo_src_name) {
        this.cargo_src_name = cargo_src_name;
    }

    public String getPostage_name() {
        return postage_name;
    }

    public void setPostage_name(String postage_name) {
        this.postage_name = postage_name;
    }

    public String getPostage_url() {
        return postage_url;
    }

    public void setPostage_url(String postage_url) {
        this.postage_url = postage_url;
    }

    public String getFreight_new_desc() {
        return freight_new_desc;
    }

    public void setFreight_new_desc(String freight_new_desc) {
        this.freight_new_desc = freight_new_desc;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }

    public List<String> getDescribe() {
        return describe;
    }

    public void setDescribe(List<String> describe) {
        this.describe = describe;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public Object getActivity_info() {
        return activity_info;
    }

    public void setActivity_info(Object activity_info) {
        this.activity_info = activity_info;
    }

    public BestCommentBean getBest_comment() {
        return best_comment;
    }

    public void setBest_comment(BestCommentBean best_comment) {
        this.best_comment = best_comment;
    }

    public ServiceInfoNewBean getService_info_new() {
        return service_info_new;
    }

    public void setService_info_new(ServiceInfoNewBean service_info_new) {
        this.service_info_new = service_info_new;
    }

    public List<AttrKeysBean> getAttr_keys() {
        return attr_keys;
    }

    public void setAttr_keys(List<AttrKeysBean> attr_keys) {
        this.attr_keys = attr_keys;
    }

    public List<SkuArrayBean> getSku_array() {
        return sku_array;
    }

    public void setSku_array(List<SkuArrayBean> sku_array) {
        this.sku_array = sku_array;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStocks() {
        return stocks;
    }

    public void setStocks(int stocks) {
        this.stocks = stocks;
    }

    public TddBtnCtrlShowBean getTddBtnCtrlShow() {
        return tddBtnCtrlShow;
    }

    public void setTddBtnCtrlShow(TddBtnCtrlShowBean tddBtnCtrlShow) {
        this.tddBtnCtrlShow = tddBtnCtrlShow;
    }

    public String getDescription_similar() {
        return description_similar;
    }

    public void setDescription_similar(String description_similar) {
        this.description_similar = description_similar;
    }

    public MaterialFaq getFaq() {
        return faq;
    }

    public void setFaq(MaterialFaq faq) {
        this.faq = faq;
    }

    public TimeLimitedBuying getTime_limited_buying() {
        return time_limited_buying;
    }

    public void setTime_limited_buying(TimeLimitedBuying time_limited_buying) {
        this.time_limited_buying = time_limited_buying;
    }

    public int getProduct_buy_limit() {
        return product_buy_limit;
    }

    public void setProduct_buy_limit(int product_buy_limit) {
        this.product_buy_limit = product_buy_limit;
    }

    public RequestDataBean getRequestDataBean() {
        return requestDataBean;
    }

    public void setRequestDataBean(RequestDataBean requestDataBean) {
        this.requestDataBean = requestDataBean;
    }

    /** A time-limited sale: how many may be added to the cart. */
    public static class TimeLimitedBuying implements Serializable {

        /**
         * The sale limit below is text, so using it as a cap on a quantity needs a parse, for
         * example "5" to 5.
         */
        private static final long serialVersionUID = 1L;

        private String restriction_max_number_add_cart;

        public String getRestriction_max_number_add_cart() {
            return restriction_max_number_add_cart;
        }

        public void setRestriction_max_number_add_cart(String restriction_max_number_add_cart) {
            this.restriction_max_number_add_cart = restriction_max_number_add_cart;
        }
    }
}
