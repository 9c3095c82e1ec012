/*
 * Wraps SplashModule.provideView as a Dagger factory: each get() fetches the activity from its
 * provider, passes it to the module and returns the result.
 */
package com.calravo.taodada.splash.helper.module;

import com.calravo.taodada.splash.SplashActivity;
import com.calravo.taodada.splash.contract.SplashView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SplashModule_ProvideViewFactory implements Factory<SplashView> {
  private final SplashModule module;

  private final Provider<SplashActivity> activityProvider;

  public SplashModule_ProvideViewFactory(SplashModule module,
      Provider<SplashActivity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public SplashView get() {
    // A null result throws a NullPointerException with this message instead of being handed to the
    // injection target.
    return Preconditions.checkNotNull(
        module.provideView(activityProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SplashView> create(SplashModule module,
      Provider<SplashActivity> activityProvider) {
    return new SplashModule_ProvideViewFactory(module, activityProvider);
  }
}
