/*
 * Builds ProductCommentModel instances: every get call makes a new model, runs the stored members
 * injector on it and returns it, so no two callers share one.
 */
package com.priletor.microshop.productdetail.fragment.model.comment;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ProductCommentModelFactory implements Factory<ProductCommentModel> {
  private final MembersInjector<ProductCommentModel> injector;

  public ProductCommentModelFactory(MembersInjector<ProductCommentModel> injector) {
    // Assertions run only when enabled, so otherwise a null injector is stored unchecked.
    assert injector != null;
    this.injector = injector;
  }

  @Override
  public ProductCommentModel get() {
    return provideModel();
  }

  public ProductCommentModel provideModel() {
    return MembersInjectors.injectMembers(injector, new ProductCommentModel());
  }

  public static Factory<ProductCommentModel> create(MembersInjector<ProductCommentModel> injector) {
      return new ProductCommentModelFactory(injector);
  }
}
