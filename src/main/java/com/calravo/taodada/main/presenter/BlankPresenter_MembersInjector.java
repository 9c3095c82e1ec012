/*
 * Fills a BlankPresenter's injectable state from three providers: the Android context, the
 * Retrofit factory and the preference store. injectMembers and injectFields follow the same path.
 * They reject a null instance, then hand each provider to the static injection helpers of the core
 * MVP and base-business libraries, which decide how each value is stored on the presenter.
 */
package com.calravo.taodada.main.presenter;

import android.content.Context;

import com.priletor.basebusiness.mvp.PresenterMembersInjector;
import com.priletor.core.mvp.presenter.MvpInjector;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.core.preference.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BlankPresenter_MembersInjector implements MembersInjector<BlankPresenter> {

  private final Provider<Context> contextProvider;
  private final Provider<RetrofitFactory> retrofitProvider;
  private final Provider<PreferenceStore> storageProvider;

  @Override
  public void injectMembers(BlankPresenter instance) {
    injectFields(instance);
  }

  public BlankPresenter_MembersInjector(
      Provider<Context> contextProvider,
      Provider<RetrofitFactory> retrofitProvider,
      Provider<PreferenceStore> storageProvider) {

    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  public static MembersInjector<BlankPresenter> create(
      Provider<Context> contextProvider,
      Provider<RetrofitFactory> retrofitProvider,
      Provider<PreferenceStore> storageProvider) {
    return new BlankPresenter_MembersInjector(contextProvider, retrofitProvider, storageProvider);
  }

  public void injectFields(BlankPresenter instance) {
    // Fails fast with a NullPointerException, so a null presenter is never passed on to the
    // helpers below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself is passed, leaving the lookup to the helper; the order is context, then
    // network client, then cache.
    MvpInjector.injectContext(instance, contextProvider);
    PresenterMembersInjector.injectNetworkClient(instance, retrofitProvider);
    PresenterMembersInjector.injectCacheManager(instance, storageProvider);
  }

}
