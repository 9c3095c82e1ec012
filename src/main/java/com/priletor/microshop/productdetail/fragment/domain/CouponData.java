/*
 * Serializable payload of CouponResponse. A coupon lookup fills the nested CouponBean, which holds
 * the offer's id and face value. A claim fills only the outer id. The face value is kept as a
 * String and nothing here parses it.
 */
package com.priletor.microshop.productdetail.fragment.domain;

import java.io.Serializable;

/**
 * A coupon offer (coupon) or a claim's coupon id (id).
 */
public class CouponData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * CouponBean has its own id, so the offer's id is read as getCoupon().getId(), not getId().
     */
    private CouponBean coupon;
    private String id;

    public CouponBean getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public static class CouponBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String id;
        private String facevalue;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFacevalue() {
            return facevalue;
        }

        public void setFacevalue(String facevalue) {
            this.facevalue = facevalue;
        }
    }
}
