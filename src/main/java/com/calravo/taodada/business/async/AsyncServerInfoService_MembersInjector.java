/*
 * Copies a RetrofitFactory from a Provider into the package-visible retrofit field of
 * AsyncServerInfoService, following Dagger's MembersInjector contract.
 */
package com.calravo.taodada.business.async;

import com.priletor.core.network.retrofit.RetrofitFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AsyncServerInfoService_MembersInjector implements MembersInjector<AsyncServerInfoService> {
  
  private final Provider<RetrofitFactory> retrofitProvider;

  public AsyncServerInfoService_MembersInjector(Provider<RetrofitFactory> retrofitProvider) {
    // The assert runs only when JVM assertions are enabled; otherwise a null provider is accepted
    // here and fails later, in injectMembers.
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public void injectMembers(AsyncServerInfoService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  public static MembersInjector<AsyncServerInfoService> create(Provider<RetrofitFactory> retrofitProvider) {
    
    return new AsyncServerInfoService_MembersInjector(retrofitProvider);
  }
}
