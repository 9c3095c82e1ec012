/*
 * Login response wrapper over BaseResponse carrying LoginData; it reports whether a payload exists
 * and prints that payload.
 */
package com.calravo.taodada.account.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * description : 登录请求的实体对象<br/>
 */
public class LoginResponse extends BaseResponse<LoginData> {

    private static final long serialVersionUID = 6792888545102128866L;

    @Override
    public boolean hasData() {
        // True whenever a payload exists, whatever the response code is.
        return getData() != null;
    }

    @Override
    public String toString() {
        return getData() == null ? "data is null" : getData().toString();
    }
}
