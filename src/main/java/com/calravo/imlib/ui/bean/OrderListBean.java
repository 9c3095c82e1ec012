/*
 * One order as the order lists show it, held as plain getters and setters. It nests the shop as
 * ShopInfoBean and the items as ProductListBean, all Serializable, so a whole order with its shop
 * and items can go into a Bundle or Intent extra in one piece. OrderListResponse and
 * OrderCanRefundResponse both carry lists of it.
 */
package com.calravo.imlib.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One order of the user's order lists; checked is the list's own selection state.
 */
public class OrderListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String order_sn;
    private String add_time;
    /**
     * add_time and total_fee are strings, kept as given; no date or money parsing happens here.
     */
    private String total_fee;
    /**
     * Kept apart from product_list; nothing here recomputes it from the list, so the two can
     * differ.
     */
    private int order_product_total_num;
    private String order_info_url;
    private ShopInfoBean shop_info;
    private List<ProductListBean> product_list;
    /**
     * Not transient, so the selection is serialized with the order, and it starts false on every
     * new instance.
     */
    private boolean checked;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public int getOrder_product_total_num() {
        return order_product_total_num;
    }

    public void setOrder_product_total_num(int order_product_total_num) {
        this.order_product_total_num = order_product_total_num;
    }

    public String getOrder_info_url() {
        return order_info_url;
    }

    public void setOrder_info_url(String order_info_url) {
        this.order_info_url = order_info_url;
    }

    public ShopInfoBean getShop_info() {
        return shop_info;
    }

    public void setShop_info(ShopInfoBean shop_info) {
        this.shop_info = shop_info;
    }

    public List<ProductListBean> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<ProductListBean> product_list) {
        this.product_list = product_list;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** The order's shop: its id, its chat target and which customer service it uses. */
    public static class ShopInfoBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String id;
        private String chat_native;
        /**
         * An int, so a shop whose service type was never set reads as 0.
         */
        private int service_type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getChat_native() {
            return chat_native;
        }

        public void setChat_native(String chat_native) {
            this.chat_native = chat_native;
        }

        public int getService_type() {
            return service_type;
        }

        public void setService_type(int service_type) {
            this.service_type = service_type;
        }
    }
}
