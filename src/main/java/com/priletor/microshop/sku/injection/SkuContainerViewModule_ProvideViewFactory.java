/*
 * Supplies the SkuActivityView to the dependency graph by calling the module's provideView with
 * the SkuContainerActivity taken from the provider. Nothing is cached, so every get() asks the
 * provider and the module again.
 */
package com.priletor.microshop.sku.injection;

import com.priletor.microshop.sku.di.module.SkuContainerViewModule;
import com.priletor.microshop.sku.view.SkuContainerActivity;
import com.priletor.microshop.sku.view.activity.SkuActivityView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SkuContainerViewModule_ProvideViewFactory implements Factory<SkuActivityView> {
    private final Provider<SkuContainerActivity> activityProvider;
    private final SkuContainerViewModule module;

    public SkuContainerViewModule_ProvideViewFactory(SkuContainerViewModule module, Provider<SkuContainerActivity> activityProvider) {
        // These null checks run only when JVM assertions are enabled. Otherwise a null module or
        // provider fails later, inside provideView.
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public SkuActivityView get() {
        return provideView();
    }

    public SkuActivityView provideView() {
        // Preconditions.checkNotNull throws a NullPointerException with this message if the module
        // returns null, so callers never receive null.
        return (SkuActivityView) Preconditions.checkNotNull(this.module.provideView((SkuContainerActivity) this.activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry point that wraps the module and provider without calling either yet.
     */
    public static Factory<SkuActivityView> create(SkuContainerViewModule module, Provider<SkuContainerActivity> activityProvider) {
        return new SkuContainerViewModule_ProvideViewFactory(module, activityProvider);
    }
}
