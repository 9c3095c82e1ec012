/*
 * Injects a HomeTabModel. The context goes through the shared MVP helper, while the Retrofit
 * factory is read from its provider and written straight into the model's package-private
 * retrofitClient field.
 */
package com.calravo.taodada.home.model;

import android.content.Context;

import com.priletor.core.mvp.presenter.MvpInjector;
import com.priletor.core.network.retrofit.RetrofitFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeTabModelMembersInjector implements MembersInjector<HomeTabModel> {
  private static final boolean $assertionsDisabled = true;

  private final Provider<Context> contextProvider;

  private final Provider<RetrofitFactory> retrofitProvider;

  public HomeTabModelMembersInjector(
          Provider<Context> contextProvider, 
          Provider<RetrofitFactory> retrofitProvider) {
    // The assertion flag is a constant true, so these checks are skipped and null providers are
    // stored as they are.
    if (!$assertionsDisabled && contextProvider == null) {
      throw new AssertionError();
    }
    this.contextProvider = contextProvider;
    if (!$assertionsDisabled && retrofitProvider == null) {
      throw new AssertionError();
    }
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<HomeTabModel> create(
      Provider<Context> contextProvider, 
      Provider<RetrofitFactory> retrofitProvider) {
    return new HomeTabModelMembersInjector(contextProvider, retrofitProvider);
  }

  @Override
  public void injectMembers(HomeTabModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    MvpInjector.injectContext(instance, contextProvider);
    // get() is called on every injection, so each model receives whatever the provider yields at
    // that moment.
    instance.retrofitClient = retrofitProvider.get();
  }
}
