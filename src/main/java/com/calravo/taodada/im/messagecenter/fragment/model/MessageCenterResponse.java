package com.calravo.taodada.im.messagecenter.fragment.model;

import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * The message centre's configuration; its payload is read by the message centre page.
 */
public class MessageCenterResponse extends BaseResponse<JSONObject> {

    private static final long serialVersionUID = 1L;
}
