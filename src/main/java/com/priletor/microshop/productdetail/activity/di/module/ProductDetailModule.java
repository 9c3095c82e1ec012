package com.priletor.microshop.productdetail.activity.di.module;

import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;
import com.priletor.microshop.productdetail.activity.view.ProductDetailContract;

/**
 * The activity itself serves as the product detail page view.
 */
public class ProductDetailModule {
    ProductDetailContract.ProductDetailView provideProductDetailView(ProductDetailActivity activity) {
        return activity;
    }
}
