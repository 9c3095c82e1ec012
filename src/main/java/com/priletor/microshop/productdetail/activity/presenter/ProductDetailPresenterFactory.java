/*
 * Dagger factory that creates a new ProductDetailPresenter on every get() and runs the members
 * injector on it, which supplies view, model, context and preference store first. No instance is
 * kept, so each call yields a separate presenter with its own tab list.
 */
package com.priletor.microshop.productdetail.activity.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ProductDetailPresenterFactory implements Factory<ProductDetailPresenter> {
  private final MembersInjector<ProductDetailPresenter> presenterProvider;

  public ProductDetailPresenterFactory(
      MembersInjector<ProductDetailPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ProductDetailPresenter get() {
    return newInstance();
  }

  public ProductDetailPresenter newInstance() {
    return MembersInjectors.injectMembers(presenterProvider, new ProductDetailPresenter());
  }

  public static Factory<ProductDetailPresenter> create(
      MembersInjector<ProductDetailPresenter> presenterProvider) {
    return new ProductDetailPresenterFactory(presenterProvider);
  }
}
