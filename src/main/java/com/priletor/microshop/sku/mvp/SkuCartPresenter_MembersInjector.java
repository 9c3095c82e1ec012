/*
 * Fills a SkuCartPresenter's framework fields from three providers. MvpInjector sets the Android
 * Context. PresenterMembersInjector sets the network client from the RetrofitFactory provider and
 * the cache manager from the PreferenceStore provider. injectMembers delegates to injectFields,
 * which rejects null and then runs these three steps in a fixed order.
 */
package com.priletor.microshop.sku.mvp;

import android.content.Context;

import com.priletor.basebusiness.mvp.PresenterMembersInjector;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.core.mvp.presenter.MvpInjector;
import com.priletor.core.network.retrofit.RetrofitFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SkuCartPresenter_MembersInjector implements MembersInjector<SkuCartPresenter> {
    private final Provider<Context> contextProvider;
    private final Provider<PreferenceStore> dataProvider;
    private final Provider<RetrofitFactory> retrofitProvider;

    /**
     * Arguments come in the order context, retrofit, data, unlike the field order. The asserts
     * check for null only when JVM assertions are enabled.
     */
    public SkuCartPresenter_MembersInjector(Provider<Context> contextProvider, Provider<RetrofitFactory> retrofitProvider, Provider<PreferenceStore> dataProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
        assert dataProvider != null;
        this.dataProvider = dataProvider;
    }

    /**
     * Static entry point that stores the three providers without reading them.
     */
    public static MembersInjector<SkuCartPresenter> create(Provider<Context> contextProvider, Provider<RetrofitFactory> retrofitProvider, Provider<PreferenceStore> dataProvider) {
        return new SkuCartPresenter_MembersInjector(contextProvider, retrofitProvider, dataProvider);
    }

    @Override
    public void injectMembers(SkuCartPresenter instance) {
        injectFields(instance);
    }

    public void injectFields(SkuCartPresenter instance) {
        // A null instance fails here with an explicit message rather than inside one of the
        // helpers.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The Context is set first, then the network client, then the cache manager.
        MvpInjector.injectContext(instance, this.contextProvider);
        PresenterMembersInjector.injectNetworkClient(instance, this.retrofitProvider);
        PresenterMembersInjector.injectCacheManager(instance, this.dataProvider);
    }
}
