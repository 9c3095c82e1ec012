/*
 * Declares an AndroidInjector for ProductCommentFragment; the nested Builder receives the fragment
 * instance and builds that injector.
 */
package com.priletor.microshop.productdetail.fragment.di.component;

import com.priletor.microshop.productdetail.fragment.view.ProductCommentFragment;

import dagger.android.AndroidInjector;

public interface ProductCommentFragmentSubcomponent extends AndroidInjector<ProductCommentFragment> {
    abstract class Builder extends AndroidInjector.Builder<ProductCommentFragment> {}
}
