/*
 * Serializable record for one SKU: its id and code, stock and prices, per-group stock counts, buy
 * limit, attribute map, picture URLs and points. Prices and the main stock are held as strings,
 * while the group stocks and buy limit are ints. All members are plain getters and setters except
 * hasSkuPic, which checks whether a SKU picture is set.
 */
package com.priletor.microshop.model;

import com.calravo.core.utils.text.StringUtils;

import java.io.Serializable;
import java.util.Map;

public class SkuArrayBean implements Serializable {

    /**
     * Pins the serialized form; changing this value breaks deserialization of instances written
     * under the old one.
     */
    private static final long serialVersionUID = 2220879400582836136L;
    private String sku_id;
    /**
     * Stock and the price fields are strings and are never parsed or checked here, so callers must
     * convert them before doing arithmetic or comparisons.
     */
    private String stock;
    private String price;
    private String ad_coupon_price;// 券后价

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    /**
     * Declared after its own accessors; field order has no effect on behaviour, this is simply
     * where the field sits.
     */
    private String original_price; //* 分销 原价*/

    /**
     * The int fields default to 0, so a paid_stock, completed_stock or buy_limit that was never
     * set reads as 0, not as missing.
     */
    private int paid_stock; // 付费人群库存
    private int completed_stock; // 已领取人群库存
    private String code; // 商品编号
    private String sku_picture;    //sku小图,展示用
    private int buy_limit; // 当前sku限购数
    /**
     * setAttrs keeps the caller's map and getAttrs returns that same object, so a change made
     * through either reference shows up in both.
     */
    private Map<String, String> attrs; // 当前sku对应的属性

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getPaid_stock() {
        return paid_stock;
    }

    public void setPaid_stock(int paid_stock) {
        this.paid_stock = paid_stock;
    }

    public int getCompleted_stock() {
        return completed_stock;
    }

    public void setCompleted_stock(int completed_stock) {
        this.completed_stock = completed_stock;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSku_picture() {
        return sku_picture;
    }

    public void setSku_picture(String sku_picture) {
        this.sku_picture = sku_picture;
    }

    public int getBuy_limit() {
        return buy_limit;
    }

    public void setBuy_limit(int buy_limit) {
        this.buy_limit = buy_limit;
    }

    public Map<String, String> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, String> attrs) {
        this.attrs = attrs;
    }

    /**
     * SKU图片
     */
    private String sku_pic;
    /**
     * SKU小图
     */
    private String sku_pic_tinysize;
    /**
     * SKU大图
     */
    private String sku_pic_bigsize;
    /**
     * 商品积分
     */
    private String points;

    /**
     * Looks only at sku_pic, as judged by StringUtils.isEmpty; sku_picture, sku_pic_tinysize and
     * sku_pic_bigsize are not consulted, so a SKU with only a tiny or big picture still returns
     * false.
     */
    public boolean hasSkuPic() {
        return !StringUtils.isEmpty(sku_pic);
    }

    public String getSku_pic() {
        return sku_pic;
    }

    public void setSku_pic(String sku_pic) {
        this.sku_pic = sku_pic;
    }

    public String getSku_pic_tinysize() {
        return sku_pic_tinysize;
    }

    public void setSku_pic_tinysize(String sku_pic_tinysize) {
        this.sku_pic_tinysize = sku_pic_tinysize;
    }

    public String getSku_pic_bigsize() {
        return sku_pic_bigsize;
    }

    public void setSku_pic_bigsize(String sku_pic_bigsize) {
        this.sku_pic_bigsize = sku_pic_bigsize;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getAd_coupon_price() {
        return ad_coupon_price;
    }

    public void setAd_coupon_price(String ad_coupon_price) {
        this.ad_coupon_price = ad_coupon_price;
    }
}
