/*
 * Builds HomeTabModel instances for dependency injection. Each get() creates a fresh model and
 * passes it through the members injector, which sets the context and the retrofitClient field
 * before the model is returned.
 */
package com.calravo.taodada.home.model;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class HomeTabModelFactory implements Factory<HomeTabModel> {
  private static final boolean $assertionsDisabled = true;

  private final MembersInjector<HomeTabModel> provider;

  public HomeTabModelFactory(MembersInjector<HomeTabModel> provider) {
    // The flag is a constant true, so a null injector is stored without this check firing.
    if (!$assertionsDisabled && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  @Override
  public HomeTabModel get() {
    return MembersInjectors.injectMembers(provider, new HomeTabModel());
  }

  public static Factory<HomeTabModel> create(MembersInjector<HomeTabModel> provider) {
    return new HomeTabModelFactory(provider);
  }
}
