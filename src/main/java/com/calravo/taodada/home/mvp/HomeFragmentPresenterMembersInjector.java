/*
 * Fills a HomeFragmentPresenter's inherited fields from four providers: the view, the
 * HomeTabModel, the Android Context and a PreferenceStore. The constructor and create only keep
 * the providers. injectMembers applies them to a given presenter through the static setters of
 * MvpDelegateMembersInjector and PresenterInjector. HomeFragmentPresenterFactory runs an injector
 * of this type on each new presenter.
 */
package com.calravo.taodada.home.mvp;

import android.content.Context;

import com.priletor.basebusiness.mvp.PresenterInjector;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.core.mvp.base.MvpDelegateMembersInjector;
import com.calravo.taodada.home.model.HomeTabModel;
import com.calravo.taodada.home.view.HomeContract;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HomeFragmentPresenterMembersInjector
    implements MembersInjector<HomeFragmentPresenter> {
  private final Provider<HomeContract.HomeTabListView> viewProvider;

  private final Provider<HomeTabModel> modelProvider;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the PreferenceStore that is passed to injectPreferenceStore.
   */
  private final Provider<PreferenceStore> statsProvider;

  public HomeFragmentPresenterMembersInjector(
      Provider<HomeContract.HomeTabListView> viewProvider, 
      Provider<HomeTabModel> modelProvider, 
      Provider<Context> contextProvider, 
      Provider<PreferenceStore> statsProvider) {  
    // These asserts check for null only when assertions are enabled; otherwise a null provider is
    // stored as given.
    assert viewProvider != null;
    this.viewProvider = viewProvider;   
    assert modelProvider != null;
    this.modelProvider = modelProvider;   
    assert contextProvider != null;
    this.contextProvider = contextProvider;   
    assert statsProvider != null;
    this.statsProvider = statsProvider;
  }

  public static MembersInjector<HomeFragmentPresenter> create(
      Provider<HomeContract.HomeTabListView> viewProvider, 
      Provider<HomeTabModel> modelProvider, 
      Provider<Context> contextProvider, 
      Provider<PreferenceStore> statsProvider) {
    return new HomeFragmentPresenterMembersInjector(
        viewProvider, modelProvider, contextProvider, statsProvider);
  }

  @Override
  public void injectMembers(HomeFragmentPresenter instance) {
    // Null is rejected before any setter runs, so no field is set partway.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    MvpDelegateMembersInjector.injectView(instance, viewProvider);
    // The HomeTabModel provider is handed to injectPresenter, not to a model setter.
    MvpDelegateMembersInjector.injectPresenter(instance, modelProvider);
    MvpDelegateMembersInjector.injectContext(instance, contextProvider);
    PresenterInjector.injectPreferenceStore(instance, statsProvider);
  }
}
