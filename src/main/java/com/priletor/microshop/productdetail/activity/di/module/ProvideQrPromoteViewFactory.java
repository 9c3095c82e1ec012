/*
 * Dagger factory that creates the QR-promote view. Each get() passes the activity from
 * activityProvider to QrPromoteModule.provideQrPromoteView. Nothing is cached, so each call runs
 * the module again.
 */
package com.priletor.microshop.productdetail.activity.di.module;

import com.priletor.microshop.productdetail.activity.presenter.QrPromoteContract;
import com.priletor.microshop.productdetail.activity.view.QrPromoteActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideQrPromoteViewFactory implements Factory<QrPromoteContract.QrPromoteView> {
  private final QrPromoteModule module;

  private final Provider<QrPromoteActivity> activityProvider;

  public ProvideQrPromoteViewFactory(
      QrPromoteModule module, Provider<QrPromoteActivity> activityProvider) {
    // The asserts only act when assertions are enabled; otherwise a null module or provider is
    // accepted and fails later in get().
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public QrPromoteContract.QrPromoteView get() {
    // Turns a null return from the module into a NullPointerException with a fixed message instead
    // of handing null on.
    return Preconditions.checkNotNull(
        module.provideQrPromoteView(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<QrPromoteContract.QrPromoteView> create(
      QrPromoteModule module, Provider<QrPromoteActivity> activityProvider) {
    return new ProvideQrPromoteViewFactory(module, activityProvider);
  }
}
