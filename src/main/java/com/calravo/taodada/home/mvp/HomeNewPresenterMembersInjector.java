/*
 * Fills a HomeNewPresenter's inherited fields from four providers: the HomeTabFragmentView view,
 * the HomeBlankModel, the Android Context and a PreferenceStore. The constructor and create only
 * keep the providers. injectMembers applies them to a given presenter through the static setters
 * of MvpDelegateMembersInjector and PresenterInjector. HomeNewPresenterFactory runs an injector of
 * this type on each presenter it builds.
 */
package com.calravo.taodada.home.mvp;

import android.content.Context;

import com.priletor.basebusiness.mvp.PresenterInjector;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.core.mvp.base.MvpDelegateMembersInjector;
import com.calravo.taodada.home.model.HomeBlankModel;
import com.calravo.taodada.home.view.HomeViewContracts;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HomeNewPresenterMembersInjector implements MembersInjector<HomeNewPresenter> {
    private final Provider<HomeViewContracts.HomeTabFragmentView> viewProvider;

    private final Provider<HomeBlankModel> modelProvider;

    private final Provider<Context> contextProvider;

    /**
     * Supplies the PreferenceStore that is passed to injectPreferenceStore.
     */
    private final Provider<PreferenceStore> statsProvider;

    public HomeNewPresenterMembersInjector(
            Provider<HomeViewContracts.HomeTabFragmentView> viewProvider,
            Provider<HomeBlankModel> modelProvider,
            Provider<Context> contextProvider,
            Provider<PreferenceStore> statsProvider) {
        // These asserts check for null only when assertions are enabled; otherwise a null provider
        // is stored as given.
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert modelProvider != null;
        this.modelProvider = modelProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert statsProvider != null;
        this.statsProvider = statsProvider;
    }

    public static MembersInjector<HomeNewPresenter> create(
            Provider<HomeViewContracts.HomeTabFragmentView> viewProvider,
            Provider<HomeBlankModel> modelProvider,
            Provider<Context> contextProvider,
            Provider<PreferenceStore> statsProvider) {
        return new HomeNewPresenterMembersInjector(
                viewProvider, modelProvider, contextProvider, statsProvider);
    }

    @Override
    public void injectMembers(HomeNewPresenter instance) {
        // Null is rejected before any setter runs, so no field is set partway.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        MvpDelegateMembersInjector.injectView(instance, viewProvider);
        // The HomeBlankModel provider is handed to injectPresenter, not to a model setter.
        MvpDelegateMembersInjector.injectPresenter(instance, modelProvider);
        MvpDelegateMembersInjector.injectContext(instance, contextProvider);
        PresenterInjector.injectPreferenceStore(instance, statsProvider);
    }
}
