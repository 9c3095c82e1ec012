package com.priletor.microshop.productdetail.activity.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Creates a new QrPromotePresenter on each get() and runs the members injector on it before returning. No
 * instance is cached.
 */
public final class QrPresenterFactory implements Factory<QrPromotePresenter> {
  private final MembersInjector<QrPromotePresenter> presenterProvider;

  public QrPresenterFactory(MembersInjector<QrPromotePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public QrPromotePresenter get() {
    return newInstance();
  }

  public QrPromotePresenter newInstance() {
    return MembersInjectors.injectMembers(presenterProvider, new QrPromotePresenter());
  }

  public static Factory<QrPromotePresenter> create(MembersInjector<QrPromotePresenter> presenterProvider) {
    return new QrPresenterFactory(presenterProvider);
  }
}
