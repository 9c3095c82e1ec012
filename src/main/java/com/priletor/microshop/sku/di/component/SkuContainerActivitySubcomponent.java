/*
 * Declares an AndroidInjector for SkuContainerActivity; its nested Builder takes the activity
 * instance and builds the injector.
 */
package com.priletor.microshop.sku.di.component;

import com.priletor.microshop.sku.view.SkuContainerActivity;

import dagger.android.AndroidInjector;

public interface SkuContainerActivitySubcomponent extends AndroidInjector<SkuContainerActivity> {
    abstract class Builder extends AndroidInjector.Builder<SkuContainerActivity> {}
}
