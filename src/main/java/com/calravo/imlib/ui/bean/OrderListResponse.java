/*
 * Server response for one page of the user's orders, carried by BaseResponse with Data as its
 * payload. Data has the page number, the page count and the page's OrderListBean items; it matches
 * OrderCanRefundResponse.Data except that the items come under order_list.
 */
package com.calravo.imlib.ui.bean;

import com.priletor.basebusiness.domain.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表: one page of orders with the page number and the page count.
 */
public class OrderListResponse extends BaseResponse<OrderListResponse.Data> {

    private static final long serialVersionUID = 1L;

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private int page;
        /**
         * page and total_page are stored as received; nothing here checks that page lies within
         * total_page.
         */
        private int total_page;
        private List<OrderListBean> order_list;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public List<OrderListBean> getOrder_list() {
            return order_list;
        }

        public void setOrder_list(List<OrderListBean> order_list) {
            this.order_list = order_list;
        }
    }
}
