package com.priletor.microshop.productdetail.fragment.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * The product detail's button style; only its presence is read.
 */
public class ButtonStyleResponse extends BaseResponse<Object> {

    private static final long serialVersionUID = 1L;
}
