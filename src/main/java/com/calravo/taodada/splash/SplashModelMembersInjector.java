package com.calravo.taodada.splash;

import android.content.Context;

import com.priletor.basebusiness.mvp.PresenterMembersInjector;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.core.mvp.presenter.MvpInjector;
import com.priletor.core.network.retrofit.RetrofitFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills a SplashModel through the base-class helpers: context first, then network client, then
 * cache manager.
 */
public final class SplashModelMembersInjector implements MembersInjector<SplashModel> {
  private static final boolean $assertionsDisabled = true;

  private final Provider<Context> contextProvider;

  private final Provider<RetrofitFactory> retrofitProvider;

  private final Provider<PreferenceStore> analyticsProvider;

  public SplashModelMembersInjector(
          Provider<Context> contextProvider,
          Provider<RetrofitFactory> retrofitProvider,
          Provider<PreferenceStore> analyticsProvider) {
    // All three checks are inert while $assertionsDisabled is true; a null provider only surfaces
    // when injectMembers uses it.
    if (!$assertionsDisabled && contextProvider == null) {
      throw new AssertionError();
    }
    this.contextProvider = contextProvider;
    if (!$assertionsDisabled && retrofitProvider == null) {
      throw new AssertionError();
    }
    this.retrofitProvider = retrofitProvider;
    if (!$assertionsDisabled && analyticsProvider == null) {
      throw new AssertionError();
    }
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<SplashModel> create(
          Provider<Context> contextProvider,
          Provider<RetrofitFactory> retrofitProvider,
  Provider<PreferenceStore> analyticsProvider) {
    return new SplashModelMembersInjector(contextProvider, retrofitProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(SplashModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    MvpInjector.injectContext(instance, contextProvider);
    PresenterMembersInjector.injectNetworkClient(instance, retrofitProvider);
    // The PreferenceStore from analyticsProvider goes in as the cache manager.
    PresenterMembersInjector.injectCacheManager(instance, analyticsProvider);
  }

}
