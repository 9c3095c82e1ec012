/*
 * Assigns a BaseResponsePresenter's cacheManager with one provider get() per call; the private
 * constructor leaves injectPreferenceStore as the only entry point.
 */
package com.priletor.basebusiness.mvp;

import com.priletor.core.preference.PreferenceStore;

import javax.inject.Provider;

/**
 * Generated-injector helper for BaseResponsePresenter's preference store.
 */
public final class PresenterInjector {

  private PresenterInjector() {
  }

  public static void injectPreferenceStore(
      BaseResponsePresenter instance, Provider<PreferenceStore> cacheManagerProvider) {
    instance.cacheManager = cacheManagerProvider.get();
  }
}
