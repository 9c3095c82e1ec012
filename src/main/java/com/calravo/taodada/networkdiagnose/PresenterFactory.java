/*
 * Builds a new NetworkDiagnosePresenter on each get call and runs it through the stored members
 * injector before returning it, so every caller receives a distinct, already-injected instance.
 */
package com.calravo.taodada.networkdiagnose;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class PresenterFactory
    implements Factory<NetworkDiagnosePresenter> {
  private final MembersInjector<NetworkDiagnosePresenter> presenterProvider;

  public PresenterFactory(MembersInjector<NetworkDiagnosePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public NetworkDiagnosePresenter get() {
    // MembersInjectors.injectMembers runs the injector on the new object and returns that same
    // object.
    return MembersInjectors.injectMembers(presenterProvider, new NetworkDiagnosePresenter());
  }

  public static Factory<NetworkDiagnosePresenter> create(MembersInjector<NetworkDiagnosePresenter> presenterProvider) {
    return new PresenterFactory(presenterProvider);
  }
}
