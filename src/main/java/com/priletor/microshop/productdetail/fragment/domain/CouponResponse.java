package com.priletor.microshop.productdetail.fragment.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * A product's coupon, or the result of claiming one (its data carries the claimed id).
 */
public class CouponResponse extends BaseResponse<CouponData> {

    private static final long serialVersionUID = 1L;
}
