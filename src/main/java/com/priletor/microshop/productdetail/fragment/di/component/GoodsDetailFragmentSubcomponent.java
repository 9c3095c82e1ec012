/*
 * Declares an AndroidInjector for GoodsDetailFragment; the nested Builder receives the fragment
 * instance and builds that injector.
 */
package com.priletor.microshop.productdetail.fragment.di.component;

import com.priletor.microshop.productdetail.fragment.view.GoodsDetailFragment;

import dagger.android.AndroidInjector;

public interface GoodsDetailFragmentSubcomponent extends AndroidInjector<GoodsDetailFragment> {
    abstract class Builder extends AndroidInjector.Builder<GoodsDetailFragment> {}
}
