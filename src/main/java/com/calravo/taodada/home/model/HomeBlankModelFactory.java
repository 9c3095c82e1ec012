/*
 * Builds HomeBlankModel instances for dependency injection. Each get() constructs a new model and
 * runs the stored members injector on it, so a model comes back with its fields already filled.
 */
package com.calravo.taodada.home.model;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class HomeBlankModelFactory implements Factory<HomeBlankModel> {
  private static final boolean $assertionsDisabled = true;

  private final MembersInjector<HomeBlankModel> provider;

  public HomeBlankModelFactory(MembersInjector<HomeBlankModel> provider) {
    // The flag is a constant true, so this check never runs and a null injector is stored as
    // given.
    if (!$assertionsDisabled && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  @Override
  public HomeBlankModel get() {
    return MembersInjectors.injectMembers(provider, new HomeBlankModel());
  }

  public static Factory<HomeBlankModel> create(MembersInjector<HomeBlankModel> provider) {
    return new HomeBlankModelFactory(provider);
  }
}
