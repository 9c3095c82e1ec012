/*
 * Provides HomeContract.HomeTabListView on each get call by asking fragmentProvider for a
 * HomeFragment and passing it through HomeModule.provideHomeView, which returns that same
 * fragment. A null result makes Preconditions.checkNotNull throw a NullPointerException with the
 * given message, so get never returns null. create is a static shortcut for the constructor.
 */
package com.calravo.taodada.home.di.module;

import com.calravo.taodada.home.HomeFragment;
import com.calravo.taodada.home.view.HomeContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HomeModule_ProvideHomeViewFactory implements Factory<HomeContract.HomeTabListView> {
  private final HomeModule module;

  private final Provider<HomeFragment> fragmentProvider;

  public HomeModule_ProvideHomeViewFactory(
      HomeModule module, Provider<HomeFragment> fragmentProvider) {
    assert module != null;
    this.module = module;
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public HomeContract.HomeTabListView get() {  
    return Preconditions.checkNotNull(
        module.provideHomeView(fragmentProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HomeContract.HomeTabListView> create(
      HomeModule module, Provider<HomeFragment> fragmentProvider) {
    return new HomeModule_ProvideHomeViewFactory(module, fragmentProvider);
  }
}
