package com.priletor.microshop.model;

import com.priletor.microshop.productdetail.fragment.domain.ButtonStyleResponse;

import java.io.Serializable;

/**
 * The product detail page's three answers taken together (detail, button style, status) with the
 * detail's status code; handed to the goods tab as a fragment argument.
 */
public class ProductDetailWrapBean implements Serializable {
    private final ProductDetailBean productDetailBean;
    private final ButtonStyleResponse buttonStyleResponse;
    private final ProductStatusResponse productStatusResponse;
    private final int productStatus;

    public ProductDetailWrapBean(ProductDetailBean productDetailBean, ButtonStyleResponse buttonStyleResponse,
                                 ProductStatusResponse productStatusResponse, int productStatus) {
        this.productDetailBean = productDetailBean;
        this.buttonStyleResponse = buttonStyleResponse;
        this.productStatusResponse = productStatusResponse;
        this.productStatus = productStatus;
    }

    public ProductDetailBean getProductDetailBean() {
        return productDetailBean;
    }

    public ButtonStyleResponse getButtonStyleResponse() {
        return buttonStyleResponse;
    }

    public ProductStatusResponse getProductStatusResponse() {
        return productStatusResponse;
    }

    public int getProductStatus() {
        return productStatus;
    }
}
