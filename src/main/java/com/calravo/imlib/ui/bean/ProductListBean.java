/*
 * One product line of an order, Serializable so it travels inside its OrderListBean; a plain bean
 * with a getter and setter per field and no checks.
 */
package com.calravo.imlib.ui.bean;

import java.io.Serializable;

/**
 * One product line of an order (order list, refundable order list).
 */
public class ProductListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String product_title;
    /**
     * Price is text and the count an int, so no line total is computed here.
     */
    private String product_price;
    private int product_count;
    /**
     * sku_values is one string for all chosen variant values; this class does not split it.
     */
    private String sku_values;
    private String product_img_url;

    public String getProduct_title() {
        return product_title;
    }

    public void setProduct_title(String product_title) {
        this.product_title = product_title;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public int getProduct_count() {
        return product_count;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }

    public String getSku_values() {
        return sku_values;
    }

    public void setSku_values(String sku_values) {
        this.sku_values = sku_values;
    }

    public String getProduct_img_url() {
        return product_img_url;
    }

    public void setProduct_img_url(String product_img_url) {
        this.product_img_url = product_img_url;
    }
}
