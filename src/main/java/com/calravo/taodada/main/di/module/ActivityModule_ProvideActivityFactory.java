/*
 * Dagger factory that yields a MainView by asking the activity provider for a MainActivity and
 * passing it through ActivityModule.provideActivity. Each get call repeats that lookup, so this
 * factory caches no instance.
 */
package com.calravo.taodada.main.di.module;

import com.calravo.taodada.main.MainActivity;
import com.calravo.taodada.main.tab.MainView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideActivityFactory implements Factory<MainView> {

  private final ActivityModule module;
  private final Provider<MainActivity> activityProvider;

  @Override
  public MainView get() {
    return provideActivity();
  }

  public ActivityModule_ProvideActivityFactory(ActivityModule module, Provider<MainActivity> activityProvider) {

    assert module != null;
    this.module = module;

    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public MainView provideActivity() {
    // If the module returns null, this throws a NullPointerException with the message below
    // instead of handing null to the caller.
    return Preconditions.checkNotNull(
        module.provideActivity(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainView> create(
      ActivityModule module, Provider<MainActivity> activityProvider) {
    return new ActivityModule_ProvideActivityFactory(module, activityProvider);
  }

}
