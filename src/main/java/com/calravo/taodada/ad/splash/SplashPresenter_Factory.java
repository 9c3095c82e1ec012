/*
 * Dagger factory that constructs a fresh SplashPresenter on every get() and runs the members
 * injector on it before returning it, so callers receive an injected instance.
 */
package com.calravo.taodada.ad.splash;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  private static final boolean assertionsDisabled = true;

  private final MembersInjector<SplashPresenter> membersInjector;

  public SplashPresenter_Factory(MembersInjector<SplashPresenter> membersInjector) {
    // assertionsDisabled is true, so a null injector is not rejected here and would fail at the
    // first get().
    if (!assertionsDisabled && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
  }

  @Override
  public SplashPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new SplashPresenter());
  }

  public static Factory<SplashPresenter> create(MembersInjector<SplashPresenter> membersInjector) {
    return new SplashPresenter_Factory(membersInjector);
  }
}
