/*
 * Builds CouponModel instances: each get call creates a new CouponModel and runs the stored
 * members injector on it before returning it, so instances are never shared.
 */
package com.priletor.microshop.productdetail.fragment.model;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CouponModelFactory implements Factory<CouponModel> {
  private final MembersInjector<CouponModel> injector;

  public CouponModelFactory(MembersInjector<CouponModel> injector) {
    // Assertions run only when enabled, so otherwise a null injector is stored unchecked.
    assert injector != null;
    this.injector = injector;
  }

  @Override
  public CouponModel get() {
    return provideModel();
  }

  public CouponModel provideModel() {
    return MembersInjectors.injectMembers(injector, new CouponModel());
  }

  public static Factory<CouponModel> create(MembersInjector<CouponModel> injector) {
      return new CouponModelFactory(injector);
  }
}
