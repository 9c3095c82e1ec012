/*
 * Response wrapper carrying UserData, where hasData is true exactly when the payload is non-null.
 */
package com.calravo.taodada.account.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * description : 获取用户绑定信息和手机号信息接口实体对象<br/>
 */
public class UserResponse extends BaseResponse<UserData> {

    private static final long serialVersionUID = 7167721998653487645L;

    @Override
    public boolean hasData() {
        return getData() != null;
    }

}
