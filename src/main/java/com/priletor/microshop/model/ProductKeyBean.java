/*
 * Serializable bundle of the keys used to open a product page: product, coupon and source ids, a
 * limited-sale flag with its tracking and statistics ids, an ad id and a skip target. Everything
 * is a plain field behind getters and setters. Only getTrackId and getAdId change what they
 * return, giving "" in place of a null or empty value.
 */
package com.priletor.microshop.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Title: ProductKeyBean
 * Description: 商品跳转KEY
 */
public class ProductKeyBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after the class changes;
     * altering it makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = -8436471849738330934L;
    private String productId;
    private String couponId;//券码
    private String fromKey;
    private int limited; //是否限时抢购商交
    private String trackId; //限时抢购商交tracks值
    private int staticsId; //限时抢购商交统计点
    private String adId; //广告传过来的adid
    /**
     * Starts as "0" rather than null, so getSkipTo returns "0" until a setter call replaces it.
     */
    private String skipTo = "0";

    public String getSkipTo() {
        return skipTo;
    }

    public void setSkipTo(String skipTo) {
        this.skipTo = skipTo;
    }

    public String getFromKey() {
        return fromKey;
    }

    public void setFromKey(String fromKey) {
        this.fromKey = fromKey;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * 是否限时抢购商交
     *
     * @return 1 当前商品是否是限时抢购商品， 0 非限时抢购商品
     */
    public int getLimited() {
        return limited;
    }

    public void setLimited(int limited) {
        this.limited = limited;
    }

    /**
     * 限时抢购商交tracks值
     *
     * @return 跟踪id
     */
    public String getTrackId() {
        // TextUtils.isEmpty treats null and "" alike, so callers of this getter never receive
        // null.
        if (TextUtils.isEmpty(trackId)) {
            return "";
        }
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    /**
     * 限时抢购商交统计点
     *
     * @return 统计点id
     */
    public int getStaticsId() {
        return staticsId;
    }

    public void setStaticsId(int staticsId) {
        this.staticsId = staticsId;
    }
    public String getAdId() {
        // Same rule as getTrackId: a null adId comes back as "", so callers can concatenate it
        // without a null check.
        if (TextUtils.isEmpty(adId)) {
            return "";
        }
        return adId;
    }
    public void setAdId(String adId) {
        this.adId = adId;
    }
}
