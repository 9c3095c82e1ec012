/*
 * Typed BaseResponse whose data is a ShareCommandData carrying the command's jump_hash.
 */
package com.priletor.microshop.productdetail.fragment.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * A share command (jump_create).
 */
public class ShareCommandResponse extends BaseResponse<ShareCommandData> {

    private static final long serialVersionUID = 1L;
}
