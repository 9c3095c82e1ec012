/*
 * Dagger Android subcomponent that injects the product detail activity.
 */
package com.priletor.microshop.productdetail.activity.di.component;

import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;

import dagger.android.AndroidInjector;

public interface ProductDetailActivitySubcomponent extends AndroidInjector<ProductDetailActivity> {
    /**
     * Builder the generated component uses to create this subcomponent.
     */
    abstract class Builder extends AndroidInjector.Builder<ProductDetailActivity> {}
}
