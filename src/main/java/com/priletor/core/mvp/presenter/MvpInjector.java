/*
 * Sets BasePresenter's package-private mContext from a Provider. The class sits in the presenter's
 * package because only code in that package can write the field.
 */
package com.priletor.core.mvp.presenter;

import android.content.Context;

import javax.inject.Provider;

/**
 * Generated-injector helper for BasePresenter's package-private state.
 */
public final class MvpInjector {

    private MvpInjector() {
    }

    public static void injectContext(BasePresenter instance, Provider<Context> contextProvider) {
        instance.mContext = contextProvider.get();
    }

    /**
     * Just delegates to injectContext, since the context is the only member written here.
     */
    public static void inject(BasePresenter instance, Provider<Context> contextProvider) {
        injectContext(instance, contextProvider);
    }
}
