/*
 * Dagger factory that builds a new NetworkDiagnoseModel on every get() and runs the members
 * injector over it before returning it, so callers never share an instance.
 */
package com.calravo.taodada.networkdiagnose;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class NetworkDiagnoseModelFactory
    implements Factory<NetworkDiagnoseModel> {
  private final MembersInjector<NetworkDiagnoseModel> modelMembersInjector;

  public NetworkDiagnoseModelFactory(MembersInjector<NetworkDiagnoseModel> modelMembersInjector) {
    // Checked only when assertions are enabled; otherwise a null injector is kept unchecked.
    assert modelMembersInjector != null;
    this.modelMembersInjector = modelMembersInjector;
  }

  @Override
  public NetworkDiagnoseModel get() {
    return MembersInjectors.injectMembers(modelMembersInjector, new NetworkDiagnoseModel());
  }

  public static Factory<NetworkDiagnoseModel> create(MembersInjector<NetworkDiagnoseModel> modelMembersInjector) {
    return new NetworkDiagnoseModelFactory(modelMembersInjector);
  }
}
