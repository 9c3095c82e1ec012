/*
 * Sets BottomTabManager's package-visible context and storage fields directly from two providers.
 * injectMembers sets both at once; the static helpers set one at a time.
 */
package com.calravo.taodada.main.presenter;

import android.content.Context;

import com.priletor.core.preference.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BottomTabManager_MembersInjector implements MembersInjector<BottomTabManager> {
  private Provider<Context> contextProvider;

  private Provider<PreferenceStore> storageProvider;

  @Override
  public void injectMembers(BottomTabManager instance) {
    injectFields(instance);
  }


  public void injectFields(BottomTabManager instance) {

    // A null target is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Storage must be set before any BottomTabManager call that reads settings, because
    // getSettings reads from it.
    instance.context = contextProvider.get();
    instance.storage = storageProvider.get();
  }

  public static void injectContext(BottomTabManager instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  public static void injectStorage(
      BottomTabManager instance, Provider<PreferenceStore> storageProvider) {
    instance.storage = storageProvider.get();
  }
}
