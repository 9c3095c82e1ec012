/*
 * Dagger members injector for QrDataModel. injectMembers and injectModel do the same work: they
 * reject a null instance with a NullPointerException, hand the context provider to MvpInjector,
 * then assign the package-private retrofit field from its provider.
 */
package com.priletor.microshop.productdetail.activity.model;

import android.content.Context;

import com.priletor.core.mvp.presenter.MvpInjector;
import com.priletor.core.network.retrofit.RetrofitFactory;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class QrDataModelMembersInjector implements MembersInjector<QrDataModel> {
  private final Provider<Context> contextProvider;
  private final Provider<RetrofitFactory> retrofitProvider;

  public QrDataModelMembersInjector(
      Provider<Context> contextProvider, Provider<RetrofitFactory> retrofitProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails at its first get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<QrDataModel> create(
      Provider<Context> contextProvider, Provider<RetrofitFactory> retrofitProvider) {
    return new QrDataModelMembersInjector(contextProvider, retrofitProvider);
  }

  @Override
  public void injectMembers(QrDataModel instance) {
    if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
    } else {
    MvpInjector.injectContext(instance, contextProvider);
      // get() is called on each injection, so models share one RetrofitFactory only if the
      // provider returns a shared instance.
      instance.retrofit = retrofitProvider.get();
    }
  }

  public void injectModel(QrDataModel instance) {
    if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
    } else {
    MvpInjector.injectContext(instance, contextProvider);
      instance.retrofit = retrofitProvider.get();
    }
  }
}
