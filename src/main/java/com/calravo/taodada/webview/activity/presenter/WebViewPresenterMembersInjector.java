/*
 * Fills a WebViewPresenter's inherited fields: the view, the WebViewModel, the context and the
 * PreferenceStore data. The providers are kept at construction and read only when injectMembers
 * runs. The view, model and context go through the MVP delegate's injector; the data goes through
 * the response presenter's injector.
 */
package com.calravo.taodada.webview.activity.presenter;

import com.calravo.taodada.webview.activity.WebViewContract.WebViewView;
import com.calravo.taodada.webview.activity.model.WebViewModel;

import android.content.Context;

import com.priletor.basebusiness.mvp.BaseResponsePresenterMembersInjector;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.core.mvp.base.MvpDelegateMembersInjector;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class WebViewPresenterMembersInjector
    implements MembersInjector<WebViewPresenter> {
  private final Provider<WebViewView> viewProvider;

  private final Provider<WebViewModel> modelProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PreferenceStore> dataProvider;

  public WebViewPresenterMembersInjector(
      Provider<WebViewView> viewProvider,
      Provider<WebViewModel> modelProvider,
      Provider<Context> contextProvider,
      Provider<PreferenceStore> dataProvider) {
    // The asserts check for null providers only when assertions are enabled; otherwise a null one
    // fails at injection.
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  public static MembersInjector<WebViewPresenter> create(
      Provider<WebViewView> viewProvider,
      Provider<WebViewModel> modelProvider,
      Provider<Context> contextProvider,
      Provider<PreferenceStore> dataProvider) {
    return new WebViewPresenterMembersInjector(viewProvider, modelProvider, contextProvider, dataProvider);
  }

  @Override
  public void injectMembers(WebViewPresenter instance) {
    // A null presenter is refused before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The view must be in place before onViewCreated runs, because that is where the presenter
    // calls view.showPage.
    MvpDelegateMembersInjector.injectView(instance, viewProvider);
    MvpDelegateMembersInjector.injectPresenter(instance, modelProvider);
    MvpDelegateMembersInjector.injectContext(instance, contextProvider);
    BaseResponsePresenterMembersInjector.injectData(instance, dataProvider);
  }
}
