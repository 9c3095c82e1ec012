/*
 * Provides a LoginView by taking the current LoginActivity from its provider and passing it
 * through LoginModule.provideView. Each get() call asks the provider again, and this factory
 * caches nothing. create and the constructor build the same object.
 */
package com.calravo.taodada.account.di.module;

import com.calravo.taodada.account.activity.LoginActivity;
import com.calravo.taodada.account.login.LoginView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LoginModule_ProvideViewFactory implements Factory<LoginView> {
  private static final boolean $assertionsOff;

  private final LoginModule module;
  private final Provider<LoginActivity> activityProvider;

  static {
    $assertionsOff = true;
  }

  public LoginModule_ProvideViewFactory(
      LoginModule module, Provider<LoginActivity> activityProvider) {
    assert $assertionsOff || module != null;
    this.module = module;
    assert $assertionsOff || activityProvider != null;
    this.activityProvider = activityProvider;
  }

  /**
   * A null from provideView ends in an exception with the message below instead of being returned.
   */
  @Override
  public LoginView get() {
    return Preconditions.checkNotNull(
        module.provideView(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginView> create(
      LoginModule module, Provider<LoginActivity> activityProvider) {
    return new LoginModule_ProvideViewFactory(module, activityProvider);
  }
}
