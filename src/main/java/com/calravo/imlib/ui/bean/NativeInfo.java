/*
 * Bean for the details a card needs to be opened natively, one private field with a getter and
 * setter each and no checks. Strings left unset are null, numbers 0 and needVersion false, so a
 * reader cannot tell an absent field from a real 0 or false. ChatActivity.showProductInfo reads
 * productName and jumpUrl from it and opens jumpUrl on the /web/ route when it is not empty.
 */
package com.calravo.imlib.ui.bean;

/**
 * What a product or order card carries for the app to open it natively (product, order, coupon, ad ids and the page to jump to).
 */
public class NativeInfo {

    private String messageType;
    private String trackId;
    private String productId;
    private int staticsId;
    private String version;
    /**
     * needVersion is a separate flag next to version; nothing here ties them, so setting one
     * leaves the other unchanged.
     */
    private boolean needVersion;
    /**
     * orderSn and verifyKey are plain strings here; this class neither builds nor checks them.
     */
    private String orderSn;
    private String verifyKey;
    /**
     * productCount is an int of its own; nothing here derives it from a product list.
     */
    private int productCount;
    private String productName;
    /**
     * Price and orderTime are strings, stored as given without parsing.
     */
    private String productPrice;
    private String productUrl;
    private String orderTime;
    private int productType;
    /**
     * A null or empty jumpUrl makes ChatActivity.showProductLink do nothing, so a card without it
     * cannot be opened there.
     */
    private String jumpUrl;
    private String couponId;
    private String adId;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getStaticsId() {
        return staticsId;
    }

    public void setStaticsId(int staticsId) {
        this.staticsId = staticsId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isNeedVersion() {
        return needVersion;
    }

    public void setNeedVersion(boolean needVersion) {
        this.needVersion = needVersion;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getVerifyKey() {
        return verifyKey;
    }

    public void setVerifyKey(String verifyKey) {
        this.verifyKey = verifyKey;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
