package com.priletor.microshop.productdetail.activity.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * The share short link of a product or an ad: its share image.
 */
public class QrResponse extends BaseResponse<QRData> {

    private static final long serialVersionUID = 1L;
}
