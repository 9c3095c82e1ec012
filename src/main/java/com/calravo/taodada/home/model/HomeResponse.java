/*
 * Response wrapper for the home tab request, carrying HomeData as its payload.
 */
package com.calravo.taodada.home.model;

import com.priletor.basebusiness.domain.base.BaseResponse;

public class HomeResponse extends BaseResponse<HomeData> {

    private static final long serialVersionUID = -2516180822323327257L;
    private HomeData data;

    /**
     * Reports that data is present whenever the base class's getData() returns non-null; the
     * private data field declared here is not read.
     */
    @Override
    public boolean hasData() {
        return getData() != null;
    }
}
