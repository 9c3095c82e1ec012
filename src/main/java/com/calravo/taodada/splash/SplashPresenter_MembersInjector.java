/*
 * Fills a constructed SplashPresenter with its dependencies from four providers. injectMembers
 * hands the view, model and context to the base MVP injector helpers and the preference store to
 * PresenterInjector. It then also assigns the package-visible storage field directly, which
 * startSplash reads for the cookie sync. The constructor's non-null checks are Java assertions, so
 * they run only when assertions are enabled.
 */
package com.calravo.taodada.splash;

import android.content.Context;

import com.priletor.basebusiness.mvp.PresenterInjector;
import com.priletor.core.mvp.base.MvpDelegateMembersInjector;
import com.priletor.core.preference.PreferenceStore;
import com.calravo.taodada.splash.contract.SplashView;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SplashPresenter_MembersInjector implements MembersInjector<SplashPresenter> {
  private final Provider<SplashView> viewProvider;
  private final Provider<SplashModel> presenterProvider;
  private final Provider<Context> contextProvider;
  private final Provider<PreferenceStore> storageProvider;

  public SplashPresenter_MembersInjector(Provider<SplashView> viewProvider, Provider<SplashModel> presenterProvider, Provider<Context> contextProvider, Provider<PreferenceStore> storageProvider) {
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  public static MembersInjector<SplashPresenter> create(Provider<SplashView> viewProvider, Provider<SplashModel> presenterProvider, Provider<Context> contextProvider, Provider<PreferenceStore> storageProvider) {
    return new SplashPresenter_MembersInjector(viewProvider, presenterProvider, contextProvider, storageProvider);
  }

  @Override
  public void injectMembers(SplashPresenter instance) {
    // A null target fails fast with a descriptive NullPointerException before any provider is
    // called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    MvpDelegateMembersInjector.injectView(instance, viewProvider);
    MvpDelegateMembersInjector.injectPresenter(instance, presenterProvider);
    MvpDelegateMembersInjector.injectContext(instance, contextProvider);
    PresenterInjector.injectPreferenceStore(instance, storageProvider);
    // Calls the provider a second time; whether this yields the same store as the base injection
    // depends on the provider's scope.
    instance.storage = storageProvider.get();
  }
}
