/*
 * Fills a MainFragment's dependencies from two providers. The inherited BottomTabManager fields
 * are set through that class's injector, and then this class's own context5 and storage2 fields.
 */
package com.calravo.taodada;

import android.content.Context;

import com.priletor.core.preference.PreferenceStore;
import com.calravo.taodada.main.presenter.BottomTabManager_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainFragmentMembersInjector implements MembersInjector<MainFragment> {
  private final Provider<Context> contextProvider;

  private final Provider<PreferenceStore> storageProvider;

  public MainFragmentMembersInjector(
      Provider<Context> contextProvider, Provider<PreferenceStore> storageProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  public static MembersInjector<MainFragment> create(
      Provider<Context> contextProvider, Provider<PreferenceStore> storageProvider) {
    return new MainFragmentMembersInjector(contextProvider, storageProvider);
  }

  @Override
  public void injectMembers(MainFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent's fields are filled first; get() is then called again on each provider for
    // context5 and storage2. Whether both fields hold the same object depends on the provider's
    // scope.
    BottomTabManager_MembersInjector.injectContext(instance, contextProvider);
    BottomTabManager_MembersInjector.injectStorage(instance, storageProvider);
    instance.context5 = contextProvider.get();
    instance.storage2 = storageProvider.get();
  }
}
