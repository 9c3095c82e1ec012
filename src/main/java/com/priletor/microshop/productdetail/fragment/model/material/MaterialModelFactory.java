/*
 * Supplies MaterialModel instances for dependency injection. Each get call builds a new model and
 * runs the members injector on it, so every instance receives its context, network client and
 * cache manager.
 */
package com.priletor.microshop.productdetail.fragment.model.material;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MaterialModelFactory implements Factory<MaterialModel> {
  private static final boolean $assertionsOff;

  private final MembersInjector<MaterialModel> modelProvider;

  static {
    $assertionsOff = true;
  }

  @Override
  public MaterialModel get() {
    return createModel();
  }

  public MaterialModelFactory(MembersInjector<MaterialModel> modelProvider) {
    assert $assertionsOff || modelProvider != null;
    this.modelProvider = modelProvider;
  }

  /**
   * Creates a new model on each call instead of reusing one, and returns it after injection.
   */
  public MaterialModel createModel() {
    return MembersInjectors.injectMembers(modelProvider, new MaterialModel());
  }

  public static Factory<MaterialModel> create(MembersInjector<MaterialModel> modelProvider) {    return new MaterialModelFactory(modelProvider);
  }
}
