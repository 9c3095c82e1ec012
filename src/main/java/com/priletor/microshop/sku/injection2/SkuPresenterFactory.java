/*
 * Builds SkuPresenter instances for Dagger. Each get or newInstance call creates a new
 * SkuPresenter, passes it through the stored members injector, and returns the result.
 */
package com.priletor.microshop.sku.injection2;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SkuPresenterFactory implements Factory {
    /**
     * Because this is true, the constructor's null check never throws and a null injector is
     * stored as given.
     */
    private static final boolean assertionsOff = true;
    private final MembersInjector<SkuPresenter> provider;

    @Override
    public Object get() {
        return newInstance();
    }

    public SkuPresenterFactory(MembersInjector<SkuPresenter> provider) {
        if (!assertionsOff && provider == null) {
            throw new AssertionError();
        }
        this.provider = provider;
    }

    public SkuPresenter newInstance() {
        return MembersInjectors.injectMembers(this.provider, new SkuPresenter());
    }

    public static Factory<SkuPresenter> create(MembersInjector<SkuPresenter> provider) {
        return new SkuPresenterFactory(provider);
    }
}
