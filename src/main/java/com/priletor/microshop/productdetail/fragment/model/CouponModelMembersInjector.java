/*
 * Fills a CouponModel's inherited dependencies from three providers: a Context, a RetrofitFactory
 * for the network client and a PreferenceStore for the cache manager. injectMembers forwards to
 * injectModel. injectModel rejects a null instance, then hands each provider to a helper in the
 * fixed order context, network client, cache manager.
 */
package com.priletor.microshop.productdetail.fragment.model;

import android.content.Context;

import com.priletor.basebusiness.mvp.PresenterMembersInjector;
import com.priletor.core.mvp.presenter.MvpInjector;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.core.preference.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CouponModelMembersInjector implements MembersInjector<CouponModel> {
  private final Provider<Context> contextProvider;

  private final Provider<RetrofitFactory> retrofitProvider;

  private final Provider<PreferenceStore> repositoryProvider;

  public CouponModelMembersInjector(
      Provider<Context> contextProvider,
      Provider<RetrofitFactory> retrofitProvider,
      Provider<PreferenceStore> repositoryProvider) {
    // These null checks are assertions, active only when assertions are enabled; otherwise a null
    // provider is stored unchecked.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<CouponModel> create(
      Provider<Context> contextProvider,
      Provider<RetrofitFactory> retrofitProvider,
      Provider<PreferenceStore> repositoryProvider) {
    return new CouponModelMembersInjector(contextProvider, retrofitProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(CouponModel instance) {
    injectModel(instance);
  }

  public void injectModel(CouponModel instance) {
    // A null instance fails at once with a NullPointerException, before any provider is passed on.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    MvpInjector.injectContext(instance, contextProvider);
    PresenterMembersInjector.injectNetworkClient(instance, retrofitProvider);
    PresenterMembersInjector.injectCacheManager(instance, repositoryProvider);
  }

}
