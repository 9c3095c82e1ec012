/*
 * Fills a QrPromotePresenter's injected fields from five providers on each injectMembers call. The
 * view, the QrDataModel, the context and the preference store go through the base classes'
 * injector helpers. The RetrofitFactory is written straight into the presenter's package-private
 * retrofit field, which this class can reach only because it shares the presenter's package.
 */
package com.priletor.microshop.productdetail.activity.presenter;

import android.content.Context;

import com.priletor.basebusiness.mvp.PresenterInjector;
import com.priletor.core.mvp.base.MvpDelegateMembersInjector;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.microshop.productdetail.activity.model.QrDataModel;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class QrPromotePresenter_MembersInjector
    implements MembersInjector<QrPromotePresenter> {
  private final Provider<QrPromoteContract.QrPromoteView> viewProvider;
  private final Provider<QrDataModel> modelProvider;
  private final Provider<Context> contextProvider;
  private final Provider<PreferenceStore> cacheManagerProvider;
  private final Provider<RetrofitFactory> retrofitProvider;

  public QrPromotePresenter_MembersInjector(
      Provider<QrPromoteContract.QrPromoteView> viewProvider,
      Provider<QrDataModel> modelProvider,
      Provider<Context> contextProvider,
      Provider<PreferenceStore> cacheManagerProvider,
      Provider<RetrofitFactory> retrofitProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails only once injectMembers uses it.
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert cacheManagerProvider != null;
    this.cacheManagerProvider = cacheManagerProvider;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<QrPromotePresenter> create(
      Provider<QrPromoteContract.QrPromoteView> viewProvider,
      Provider<QrDataModel> modelProvider,
      Provider<Context> contextProvider,
      Provider<PreferenceStore> cacheManagerProvider,
      Provider<RetrofitFactory> retrofitProvider) {
    return new QrPromotePresenter_MembersInjector(
        viewProvider, modelProvider, contextProvider, cacheManagerProvider, retrofitProvider);
  }

  @Override
  public void injectMembers(QrPromotePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The QrDataModel provider goes through injectPresenter; QrPromotePresenter.loadQrData does
    // nothing while its presenter field is still null.
    MvpDelegateMembersInjector.injectView(instance, viewProvider);
    MvpDelegateMembersInjector.injectPresenter(instance, modelProvider);
    MvpDelegateMembersInjector.injectContext(instance, contextProvider);
    PresenterInjector.injectPreferenceStore(instance, cacheManagerProvider);
    // The retrofit provider is read once per injection; shareQrImage hands this field to
    // ShareUtils, so before injection it would pass null.
    instance.retrofit = retrofitProvider.get();
  }
}
