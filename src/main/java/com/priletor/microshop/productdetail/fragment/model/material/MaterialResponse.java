package com.priletor.microshop.productdetail.fragment.model.material;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * One page of a product's promotion materials (product/inspection).
 */
public class MaterialResponse extends BaseResponse<MaterialData> {

    private static final long serialVersionUID = 1L;
}
