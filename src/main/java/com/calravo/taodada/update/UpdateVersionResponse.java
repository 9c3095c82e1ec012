package com.calravo.taodada.update;

import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * The upgrade check's answer; its payload is read by the update flow (UpdateManager).
 */
public class UpdateVersionResponse extends BaseResponse<JSONObject> {

    private static final long serialVersionUID = 1L;
}
