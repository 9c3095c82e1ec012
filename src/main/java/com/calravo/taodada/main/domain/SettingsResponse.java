/*
 * A BaseResponse envelope whose data payload is typed as SettingsData.
 */
package com.calravo.taodada.main.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

public class SettingsResponse extends BaseResponse<SettingsData> {

    private static final long serialVersionUID = 1L;
}
