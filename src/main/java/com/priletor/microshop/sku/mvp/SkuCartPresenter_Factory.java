/*
 * Creates SkuCartPresenter instances for the dependency graph. Each get() builds a new presenter
 * and runs the members injector on it before returning it, so no instance is shared between calls.
 */
package com.priletor.microshop.sku.mvp;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SkuCartPresenter_Factory implements Factory<SkuCartPresenter> {
    private final MembersInjector<SkuCartPresenter> provider;

    public SkuCartPresenter_Factory(MembersInjector<SkuCartPresenter> provider) {
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public SkuCartPresenter get() {
        return provideCartPresenter();
    }

    public SkuCartPresenter provideCartPresenter() {
        // The presenter returned is the one just constructed, after the injector has run on it.
        return (SkuCartPresenter) MembersInjectors.injectMembers(this.provider, new SkuCartPresenter());
    }

    public static Factory<SkuCartPresenter> create(MembersInjector<SkuCartPresenter> provider) {
        return new SkuCartPresenter_Factory(provider);
    }
}
