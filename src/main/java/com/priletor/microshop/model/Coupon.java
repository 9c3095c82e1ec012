/*
 * Serializable holder of a coupon's description text.
 */
package com.priletor.microshop.model;

import java.io.Serializable;

/**
 * One coupon template.
 */
public class Coupon implements Serializable {

    /**
     * A fixed version id keeps serialized copies readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until setCoupon_description is called.
     */
    private String coupon_description;

    public String getCoupon_description() {
        return coupon_description;
    }

    public void setCoupon_description(String coupon_description) {
        this.coupon_description = coupon_description;
    }
}
