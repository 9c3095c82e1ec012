/*
 * Dagger factory that builds a new AdPresenter on every get() and passes it through the members
 * injector, so each caller receives a separately injected instance.
 */
package com.calravo.taodada.ad.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AdPresenter_Factory implements Factory<AdPresenter> {
  private static final boolean assertionsDisabled = true;

  private final MembersInjector<AdPresenter> membersInjector;

  public AdPresenter_Factory(MembersInjector<AdPresenter> membersInjector) {
    if (!assertionsDisabled && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
  }

  @Override
  public AdPresenter get() {
    // The presenter is returned only after injectMembers has filled its fields.
    return MembersInjectors.injectMembers(membersInjector, new AdPresenter());
  }

  public static Factory<AdPresenter> create(MembersInjector<AdPresenter> membersInjector) {
    return new AdPresenter_Factory(membersInjector);
  }
}
