/*
 * Dagger members injector for ProductDetailModel, fed by three providers. injectMembers fills the
 * inherited context first, then the network client and cache manager, and finally the model's own
 * requestManager field. requestManagerProvider is used twice: it is handed to injectCacheManager,
 * and get() is also called on it for requestManager. Whether both receive the same PreferenceStore
 * depends on how that provider is scoped.
 */
package com.priletor.microshop.productdetail.activity.model;

import android.content.Context;

import com.priletor.basebusiness.mvp.PresenterMembersInjector;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.core.mvp.presenter.MvpInjector;
import com.priletor.core.network.retrofit.RetrofitFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductDetailModelMembersInjector
    implements MembersInjector<ProductDetailModel> {
  private final Provider<Context> contextProvider;
  private final Provider<RetrofitFactory> retrofitProvider;

  private final Provider<PreferenceStore> requestManagerProvider;

  public ProductDetailModelMembersInjector(
      Provider<Context> contextProvider,
      Provider<RetrofitFactory> retrofitProvider,
      Provider<PreferenceStore> requestManagerProvider) {
    // The asserts only act when assertions are enabled; if they are not, a null provider is stored
    // and only fails when injectMembers uses it.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
    assert requestManagerProvider != null;
    this.requestManagerProvider = requestManagerProvider;
  }

  public static MembersInjector<ProductDetailModel> create(
      Provider<Context> contextProvider,
      Provider<RetrofitFactory> retrofitProvider,
      Provider<PreferenceStore> requestManagerProvider) {
    return new ProductDetailModelMembersInjector(
        contextProvider, retrofitProvider, requestManagerProvider);
  }

  @Override
  public void injectMembers(ProductDetailModel instance) {
    // An explicit check, so a null instance fails here with a clear message whether or not
    // assertions are enabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    MvpInjector.injectContext(instance, contextProvider);
    PresenterMembersInjector.injectNetworkClient(instance, retrofitProvider);
    PresenterMembersInjector.injectCacheManager(instance, requestManagerProvider);
    // Works only because the injector is in the same package as ProductDetailModel, whose
    // requestManager field is package-private.
    instance.requestManager = requestManagerProvider.get();
  }
}
