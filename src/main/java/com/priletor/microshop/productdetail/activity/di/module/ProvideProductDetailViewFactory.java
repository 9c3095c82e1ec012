/*
 * Dagger factory that creates the product-detail view. Each get() passes the activity from
 * activityProvider to ProductDetailModule.provideProductDetailView and returns the result. Nothing
 * is cached here, so every call asks the module again.
 */
package com.priletor.microshop.productdetail.activity.di.module;

import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;
import com.priletor.microshop.productdetail.activity.view.ProductDetailContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideProductDetailViewFactory implements Factory<ProductDetailContract.ProductDetailView> {
  private final ProductDetailModule module;

  private final Provider<ProductDetailActivity> activityProvider;

  public ProvideProductDetailViewFactory(ProductDetailModule module,
      Provider<ProductDetailActivity> activityProvider) {
    // Java assert only runs when assertions are enabled, so a null argument may pass this point
    // unnoticed.
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public ProductDetailContract.ProductDetailView get() {
    // Preconditions.checkNotNull throws NullPointerException with this message if the module
    // returns null, so callers never receive a null view.
    return Preconditions.checkNotNull(
        module.provideProductDetailView(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point for building the factory; it is the same as calling the constructor.
   */
  public static Factory<ProductDetailContract.ProductDetailView> create(
      ProductDetailModule module, Provider<ProductDetailActivity> activityProvider) {
    return new ProvideProductDetailViewFactory(module, activityProvider);
  }
}
