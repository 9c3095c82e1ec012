/*
 * Sets a BaseActivity's cacheManager with one provider get() per call; the private constructor
 * leaves the class with static use only.
 */
package com.priletor.basebusiness.mvp;

import com.priletor.core.preference.PreferenceStore;

import javax.inject.Provider;

/**
 * Generated-injector helper for BaseActivity's preference store.
 */
public final class BaseActivity_MembersInjector {

  private BaseActivity_MembersInjector() {
  }

  public static void injectCacheManager(
      BaseActivity instance, Provider<PreferenceStore> cacheManagerProvider) {
    instance.cacheManager = cacheManagerProvider.get();
  }
}
