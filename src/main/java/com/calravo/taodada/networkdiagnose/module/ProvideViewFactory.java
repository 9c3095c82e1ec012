/*
 * Produces the NetworkDiagnoseView on demand. Each get asks the activity provider for the
 * activity, passes it to the module's provideView and checks the result. The module and the
 * provider are fixed at construction.
 */
package com.calravo.taodada.networkdiagnose.module;

import com.calravo.taodada.networkdiagnose.NetworkDiagnoseActivity;
import com.calravo.taodada.networkdiagnose.NetworkDiagnoseView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideViewFactory
    implements Factory<NetworkDiagnoseView> {
  private final NetworkDiagnoseModule module;
  private final Provider<NetworkDiagnoseActivity> activityProvider;

  public ProvideViewFactory(NetworkDiagnoseModule module,
      Provider<NetworkDiagnoseActivity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public NetworkDiagnoseView get() {
    // Preconditions.checkNotNull throws a NullPointerException with this message if provideView
    // returns null; otherwise it returns the value unchanged.
    return Preconditions.checkNotNull(
        module.provideView(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkDiagnoseView> create(NetworkDiagnoseModule module,
      Provider<NetworkDiagnoseActivity> activityProvider) {
    return new ProvideViewFactory(module, activityProvider);
  }
}
