/*
 * Provides a Context by passing the AppApplication from its provider through
 * AppModule.provideContext, which returns the application itself. The application provider is
 * asked again on every get(), and a null result is rejected.
 */
package com.calravo.taodada.di.appmodule;

import android.content.Context;

import com.calravo.taodada.AppApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppModule_ProvideContextFactory implements Factory<Context> {
  private static final boolean $assertionsOff;

  private final AppModule module;
  private final Provider<AppApplication> appProvider;

  static {
    $assertionsOff = true;
  }

  public AppModule_ProvideContextFactory(AppModule module, Provider<AppApplication> appProvider) {
    assert $assertionsOff || module != null;
    this.module = module;
    assert $assertionsOff || appProvider != null;
    this.appProvider = appProvider;
  }

  /**
   * For example, if the provider yields the running application, the caller gets that same object
   * typed as Context.
   */
  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.provideContext(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(AppModule module, Provider<AppApplication> appProvider) {
    return new AppModule_ProvideContextFactory(module, appProvider);
  }
}
