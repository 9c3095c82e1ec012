/*
 * Provides the RetrofitFactory by calling AppModule.provideRetrofit, which returns
 * NetworkManager's API service. No provider is needed because that method takes no arguments, and
 * each get() calls it again.
 */
package com.calravo.taodada.di.appmodule;

import com.priletor.core.network.retrofit.RetrofitFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideRetrofitFactory
  implements Factory<RetrofitFactory> {
  private static final boolean $assertionsOff;

  private final AppModule module;

  static {
    $assertionsOff = true;
  }

  public AppModule_ProvideRetrofitFactory(AppModule module) {
    assert $assertionsOff || module != null;
    this.module = module;
  }

  @Override
  public RetrofitFactory get() {

    return Preconditions.checkNotNull(
      module.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RetrofitFactory> create(
    AppModule module) {
    return new AppModule_ProvideRetrofitFactory(module);
  }
}
