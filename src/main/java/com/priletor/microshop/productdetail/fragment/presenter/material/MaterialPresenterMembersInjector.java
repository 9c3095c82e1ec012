/*
 * Fills a MaterialPresenter's dependencies from six providers. The view, MaterialModel, context
 * and preference store go in through shared helper injectors, and the QrDataModel and
 * RetrofitFactory are written straight into its package-private fields. The constructor and create
 * only store the providers. Nothing is fetched until injectMembers runs, and each run calls get()
 * on every provider again.
 */
package com.priletor.microshop.productdetail.fragment.presenter.material;

import android.content.Context;

import com.priletor.basebusiness.mvp.PresenterInjector;
import com.priletor.core.mvp.base.MvpDelegateMembersInjector;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.microshop.productdetail.activity.model.QrDataModel;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialModel;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MaterialPresenterMembersInjector implements MembersInjector<MaterialPresenter> {
  private final Provider<MaterialContract.View> viewProvider;

  private final Provider<MaterialModel> modelProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<QrDataModel> qrDataModelProvider;

  private final Provider<RetrofitFactory> retrofitProvider;

  public MaterialPresenterMembersInjector(
      Provider<MaterialContract.View> viewProvider,
      Provider<MaterialModel> modelProvider,
      Provider<Context> contextProvider,
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<QrDataModel> qrDataModelProvider,
      Provider<RetrofitFactory> retrofitProvider) {
    // Each assert is checked only when assertions are enabled; otherwise a null provider is stored
    // and fails only when injectMembers uses it.
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert preferenceStoreProvider != null;
    this.preferenceStoreProvider = preferenceStoreProvider;
    assert qrDataModelProvider != null;
    this.qrDataModelProvider = qrDataModelProvider;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<MaterialPresenter> create(
      Provider<MaterialContract.View> viewProvider,
      Provider<MaterialModel> modelProvider,
      Provider<Context> contextProvider,
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<QrDataModel> qrDataModelProvider,
      Provider<RetrofitFactory> retrofitProvider) {
    return new MaterialPresenterMembersInjector(
        viewProvider,
        modelProvider,
        contextProvider,
        preferenceStoreProvider,
        qrDataModelProvider,
        retrofitProvider);
  }

  @Override
  public void injectMembers(MaterialPresenter instance) {
    // A null instance fails at once with NullPointerException, before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    MvpDelegateMembersInjector.injectView(instance, viewProvider);
    // The model provider fills the presenter slot, which MaterialPresenter.getFragmentModel casts
    // back to MaterialModel.
    MvpDelegateMembersInjector.injectPresenter(instance, modelProvider);
    MvpDelegateMembersInjector.injectContext(instance, contextProvider);
    PresenterInjector.injectPreferenceStore(instance, preferenceStoreProvider);
    // model and retrofit are set last; MaterialPresenter.onViewCreated attaches its QR callback
    // only if model is already set.
    instance.model = qrDataModelProvider.get();
    instance.retrofit = retrofitProvider.get();
  }
}
