/*
 * Fills a ProductCommentModel's inherited dependencies from three providers: a Context, a
 * RetrofitFactory used for the network client and a PreferenceStore used for the cache manager.
 * injectMembers delegates to injectModel. injectModel refuses a null instance and then passes each
 * provider to a helper, always in the order context, network client, cache manager.
 */
package com.priletor.microshop.productdetail.fragment.model.comment;

import android.content.Context;

import com.priletor.basebusiness.mvp.PresenterMembersInjector;
import com.priletor.core.mvp.presenter.MvpInjector;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.core.preference.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductCommentModelMembersInjector implements MembersInjector<ProductCommentModel> {
  private final Provider<Context> contextProvider;

  private final Provider<RetrofitFactory> retrofitProvider;

  private final Provider<PreferenceStore> repositoryProvider;

  public ProductCommentModelMembersInjector(
      Provider<Context> contextProvider,
      Provider<RetrofitFactory> retrofitProvider,
      Provider<PreferenceStore> repositoryProvider) {
    // These checks are assertions and run only when assertions are enabled; otherwise a null
    // provider is kept unchecked.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ProductCommentModel> create(
      Provider<Context> contextProvider,
      Provider<RetrofitFactory> retrofitProvider,
      Provider<PreferenceStore> repositoryProvider) {
    return new ProductCommentModelMembersInjector(contextProvider, retrofitProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(ProductCommentModel instance) {
    injectModel(instance);
  }

  public void injectModel(ProductCommentModel instance) {
    // A null instance throws a NullPointerException before any provider is handed on.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    MvpInjector.injectContext(instance, contextProvider);
    PresenterMembersInjector.injectNetworkClient(instance, retrofitProvider);
    PresenterMembersInjector.injectCacheManager(instance, repositoryProvider);
  }

}
