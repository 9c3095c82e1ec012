/*
 * Serializable holder of a product detail's coupon templates, reached through
 * ProductDetailData.getCoupon_tmpl. The list may be null when the server sends none.
 */
package com.priletor.microshop.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The coupon templates shown on the product detail.
 */
public class TempleCoupon implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Declared as ArrayList rather than List, so the setter accepts only an ArrayList.
     */
    private ArrayList<Coupon> list;

    public ArrayList<Coupon> getList() {
        return list;
    }

    public void setList(ArrayList<Coupon> list) {
        this.list = list;
    }
}
