/*
 * Assigns a BaseResponsePresenter's cacheManager with one provider get(). injectData does the same
 * work as PresenterInjector.injectPreferenceStore, and the class has static use only.
 */
package com.priletor.basebusiness.mvp;

import com.priletor.core.preference.PreferenceStore;

import javax.inject.Provider;

/**
 * Generated-injector helper for BaseResponsePresenter's preference store.
 */
public final class BaseResponsePresenterMembersInjector {

  private BaseResponsePresenterMembersInjector() {
  }

  public static void injectData(
      BaseResponsePresenter instance, Provider<PreferenceStore> cacheManagerProvider) {
    instance.cacheManager = cacheManagerProvider.get();
  }
}
