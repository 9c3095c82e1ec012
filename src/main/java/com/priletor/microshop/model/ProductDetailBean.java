/*
 * Response envelope for product_detail, whose payload ProductDetailData groups the product, its
 * request data, comment counts and coupon templates. ProductDetailModel shows the page only when
 * status is 0, hasData() is true and getProduct() is non-null. A status of 10 shows the no-goods
 * state, and any other case shows a server error.
 */
package com.priletor.microshop.model;

import com.priletor.basebusiness.domain.base.BaseResponse;
import java.io.Serializable;

/**
 * Product detail (product_detail): the product, its request data, comment counts and coupon templates; couponId is the coupon the page was opened with.
 */
public class ProductDetailBean extends BaseResponse<ProductDetailBean.ProductDetailData> {

    private static final long serialVersionUID = 1L;

    /**
     * Not part of the payload: it sits on the envelope, beside the data, and is read and written
     * only through the accessors below.
     */
    private String couponId;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * Each of the four parts may be null when the server omits it; only product is checked before
     * the page is shown.
     */
    public static class ProductDetailData implements Serializable {

        private static final long serialVersionUID = 1L;

        private ProductBean product;
        private RequestDataBean request_data;
        private FaillistBean faillist;
        /**
         * Holds the templates list itself; TempleCoupon.getList may still return null.
         */
        private TempleCoupon coupon_tmpl;

        public ProductBean getProduct() {
            return product;
        }

        public void setProduct(ProductBean product) {
            this.product = product;
        }

        public RequestDataBean getRequest_data() {
            return request_data;
        }

        public void setRequest_data(RequestDataBean request_data) {
            this.request_data = request_data;
        }

        public FaillistBean getFaillist() {
            return faillist;
        }

        public void setFaillist(FaillistBean faillist) {
            this.faillist = faillist;
        }

        public TempleCoupon getCoupon_tmpl() {
            return coupon_tmpl;
        }

        public void setCoupon_tmpl(TempleCoupon coupon_tmpl) {
            this.coupon_tmpl = coupon_tmpl;
        }
    }
}
