package com.priletor.microshop.productdetail.fragment.model.comment;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * One page of a product's comments (rate_list).
 */
public class ProductCommentResponse extends BaseResponse<ProductCommentData<ProductCommentBean>> {

    private static final long serialVersionUID = 1L;
}
