/*
 * Fills a ProductDetailPresenter's dependencies from five providers. injectMembers first sets
 * view, model and context through MvpDelegateMembersInjector, then passes the preference store
 * provider to PresenterInjector, and finally assigns the network factory and preference store
 * directly to the presenter's package-visible fields. Providers are asked for values only when
 * injectMembers runs, so each injection fetches what they supply at that moment.
 */
package com.priletor.microshop.productdetail.fragment.presenter;

import android.content.Context;

import com.priletor.basebusiness.mvp.PresenterInjector;
import com.priletor.core.mvp.base.MvpDelegateMembersInjector;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.microshop.productdetail.fragment.model.CouponModel;
import com.priletor.microshop.productdetail.fragment.view.ProductDetailContract;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ProductDetailPresenterMembersInjector implements MembersInjector<ProductDetailPresenter> {
  private static final boolean $assertionsOff;

  static {
    // Because this is always true, none of the constructor's null checks ever throw, and a null
    // provider is accepted until injectMembers uses it.
    $assertionsOff = true;
  }

  private final Provider<ProductDetailContract.ProductDetailPresenterView> viewProvider;

  private final Provider<CouponModel> modelProvider;

  private final Provider<Context> contextProvider;

  /**
   * Used twice during injection: once passed to PresenterInjector, and once read directly into the
   * presenter's analytics field.
   */
  private final Provider<PreferenceStore> analyticsProvider;

  private final Provider<RetrofitFactory> networkProvider;

  public ProductDetailPresenterMembersInjector(Provider<ProductDetailContract.ProductDetailPresenterView> viewProvider, Provider<CouponModel> modelProvider, Provider<Context> contextProvider, Provider<PreferenceStore> analyticsProvider, Provider<RetrofitFactory> networkProvider) {
    if (!$assertionsOff && viewProvider == null) {
      throw new AssertionError();
    }
    this.viewProvider = viewProvider;
    if (!$assertionsOff && modelProvider == null) {
      throw new AssertionError();
    }
    this.modelProvider = modelProvider;
    if (!$assertionsOff && contextProvider == null) {
      throw new AssertionError();
    }
    this.contextProvider = contextProvider;
    if (!$assertionsOff && analyticsProvider == null) {
      throw new AssertionError();
    }
    this.analyticsProvider = analyticsProvider;
    if (!$assertionsOff && networkProvider == null) {
      throw new AssertionError();
    }
    this.networkProvider = networkProvider;
  }

  public static MembersInjector<ProductDetailPresenter> create(Provider<ProductDetailContract.ProductDetailPresenterView> viewProvider, Provider<CouponModel> modelProvider, Provider<Context> contextProvider, Provider<PreferenceStore> analyticsProvider, Provider<RetrofitFactory> networkProvider) {
    return new ProductDetailPresenterMembersInjector(viewProvider, modelProvider, contextProvider, analyticsProvider, networkProvider);
  }

  @Override
  public void injectMembers(ProductDetailPresenter instance) {
    // A null target is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    MvpDelegateMembersInjector.injectView(instance, viewProvider);
    // The coupon model provider is passed to injectPresenter; ProductDetailPresenter makes its
    // coupon calls through the inherited presenter field.
    MvpDelegateMembersInjector.injectPresenter(instance, modelProvider);
    MvpDelegateMembersInjector.injectContext(instance, contextProvider);
    PresenterInjector.injectPreferenceStore(instance, analyticsProvider);
    // Each field gets its own get() call, so whether analytics matches the store handed to
    // PresenterInjector depends on the provider's scoping.
    instance.networkHelper = networkProvider.get();
    instance.analytics = analyticsProvider.get();
  }
}
