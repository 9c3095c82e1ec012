/*
 * Builds SkuActivity instances for Dagger. Each get or newInstance call creates a new SkuActivity,
 * passes it through the stored members injector, and returns the result.
 */
package com.priletor.microshop.sku.injection2;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SkuActivityFactory implements Factory {
    /**
     * Because this is true, the constructor's null check never throws and a null injector is
     * stored as given.
     */
    private static final boolean assertionsOff = true;
    private final MembersInjector<SkuActivity> provider;

    @Override
    public Object get() {
        return newInstance();
    }

    public SkuActivityFactory(MembersInjector<SkuActivity> provider) {
        if (!assertionsOff && provider == null) {
            throw new AssertionError();
        }
        this.provider = provider;
    }

    public SkuActivity newInstance() {
        return MembersInjectors.injectMembers(this.provider, new SkuActivity());
    }

    public static Factory<SkuActivity> create(MembersInjector<SkuActivity> provider) {
        return new SkuActivityFactory(provider);
    }
}
