/*
 * Declares an AndroidInjector for MaterialFragmentNew; the nested Builder receives the fragment
 * instance and builds that injector.
 */
package com.priletor.microshop.productdetail.fragment.di.component;

import com.priletor.microshop.productdetail.fragment.view.MaterialFragmentNew;

import dagger.android.AndroidInjector;

public interface MaterialFragmentSubcomponent extends AndroidInjector<MaterialFragmentNew> {
    abstract class Builder extends AndroidInjector.Builder<MaterialFragmentNew> {}
}
