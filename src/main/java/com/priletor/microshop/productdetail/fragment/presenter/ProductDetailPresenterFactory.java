/*
 * Builds ProductDetailPresenter objects for Dagger. Each get creates a new presenter with the
 * no-argument constructor and runs the stored MembersInjector over it, so every call returns a
 * fresh, injected instance.
 */
package com.priletor.microshop.productdetail.fragment.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ProductDetailPresenterFactory implements Factory<ProductDetailPresenter> {
  private static final boolean $assertionsOff;

  static {
    // The flag is always true, so the null check in the constructor never throws, and a null
    // injector is stored as given.
    $assertionsOff = true;
  }

  private final MembersInjector<ProductDetailPresenter> membersInjector;

  public ProductDetailPresenterFactory(MembersInjector<ProductDetailPresenter> membersInjector) {
    if (!$assertionsOff && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
  }

  @Override
  public ProductDetailPresenter get() {
    return createInstance();
  }

  public ProductDetailPresenter createInstance() {
    return MembersInjectors.injectMembers(membersInjector, new ProductDetailPresenter());
  }

  public static Factory<ProductDetailPresenter> create(MembersInjector<ProductDetailPresenter> membersInjector) {
    return new ProductDetailPresenterFactory(membersInjector);
  }
}
