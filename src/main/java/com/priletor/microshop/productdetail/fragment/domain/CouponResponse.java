package com.priletor.microshop.productdetail.fragment.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * A product's coupon, or the result of claiming one (its data carries the claimed id, info says why a claim failed).
 */
public class CouponResponse extends BaseResponse<CouponData> {

    private static final long serialVersionUID = 1L;

    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
