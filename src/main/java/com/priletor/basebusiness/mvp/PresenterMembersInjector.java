/*
 * Dependency-injection helper that fills a RequestPresenter's context, network client and
 * preference store from three providers. injectMembers accepts any object and casts it, so an
 * object that is not a RequestPresenter fails with ClassCastException. The static methods each set
 * one field, for callers that inject fields separately.
 */
package com.priletor.basebusiness.mvp;

import android.content.Context;

import com.priletor.basebusiness.domain.base.BaseResponse;
import com.priletor.core.mvp.presenter.MvpInjector;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.core.preference.PreferenceStore;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PresenterMembersInjector<L extends RequestContract.Callback<R>, R extends BaseResponse> implements
        MembersInjector {


    private Provider<Context> contextProvider;

    private Provider<RetrofitFactory> networkClientProvider;

    private Provider<PreferenceStore> cacheManagerProvider;

    public PresenterMembersInjector(Provider<Context> contextProvider, Provider<RetrofitFactory> networkClientProvider,
            Provider<PreferenceStore> cacheManagerProvider) {
        this.contextProvider = contextProvider;
        this.networkClientProvider = networkClientProvider;
        this.cacheManagerProvider = cacheManagerProvider;
    }

    @Override
    public void injectMembers(Object presenter) {
        injectPresenter((RequestPresenter<L,R>) presenter);
    }

    public  void injectPresenter(RequestPresenter<L,R> presenter) {
        // A null presenter is rejected with NullPointerException before any provider is asked.
        if (presenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each call asks the providers again, so whether presenters share one client or store
            // depends on how the providers are scoped.
            MvpInjector.injectContext(presenter, this.contextProvider);
            presenter.networkClient = this.networkClientProvider.get();
            presenter.cacheManager = this.cacheManagerProvider.get();
        }
    }


    /**
     * Calls provider.get() once and assigns the result; a null presenter throws
     * NullPointerException.
     */
    public static <L extends RequestContract.Callback<R>, R extends BaseResponse> void injectNetworkClient(RequestPresenter<L,R> presenter, Provider<RetrofitFactory> provider) {
        presenter.networkClient = provider.get();
    }

    public static <L extends RequestContract.Callback<R>, R extends BaseResponse> void injectCacheManager(RequestPresenter<L,R> presenter, Provider<PreferenceStore> provider) {
        presenter.cacheManager = provider.get();
    }



}
