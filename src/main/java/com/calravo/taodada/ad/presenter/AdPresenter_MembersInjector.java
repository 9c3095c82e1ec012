/*
 * Fills an AdPresenter's dependencies after construction from three providers: the Android
 * Context, the RetrofitFactory and the PreferenceStore. injectMembers pulls one value from each
 * and hands it to static injector helpers. AdPresenter_Factory runs it on each new instance, and
 * create() is the static entry that wires the providers in.
 */
package com.calravo.taodada.ad.presenter;

import android.content.Context;

import com.priletor.basebusiness.mvp.PresenterMembersInjector;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.core.mvp.presenter.MvpInjector;
import com.priletor.core.network.retrofit.RetrofitFactory;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AdPresenter_MembersInjector implements MembersInjector<AdPresenter> {
  private static final boolean assertionsDisabled = true;

  private final Provider<Context> contextProvider;

  private final Provider<RetrofitFactory> retrofitProvider;

  private final Provider<PreferenceStore> dataProvider;

  public AdPresenter_MembersInjector(
      Provider<Context> contextProvider,
      Provider<RetrofitFactory> retrofitProvider,
      Provider<PreferenceStore> dataProvider) {

    // Guarded by assertionsDisabled, which is true, so a null provider is not rejected here.
    if (!assertionsDisabled && contextProvider == null) {
      throw new AssertionError();
    }
    this.contextProvider = contextProvider;
    if (!assertionsDisabled && retrofitProvider == null) {
      throw new AssertionError();
    }
    this.retrofitProvider = retrofitProvider;
    if (!assertionsDisabled && dataProvider == null) {
      throw new AssertionError();
    }
    this.dataProvider = dataProvider;
  }

  @Override
  public void injectMembers(AdPresenter instance) {
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The context goes in through the core MVP injector, the Retrofit factory as the network
    // client and the preference store as the cache manager, each provider queried once per call.
    MvpInjector.injectContext(instance, contextProvider);
    PresenterMembersInjector.injectNetworkClient(instance, retrofitProvider);
    PresenterMembersInjector.injectCacheManager(instance, dataProvider);
  }

  public static MembersInjector<AdPresenter> create(
      Provider<Context> contextProvider,
      Provider<RetrofitFactory> retrofitProvider,
      Provider<PreferenceStore> dataProvider) {
    return new AdPresenter_MembersInjector(contextProvider, retrofitProvider, dataProvider);
  }
}
