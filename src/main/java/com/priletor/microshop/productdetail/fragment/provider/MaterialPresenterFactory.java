/*
 * Supplies the material presenter view from MaterialFragmentModule, given the MaterialFragmentNew
 * taken from its provider. Each get call repeats both lookups, so this factory keeps no instance;
 * any sharing comes from the module or the provider.
 */
package com.priletor.microshop.productdetail.fragment.provider;

import com.priletor.microshop.productdetail.fragment.di.module.MaterialFragmentModule;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialContract;
import com.priletor.microshop.productdetail.fragment.view.MaterialFragmentNew;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MaterialPresenterFactory implements Factory<MaterialContract.View> {
  private final MaterialFragmentModule module;

  private final Provider<MaterialFragmentNew> fragmentProvider;

  public MaterialPresenterFactory(MaterialFragmentModule module, Provider<MaterialFragmentNew> fragmentProvider) {
    // Assertion checks take effect only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public MaterialContract.View get() {
    return providePresenter();
  }

  public MaterialContract.View providePresenter() {
    // If the module returns null, Preconditions throws a NullPointerException with this message
    // rather than handing null to the caller.
    return Preconditions.checkNotNull(
        module.providePresenter(fragmentProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MaterialContract.View> create(MaterialFragmentModule module,
            Provider<MaterialFragmentNew> fragmentProvider) {
    return new MaterialPresenterFactory(module, fragmentProvider);
  }

}
