/*
 * Response envelope extending BaseData that pairs an integer code with the AdvertiseData payload,
 * both held as plain fields with getters and setters.
 */
package com.calravo.taodada.ad.domain;

import com.calravo.taodada.domain.base.BaseData;

public class AdvertiseResponse extends BaseData {
    private static final long serialVersionUID = -8728727934928174077L;
    private int code;
    private AdvertiseData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public AdvertiseData getData() {
        return data;
    }

    public void setData(AdvertiseData data) {
        this.data = data;
    }
}
