/*
 * Dagger factory that produces the AdContract.AdView by passing the activity from
 * adActivityProvider to the module; get() resolves the provider again on every call and rejects a
 * null result.
 */
package com.calravo.taodada.ad.module;

import com.calravo.taodada.ad.AdActivity;
import com.calravo.taodada.ad.AdContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AdActivityModule_ProvideAdViewFactory implements Factory<AdContract.AdView> {
  private static final boolean assertionsDisabled = true;

  private final AdActivityModule module;

  private final Provider<AdActivity> adActivityProvider;

  public AdActivityModule_ProvideAdViewFactory(
      AdActivityModule module, Provider<AdActivity> adActivityProvider) {

    // assertionsDisabled is the constant true, so these checks never throw; a null module or
    // provider is stored and only fails when get() runs.
    if (!assertionsDisabled && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!assertionsDisabled && adActivityProvider == null) {
      throw new AssertionError();
    }
    this.adActivityProvider = adActivityProvider;
  }

  @Override
  public AdContract.AdView get() {
    // checkNotNull throws NullPointerException with this message if provideAdView returns null.
    return Preconditions.checkNotNull(
        module.provideAdView(adActivityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AdContract.AdView> create(
      AdActivityModule module, Provider<AdActivity> adActivityProvider) {
    return new AdActivityModule_ProvideAdViewFactory(module, adActivityProvider);
  }
}
