package com.priletor.basebusiness.domain.base;

/**
 * A reply whose payload is not read.
 */
public class BlankResponse extends BaseResponse<Object> {

    private static final long serialVersionUID = 1L;
}
