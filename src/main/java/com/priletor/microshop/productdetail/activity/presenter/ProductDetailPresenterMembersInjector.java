/*
 * Dagger members injector for ProductDetailPresenter. injectMembers and injectPresenter do
 * identical work: they reject a null instance, pass the view, model, context and preference-store
 * providers to the base injector helpers, and assign sessionManager directly. The view and model
 * are put in place before the context and preferences.
 */
package com.priletor.microshop.productdetail.activity.presenter;

import android.content.Context;

import com.priletor.basebusiness.mvp.PresenterInjector;
import com.priletor.core.mvp.base.MvpDelegateMembersInjector;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.microshop.productdetail.activity.model.ProductDetailModel;
import com.priletor.microshop.productdetail.activity.view.ProductDetailContract;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ProductDetailPresenterMembersInjector
    implements MembersInjector<ProductDetailPresenter> {
  private final Provider<ProductDetailContract.ProductDetailView> viewProvider;
  private final Provider<ProductDetailModel> modelProvider;
  private final Provider<Context> contextProvider;
  /**
   * Used twice per injection, once through PresenterInjector and once through get() for
   * sessionManager. The two references match only if the provider returns a shared instance.
   */
  private final Provider<PreferenceStore> sessionProvider;

  public ProductDetailPresenterMembersInjector(
      Provider<ProductDetailContract.ProductDetailView> viewProvider,
      Provider<ProductDetailModel> modelProvider,
      Provider<Context> contextProvider,
      Provider<PreferenceStore> sessionProvider) {
    // These asserts run only when assertions are enabled; otherwise null providers are stored and
    // fail during injection.
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<ProductDetailPresenter> create(
      Provider<ProductDetailContract.ProductDetailView> viewProvider,
      Provider<ProductDetailModel> modelProvider,
      Provider<Context> contextProvider,
      Provider<PreferenceStore> sessionProvider) {
    return new ProductDetailPresenterMembersInjector(
        viewProvider, modelProvider, contextProvider, sessionProvider);
  }

  @Override
  public void injectMembers(ProductDetailPresenter instance) {
    if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
    } else {
    MvpDelegateMembersInjector.injectView(instance, viewProvider);
    MvpDelegateMembersInjector.injectPresenter(instance, modelProvider);
    MvpDelegateMembersInjector.injectContext(instance, contextProvider);
    PresenterInjector.injectPreferenceStore(instance, sessionProvider);
      // sessionManager is package-private in the presenter so it can be set here; setupTabs reads
      // the uid from it.
      instance.sessionManager = sessionProvider.get();
    }
  }

  public void injectPresenter(ProductDetailPresenter instance) {
    if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
    } else {
    MvpDelegateMembersInjector.injectView(instance, viewProvider);
    MvpDelegateMembersInjector.injectPresenter(instance, modelProvider);
    MvpDelegateMembersInjector.injectContext(instance, contextProvider);
    PresenterInjector.injectPreferenceStore(instance, sessionProvider);
      instance.sessionManager = sessionProvider.get();
    }
  }
}
