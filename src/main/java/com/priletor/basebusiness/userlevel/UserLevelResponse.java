/*
 * Typed reply of the user level request, whose payload stays an untyped Object.
 */
package com.priletor.basebusiness.userlevel;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * Reply of user/type/get.
 */
public class UserLevelResponse extends BaseResponse<Object> {

    private static final long serialVersionUID = 1L;
}
