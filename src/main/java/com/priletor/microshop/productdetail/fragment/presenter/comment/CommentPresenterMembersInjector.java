/*
 * Fills a CommentPresenter's dependencies from four providers. injectMembers sets view, model and
 * context through MvpDelegateMembersInjector, then passes the preference store provider to
 * PresenterInjector. Unlike the product detail injector, it has no network provider and assigns no
 * fields directly. The model provided here is the one CommentPresenter later casts to
 * ProductCommentModel.
 */
package com.priletor.microshop.productdetail.fragment.presenter.comment;

import android.content.Context;

import com.priletor.basebusiness.mvp.PresenterInjector;
import com.priletor.core.mvp.base.MvpDelegateMembersInjector;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.microshop.productdetail.fragment.model.comment.ProductCommentModel;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CommentPresenterMembersInjector implements MembersInjector<CommentPresenter> {
  private static final boolean $assertionsOff;

  static {
    // Always true, so the null checks on the four providers in the constructor never throw.
    $assertionsOff = true;
  }

  private final Provider<CommentContract.CommentView> viewProvider;

  private final Provider<ProductCommentModel> modelProvider;

  private final Provider<Context> contextProvider;

  /**
   * Used only by PresenterInjector; no field of CommentPresenter is assigned from it here.
   */
  private final Provider<PreferenceStore> analyticsProvider;

  public CommentPresenterMembersInjector(Provider<CommentContract.CommentView> viewProvider, Provider<ProductCommentModel> modelProvider, Provider<Context> contextProvider, Provider<PreferenceStore> analyticsProvider) {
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
  }

  public static MembersInjector<CommentPresenter> create(Provider<CommentContract.CommentView> viewProvider, Provider<ProductCommentModel> modelProvider, Provider<Context> contextProvider, Provider<PreferenceStore> analyticsProvider) {
    return new CommentPresenterMembersInjector(viewProvider, modelProvider, contextProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(CommentPresenter instance) {
    // A null target is rejected before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    MvpDelegateMembersInjector.injectView(instance, viewProvider);
    // The model is injected here, after the view; CommentPresenter's data provider and image
    // collection read it through the inherited presenter field.
    MvpDelegateMembersInjector.injectPresenter(instance, modelProvider);
    MvpDelegateMembersInjector.injectContext(instance, contextProvider);
    PresenterInjector.injectPreferenceStore(instance, analyticsProvider);
  }
}
