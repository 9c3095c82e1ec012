package com.priletor.microshop.productdetail.activity.model;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ProductDetailPresenter_Factory implements Factory<ProductDetailPresenter> {
  private final MembersInjector<ProductDetailPresenter> membersInjector;

  public ProductDetailPresenter_Factory(
      MembersInjector<ProductDetailPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public ProductDetailPresenter get() {
    // Every get() builds a new presenter and injects its fields before returning it, so callers
    // never share an instance.
    return MembersInjectors.injectMembers(
        membersInjector, new ProductDetailPresenter());
  }

  public static Factory<ProductDetailPresenter> create(
      MembersInjector<ProductDetailPresenter> membersInjector) {
    return new ProductDetailPresenter_Factory(membersInjector);
  }
}
