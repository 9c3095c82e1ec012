/*
 * Supplies the product detail presenter view by asking GoodsDetailModule for it, passing the
 * current GoodsDetailFragment. Each get call fetches the fragment from its provider and calls the
 * module again, so whether instances are shared is decided by the module and provider, not here.
 */
package com.priletor.microshop.productdetail.fragment.provider;

import com.priletor.microshop.productdetail.fragment.di.module.GoodsDetailModule;
import com.priletor.microshop.productdetail.fragment.view.GoodsDetailFragment;
import com.priletor.microshop.productdetail.fragment.view.ProductDetailContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GoodsDetailPresenterFactory implements Factory<ProductDetailContract.ProductDetailPresenterView> {
  private final GoodsDetailModule module;

  private final Provider<GoodsDetailFragment> fragmentProvider;

  public GoodsDetailPresenterFactory(GoodsDetailModule module, Provider<GoodsDetailFragment> fragmentProvider) {
    // Assertion checks run only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ProductDetailContract.ProductDetailPresenterView get() {
    return providePresenter();
  }

  public ProductDetailContract.ProductDetailPresenterView providePresenter() {
    // A null from the module throws a NullPointerException with this message, so callers never
    // receive null.
    return Preconditions.checkNotNull(module.providePresenter(fragmentProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProductDetailContract.ProductDetailPresenterView> create(GoodsDetailModule module, Provider<GoodsDetailFragment> fragmentProvider) {
      return new GoodsDetailPresenterFactory(module, fragmentProvider);
  }
}
