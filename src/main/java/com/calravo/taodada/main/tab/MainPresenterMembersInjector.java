/*
 * Fills a MainPresenter's dependencies from six providers. The MVP view, model presenter and
 * context go through MvpDelegateMembersInjector, the preference store through PresenterInjector,
 * and the cache store, cart loader and app config are assigned straight to the presenter's
 * package-private fields.
 */
package com.calravo.taodada.main.tab;

import android.content.Context;

import com.priletor.basebusiness.mvp.PresenterInjector;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.core.mvp.base.MvpDelegateMembersInjector;
import com.calravo.taodada.MainFragment;
import com.calravo.taodada.main.presenter.BlankPresenter;
import com.calravo.taodada.main.presenter.CartNumPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainPresenterMembersInjector implements MembersInjector<MainPresenter> {

  private final Provider<MainView> mainViewProvider;
  private final Provider<BlankPresenter> modelProvider;
  private final Provider<Context> contextProvider;

  private final Provider<PreferenceStore> cacheProvider;
  private final Provider<CartNumPresenter> cartLoaderProvider;
  private final Provider<MainFragment> appConfigProvider;

  /**
   * The asserts check the providers only when the JVM runs with assertions enabled.
   */
  public MainPresenterMembersInjector(Provider<MainView> mainViewProvider, Provider<BlankPresenter> modelProvider, Provider<Context> contextProvider, Provider<PreferenceStore> cacheProvider, Provider<CartNumPresenter> cartLoaderProvider, Provider<MainFragment> appConfigProvider) {  
    assert mainViewProvider != null;
    this.mainViewProvider = mainViewProvider;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;

    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert cartLoaderProvider != null;
    this.cartLoaderProvider = cartLoaderProvider;
    assert appConfigProvider != null;
    this.appConfigProvider = appConfigProvider;
  }

  public static MembersInjector<MainPresenter> create(Provider<MainView> mainViewProvider, Provider<BlankPresenter> modelProvider, Provider<Context> contextProvider, Provider<PreferenceStore> cacheProvider, Provider<CartNumPresenter> cartLoaderProvider, Provider<MainFragment> appConfigProvider) {  
    return new MainPresenterMembersInjector(mainViewProvider, modelProvider, contextProvider, cacheProvider, cartLoaderProvider, appConfigProvider);
  }

  @Override
  public void injectMembers(MainPresenter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base view, model and context are injected before the presenter-specific fields.
    MvpDelegateMembersInjector.injectView(instance, mainViewProvider);
    MvpDelegateMembersInjector.injectPresenter(instance, modelProvider);
    MvpDelegateMembersInjector.injectContext(instance, contextProvider);

    // cacheProvider is read twice, once here and once for cacheStore; whether both get the same
    // store depends on that provider.
    PresenterInjector.injectPreferenceStore(instance, cacheProvider);
    instance.cacheStore = cacheProvider.get();
    instance.cartLoader = cartLoaderProvider.get();
    instance.appConfig = appConfigProvider.get();
  }
}
