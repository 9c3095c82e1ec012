/*
 * Fills an SkuPresenter's injected members from four providers given at construction. create or
 * the constructor stores the providers. inject then hands each one to a static helper that writes
 * the matching member: the view, then the SkuCartPresenter through injectPresenter, then the
 * context, then the preference store. injectMembers is the untyped entry point and casts its
 * argument to SkuPresenter, so any other object raises ClassCastException.
 */
package com.priletor.microshop.sku.injection2;

import android.content.Context;

import com.priletor.basebusiness.mvp.PresenterInjector;
import com.priletor.core.mvp.base.MvpDelegateMembersInjector;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.microshop.sku.mvp.SkuCartPresenter;
import com.priletor.microshop.sku.view.SkuContract.SkuPresenterView;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SkuPresenterMembersInjector implements MembersInjector {
    private static final boolean assertionsOff = true;
    private final Provider<Context> contextProvider;
    private final Provider<PreferenceStore> coreProvider;
    private final Provider<SkuCartPresenter> modelProvider;
    private final Provider<SkuPresenterView> viewProvider;

    @Override
    public void injectMembers(Object x0) {
        inject((SkuPresenter) x0);
    }

    public SkuPresenterMembersInjector(Provider<SkuPresenterView> viewProvider, Provider<SkuCartPresenter> modelProvider, Provider<Context> contextProvider, Provider<PreferenceStore> coreProvider) {
        // With assertionsOff true, every condition in this chain holds. All four providers are
        // stored as given, nulls included, and none of the AssertionError throws runs.
        if (assertionsOff || viewProvider != null) {
            this.viewProvider = viewProvider;
            if (assertionsOff || modelProvider != null) {
                this.modelProvider = modelProvider;
                if (assertionsOff || contextProvider != null) {
                    this.contextProvider = contextProvider;
                    if (assertionsOff || coreProvider != null) {
                        this.coreProvider = coreProvider;
                        return;
                    }
                    throw new AssertionError();
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static MembersInjector<SkuPresenter> create(Provider<SkuPresenterView> viewProvider, Provider<SkuCartPresenter> modelProvider, Provider<Context> contextProvider, Provider<PreferenceStore> coreProvider) {
        return new SkuPresenterMembersInjector(viewProvider, modelProvider, contextProvider, coreProvider);
    }

    public void inject(SkuPresenter instance) {
        // A null target fails here, before any of the four injections starts.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The SkuCartPresenter provider goes to injectPresenter. The preference store goes through
        // PresenterInjector rather than MvpDelegateMembersInjector.
        MvpDelegateMembersInjector.injectView(instance, this.viewProvider);
        MvpDelegateMembersInjector.injectPresenter(instance, this.modelProvider);
        MvpDelegateMembersInjector.injectContext(instance, this.contextProvider);
        PresenterInjector.injectPreferenceStore(instance, this.coreProvider);
    }
}
