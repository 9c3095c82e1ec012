package com.calravo.taodada.splash;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Creates a fresh SplashModel per get(); the members injector sets the context, network client
 * and cache manager.
 */
public final class SplashModelFactory implements Factory<SplashModel> {
  private static final boolean $assertionsDisabled = true;

  private final MembersInjector<SplashModel> provider;

  public SplashModelFactory(MembersInjector<SplashModel> provider) {
    // Never throws, because $assertionsDisabled is always true.
    if (!$assertionsDisabled && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  @Override
  public SplashModel get() {
    return MembersInjectors.injectMembers(provider, new SplashModel());
  }

  public static Factory<SplashModel> create(MembersInjector<SplashModel> provider) {
    return new SplashModelFactory(provider);
  }
}
