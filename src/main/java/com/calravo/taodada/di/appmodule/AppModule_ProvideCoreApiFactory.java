/*
 * Provides the PreferenceStore by calling AppModule.provideCoreApi, which returns NetworkManager's
 * storage instance. The Context argument is fetched from its provider on each call even though
 * provideCoreApi does not use it. A null result is turned into an exception.
 */
package com.calravo.taodada.di.appmodule;

import android.content.Context;

import com.priletor.core.preference.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppModule_ProvideCoreApiFactory
        implements Factory<PreferenceStore> {
    private static final boolean $assertionsOff;

    private final AppModule module;
    private final Provider<Context> contextProvider;

    static {
        $assertionsOff = true;
    }

    public AppModule_ProvideCoreApiFactory(AppModule module,
                                                     Provider<Context> contextProvider) {
        assert $assertionsOff || module != null;
        this.module = module;
        assert $assertionsOff || contextProvider != null;
        this.contextProvider = contextProvider;
    }

    /**
     * contextProvider.get() runs first, so a failure in building the Context stops this call
     * before the storage is read.
     */
    @Override
    public PreferenceStore get() {

        return Preconditions.checkNotNull(
                module.provideCoreApi(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PreferenceStore> create(
            AppModule module, Provider<Context> contextProvider) {
        return new AppModule_ProvideCoreApiFactory(
                module, contextProvider);
    }
}
