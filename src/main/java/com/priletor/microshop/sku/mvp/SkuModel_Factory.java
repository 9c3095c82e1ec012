/*
 * Creates SkuModel instances for the dependency graph. Every get() constructs a fresh SkuModel and
 * passes it through the members injector, so callers never share an instance.
 */
package com.priletor.microshop.sku.mvp;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SkuModel_Factory implements Factory<SkuModel> {
    private final MembersInjector<SkuModel> modelProvider;

    public SkuModel_Factory(MembersInjector<SkuModel> modelProvider) {
        assert modelProvider != null;
        this.modelProvider = modelProvider;
    }

    @Override
    public SkuModel get() {
        return provideModel();
    }

    public SkuModel provideModel() {
        // injectMembers hands back the same new SkuModel once the injector has filled it.
        return (SkuModel) MembersInjectors.injectMembers(this.modelProvider, new SkuModel());
    }

    public static Factory<SkuModel> create(MembersInjector<SkuModel> modelProvider) {
        return new SkuModel_Factory(modelProvider);
    }
}
