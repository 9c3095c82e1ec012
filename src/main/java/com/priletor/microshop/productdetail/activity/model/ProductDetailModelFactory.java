package com.priletor.microshop.productdetail.activity.model;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ProductDetailModelFactory implements Factory<ProductDetailModel> {
  private final MembersInjector<ProductDetailModel> membersInjector;

  public ProductDetailModelFactory(
      MembersInjector<ProductDetailModel> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public ProductDetailModel get() {
    // Every get() builds a new presenter and injects its fields before returning it, so callers
    // never share an instance.
    return MembersInjectors.injectMembers(
        membersInjector, new ProductDetailModel());
  }

  public static Factory<ProductDetailModel> create(
      MembersInjector<ProductDetailModel> membersInjector) {
    return new ProductDetailModelFactory(membersInjector);
  }
}
