/*
 * Fills a SplashPresenter's dependencies: the AdContract.AdView, an AdPresenter, the Android
 * Context and the PreferenceStore. Each comes from its own Provider, and injectMembers reads them
 * in that order and passes them to static helpers of the MVP delegate and presenter injectors.
 * SplashPresenter_Factory runs this on every new presenter; create() builds it from the four
 * providers.
 */
package com.calravo.taodada.ad.splash;

import android.content.Context;

import com.priletor.basebusiness.mvp.PresenterInjector;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.core.mvp.base.MvpDelegateMembersInjector;
import com.calravo.taodada.ad.AdContract;
import com.calravo.taodada.ad.presenter.AdPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SplashPresenter_MembersInjector implements MembersInjector<SplashPresenter> {
  private static final boolean assertionsDisabled = true;

  private final Provider<AdContract.AdView> adContractProvider;

  private final Provider<AdPresenter> adRepositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PreferenceStore> dataProvider;

  public SplashPresenter_MembersInjector(
      Provider<AdContract.AdView> adContractProvider,
      Provider<AdPresenter> adRepositoryProvider,
      Provider<Context> contextProvider,
      Provider<PreferenceStore> dataProvider) {

    // The assertionsDisabled constant is true, so a null provider passes these checks and is
    // stored as is.
    if (!assertionsDisabled && adContractProvider == null) {
      throw new AssertionError();
    }
    this.adContractProvider = adContractProvider;
    if (!assertionsDisabled && adRepositoryProvider == null) {
      throw new AssertionError();
    }
    this.adRepositoryProvider = adRepositoryProvider;
    if (!assertionsDisabled && contextProvider == null) {
      throw new AssertionError();
    }
    this.contextProvider = contextProvider;
    if (!assertionsDisabled && dataProvider == null) {
      throw new AssertionError();
    }
    this.dataProvider = dataProvider;
  }

  @Override
  public void injectMembers(SplashPresenter instance) {
    // A null instance is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get() is called once per injected instance, so scoping of the values depends
    // on the providers passed to create().
    MvpDelegateMembersInjector.injectView(instance, adContractProvider);
    MvpDelegateMembersInjector.injectPresenter(instance, adRepositoryProvider);
    MvpDelegateMembersInjector.injectContext(instance, contextProvider);
    PresenterInjector.injectPreferenceStore(instance, dataProvider);
  }

  public static MembersInjector<SplashPresenter> create(
      Provider<AdContract.AdView> adContractProvider,
      Provider<AdPresenter> adRepositoryProvider,
      Provider<Context> contextProvider,
      Provider<PreferenceStore> dataProvider) {
    return new SplashPresenter_MembersInjector(
        adContractProvider, adRepositoryProvider, contextProvider, dataProvider);
  }
}
