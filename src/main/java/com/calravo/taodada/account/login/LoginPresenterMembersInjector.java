package com.calravo.taodada.account.login;

import android.content.Context;

import com.priletor.basebusiness.mvp.PresenterInjector;
import com.priletor.core.mvp.base.MvpDelegateMembersInjector;
import com.priletor.core.preference.PreferenceStore;
import com.calravo.taodada.account.contact.ContactUploader;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills a presenter's view, model, context and preference store from providers.
 */
public final class LoginPresenterMembersInjector implements MembersInjector<LoginPresenter> {
  private final Provider<LoginView> viewProvider;
  private final Provider<ContactUploader> presenterProvider;
  private final Provider<Context> contextProvider;
  private final Provider<PreferenceStore> storageProvider;

  public LoginPresenterMembersInjector(Provider<LoginView> viewProvider, Provider<ContactUploader> presenterProvider, Provider<Context> contextProvider, Provider<PreferenceStore> storageProvider) {
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  public static MembersInjector<LoginPresenter> create(Provider<LoginView> viewProvider, Provider<ContactUploader> presenterProvider, Provider<Context> contextProvider, Provider<PreferenceStore> storageProvider) {
    return new LoginPresenterMembersInjector(viewProvider, presenterProvider, contextProvider, storageProvider);
  }

  /**
   * Order: view, model, context, then store through the shared presenter injector.
   */
  @Override
  public void injectMembers(LoginPresenter instance) {
    // A null instance is rejected with an exception rather than skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    MvpDelegateMembersInjector.injectView(instance, viewProvider);
    MvpDelegateMembersInjector.injectPresenter(instance, presenterProvider);
    MvpDelegateMembersInjector.injectContext(instance, contextProvider);
    PresenterInjector.injectPreferenceStore(instance, storageProvider);
  }
}
