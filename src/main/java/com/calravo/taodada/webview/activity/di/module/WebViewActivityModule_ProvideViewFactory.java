/*
 * Supplies the web page view to injection by passing the current activity from activityProvider to
 * the module's provideView, which returns that same activity. A new lookup happens on every get(),
 * so nothing is cached here.
 */
package com.calravo.taodada.webview.activity.di.module;

import com.calravo.taodada.webview.activity.WebViewActivity;
import com.calravo.taodada.webview.activity.WebViewContract.WebViewView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WebViewActivityModule_ProvideViewFactory
    implements Factory<WebViewView> {
  private final WebViewActivityModule module;
  private final Provider<WebViewActivity> activityProvider;

  public WebViewActivityModule_ProvideViewFactory(WebViewActivityModule module,
      Provider<WebViewActivity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public WebViewView get() {
    // If provideView ever returned null, checkNotNull would throw with this message, so a caller
    // of get() receives either a view or an exception.
    return Preconditions.checkNotNull(
        module.provideView(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WebViewView> create(WebViewActivityModule module,
      Provider<WebViewActivity> activityProvider) {
    return new WebViewActivityModule_ProvideViewFactory(module, activityProvider);
  }
}
