/*
 * Response envelope for a product's sale status, requested by
 * ProductDetailModel.requestProductStatus from the ads host. loadProductDetail zips it with the
 * detail and the button style. The detail is shown only when this response's hasData() is true.
 */
package com.priletor.microshop.model;

import com.priletor.basebusiness.domain.base.BaseResponse;
import java.io.Serializable;

/**
 * A product's sale status: the sale start (status), its end and the server's time, in epoch seconds; active_type 0 is a plain pre-sale.
 */
public class ProductStatusResponse extends BaseResponse<ProductStatusResponse.ProductStatusData> {

    private static final long serialVersionUID = 1L;

    /**
     * The three times are longs, which hold epoch seconds without overflow; any field the server
     * omits reads as 0.
     */
    public static class ProductStatusData implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Despite its name this is a time value, not a state code, so it is compared with sys_time
         * and end_time rather than against fixed codes.
         */
        private long status;
        private long end_time;
        private long sys_time;
        /**
         * An int that reads 0 when absent, so a missing value looks like a plain pre-sale.
         */
        private int active_type;

        public long getStatus() {
            return status;
        }

        public void setStatus(long status) {
            this.status = status;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public long getSys_time() {
            return sys_time;
        }

        public void setSys_time(long sys_time) {
            this.sys_time = sys_time;
        }

        public int getActive_type() {
            return active_type;
        }

        public void setActive_type(int active_type) {
            this.active_type = active_type;
        }
    }
}
