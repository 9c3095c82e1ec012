/*
 * Supplies the SkuPresenterView to the dependency graph by passing the SkuFragment from the
 * provider to the module's provideView. Each get() repeats the call, and no result is kept.
 */
package com.priletor.microshop.sku.injection;

import com.priletor.microshop.sku.di.module.SkuFragmentModule;
import com.priletor.microshop.sku.view.SkuFragment;
import com.priletor.microshop.sku.view.SkuContract.SkuPresenterView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SkuFragmentModule_ProvideViewFactory implements Factory<SkuPresenterView> {
    private final Provider<SkuFragment> fragmentProvider;
    private final SkuFragmentModule module;

    public SkuFragmentModule_ProvideViewFactory(SkuFragmentModule module, Provider<SkuFragment> fragmentProvider) {
        // The asserts only run with JVM assertions enabled, so a null argument may surface later
        // as a NullPointerException in provideFragmentView.
        assert module != null;
        this.module = module;
        assert fragmentProvider != null;
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public SkuPresenterView get() {
        return provideFragmentView();
    }

    public SkuPresenterView provideFragmentView() {
        // A null result from the module is turned into a NullPointerException carrying this
        // message instead of being returned.
        return (SkuPresenterView) Preconditions.checkNotNull(this.module.provideView((SkuFragment) this.fragmentProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Builds a factory around the module and provider; neither is used until get() is called.
     */
    public static Factory<SkuPresenterView> create(SkuFragmentModule module, Provider<SkuFragment> fragmentProvider) {
        return new SkuFragmentModule_ProvideViewFactory(module, fragmentProvider);
    }
}
