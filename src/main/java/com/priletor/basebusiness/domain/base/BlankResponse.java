package com.priletor.basebusiness.domain.base;

/**
 * A response whose payload nobody reads: only the envelope (status, message) counts.
 */
public class BlankResponse extends BaseResponse<Object> {

    private static final long serialVersionUID = 1L;
}
