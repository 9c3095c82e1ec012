package com.calravo.taodada.main.presenter;

import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.core.preference.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills CartNumPresenter's package-visible retrofit and storage fields from their providers.
 */
public final class CartNumPresenter_MembersInjector implements MembersInjector<CartNumPresenter> {

  private final Provider<RetrofitFactory> retrofitProvider;
  private final Provider<PreferenceStore> storageProvider;

  @Override
  public void injectMembers(CartNumPresenter instance) {
    injectFields(instance);
  }

  public CartNumPresenter_MembersInjector(
      Provider<RetrofitFactory> retrofitProvider,
      Provider<PreferenceStore> storageProvider) {

    // Providers are required; the assertions only fire when JVM assertions are enabled.
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  public static MembersInjector<CartNumPresenter> create(
      Provider<RetrofitFactory> retrofitProvider, Provider<PreferenceStore> storageProvider) {
    return new CartNumPresenter_MembersInjector(retrofitProvider, storageProvider);
  }

  /**
   * A null instance throws. Each provider's get() is called once per injection, so scoping decides
   * whether instances are shared.
   */
  public void injectFields(CartNumPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
    instance.storage = storageProvider.get();
  }

}
