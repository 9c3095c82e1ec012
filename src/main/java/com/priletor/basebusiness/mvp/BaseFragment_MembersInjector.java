/*
 * Assigns a BaseFragment's presenter and cacheManager, each with one get() from its own provider.
 * injectCacheManager takes a raw BaseFragment, so it fits any presenter type, and the private
 * constructor leaves the class with static use only.
 */
package com.priletor.basebusiness.mvp;

import com.priletor.core.mvp.base.MvpDelegate;
import com.priletor.core.preference.PreferenceStore;

import javax.inject.Provider;

/**
 * Generated-injector helper for BaseFragment's presenter and preference store.
 */
public final class BaseFragment_MembersInjector {

  private BaseFragment_MembersInjector() {
  }

  public static <P extends MvpDelegate> void injectPresenter(
      BaseFragment<P> instance, Provider<P> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }

  public static void injectCacheManager(
      BaseFragment instance, Provider<PreferenceStore> cacheManagerProvider) {
    instance.cacheManager = cacheManagerProvider.get();
  }
}
