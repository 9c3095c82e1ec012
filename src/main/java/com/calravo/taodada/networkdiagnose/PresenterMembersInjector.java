/*
 * Supplies a NetworkDiagnosePresenter with its view, model, Context and PreferenceStore. The four
 * providers are fixed at construction. On each injectMembers call the target and each provider are
 * passed to static helpers of the base MVP and response-presenter injectors, in view, model,
 * context, data order. The providers are passed on as they are, and this class itself never calls
 * get on them.
 */
package com.calravo.taodada.networkdiagnose;

import android.content.Context;

import com.priletor.basebusiness.mvp.BaseResponsePresenterMembersInjector;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.core.mvp.base.MvpDelegateMembersInjector;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PresenterMembersInjector
    implements MembersInjector<NetworkDiagnosePresenter> {
  private final Provider<NetworkDiagnoseView> viewProvider;

  private final Provider<NetworkDiagnoseModel> modelProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PreferenceStore> dataProvider;

  public PresenterMembersInjector(
      Provider<NetworkDiagnoseView> viewProvider,
      Provider<NetworkDiagnoseModel> modelProvider,
      Provider<Context> contextProvider,
      Provider<PreferenceStore> dataProvider) {
    // Each provider must be non-null; these asserts check that only when assertions are enabled.
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  public static MembersInjector<NetworkDiagnosePresenter> create(
      Provider<NetworkDiagnoseView> viewProvider,
      Provider<NetworkDiagnoseModel> modelProvider,
      Provider<Context> contextProvider,
      Provider<PreferenceStore> dataProvider) {
    return new PresenterMembersInjector(viewProvider, modelProvider, contextProvider, dataProvider);
  }

  @Override
  public void injectMembers(NetworkDiagnosePresenter instance) {
    // A null target fails fast with a NullPointerException before any helper is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    MvpDelegateMembersInjector.injectView(instance, viewProvider);
    MvpDelegateMembersInjector.injectPresenter(instance, modelProvider);
    MvpDelegateMembersInjector.injectContext(instance, contextProvider);
    BaseResponsePresenterMembersInjector.injectData(instance, dataProvider);
  }
}
