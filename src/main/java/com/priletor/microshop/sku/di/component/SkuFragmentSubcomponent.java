/*
 * Declares an AndroidInjector for SkuFragment; its nested Builder seeds the fragment and builds
 * the injector.
 */
package com.priletor.microshop.sku.di.component;

import com.priletor.microshop.sku.view.SkuFragment;

import dagger.android.AndroidInjector;

public interface SkuFragmentSubcomponent extends AndroidInjector<SkuFragment> {
    abstract class Builder extends AndroidInjector.Builder<SkuFragment> {}
}
