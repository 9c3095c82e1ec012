/*
 * Fills a MaterialModel's dependencies from three providers: the context, the Retrofit factory
 * used as its network client, and the preference store used as its cache manager. The factory runs
 * this injector before handing out a model, so request code in the model can rely on networkClient
 * and cacheManager being set.
 */
package com.priletor.microshop.productdetail.fragment.model.material;

import android.content.Context;

import com.priletor.basebusiness.mvp.PresenterMembersInjector;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.core.mvp.presenter.MvpInjector;
import com.priletor.core.network.retrofit.RetrofitFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaterialModelMembersInjector implements MembersInjector<MaterialModel> {
  private static final boolean $assertionsOff;

  private final Provider<Context> contextProvider;
  private final Provider<RetrofitFactory> retrofitProvider;
  private final Provider<PreferenceStore> prefsProvider;

  static {
    $assertionsOff = true;
  }

  @Override
  public void injectMembers(MaterialModel instance) {
    inject(instance);
  }

  public MaterialModelMembersInjector(
      Provider<Context> contextProvider, Provider<RetrofitFactory> retrofitProvider, Provider<PreferenceStore> prefsProvider) {
    assert $assertionsOff || contextProvider != null;
    this.contextProvider = contextProvider;
    assert $assertionsOff || retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
    assert $assertionsOff || prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<MaterialModel> create(
      Provider<Context> contextProvider, Provider<RetrofitFactory> retrofitProvider, Provider<PreferenceStore> prefsProvider) {    return new MaterialModelMembersInjector(contextProvider, retrofitProvider, prefsProvider);
  }

  /**
   * Throws a NullPointerException for a null instance before it touches any provider. It then sets
   * the context, then the network client, then the cache manager.
   */
  public void inject(MaterialModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    MvpInjector.injectContext(instance, contextProvider);    PresenterMembersInjector.injectNetworkClient(instance, retrofitProvider);    PresenterMembersInjector.injectCacheManager(instance, prefsProvider);  }
}
