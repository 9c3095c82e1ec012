/*
 * Response envelope for the userOrder request sent by ProductDetailModel.requestSalesDivision. A
 * non-null response goes whole to showSalesDivision. A null response or a failure calls
 * showLoading instead. The payload holds at most one OrderBean, which may be null when there is no
 * order.
 */
package com.priletor.microshop.model;

import com.priletor.basebusiness.domain.base.BaseResponse;
import java.io.Serializable;

/**
 * The user's latest order of a product, if any (handed to customer service).
 */
public class SalesDivisionBean extends BaseResponse<SalesDivisionBean.SalesDivisionData> {

    private static final long serialVersionUID = 1L;

    public static class SalesDivisionData implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Null when the user has no order of this product; readers check it before use.
         */
        private OrderBean order;

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }
    }

    /**
     * Every field is a String, so addTime and orderFee arrive as formatted text and are shown or
     * passed on without parsing.
     */
    public static class OrderBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String orderSn;
        private String addTime;
        private String orderFee;
        private String orderUrl;

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getOrderFee() {
            return orderFee;
        }

        public void setOrderFee(String orderFee) {
            this.orderFee = orderFee;
        }

        public String getOrderUrl() {
            return orderUrl;
        }

        public void setOrderUrl(String orderUrl) {
            this.orderUrl = orderUrl;
        }
    }
}
