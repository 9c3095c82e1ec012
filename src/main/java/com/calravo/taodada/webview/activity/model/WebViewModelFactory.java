/*
 * Each get() builds a fresh WebViewModel and runs the given members injector on it before
 * returning it. No instance is kept, so two calls give two separate models.
 */
package com.calravo.taodada.webview.activity.model;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class WebViewModelFactory
    implements Factory<WebViewModel> {
  private final MembersInjector<WebViewModel> modelMembersInjector;

  public WebViewModelFactory(MembersInjector<WebViewModel> modelMembersInjector) {
    assert modelMembersInjector != null;
    this.modelMembersInjector = modelMembersInjector;
  }

  @Override
  public WebViewModel get() {
    return MembersInjectors.injectMembers(modelMembersInjector, new WebViewModel());
  }

  public static Factory<WebViewModel> create(MembersInjector<WebViewModel> modelMembersInjector) {
    return new WebViewModelFactory(modelMembersInjector);
  }
}
