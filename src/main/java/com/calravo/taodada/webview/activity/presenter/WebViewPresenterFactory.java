/*
 * Each get() builds a fresh WebViewPresenter and runs the stored members injector on it before
 * returning it. No presenter is kept between calls, so every screen gets its own presenter and its
 * own params.
 */
package com.calravo.taodada.webview.activity.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class WebViewPresenterFactory
    implements Factory<WebViewPresenter> {
  private final MembersInjector<WebViewPresenter> presenterProvider;

  public WebViewPresenterFactory(MembersInjector<WebViewPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public WebViewPresenter get() {
    return MembersInjectors.injectMembers(presenterProvider, new WebViewPresenter());
  }

  public static Factory<WebViewPresenter> create(MembersInjector<WebViewPresenter> presenterProvider) {
    return new WebViewPresenterFactory(presenterProvider);
  }
}
