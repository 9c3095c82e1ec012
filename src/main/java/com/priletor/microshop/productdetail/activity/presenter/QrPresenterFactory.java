package com.priletor.microshop.productdetail.activity.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Creates a new QrPresenter on each get() and runs the members injector on it before returning. No
 * instance is cached.
 */
public final class QrPresenterFactory implements Factory<QrPresenter> {
  private final MembersInjector<QrPresenter> presenterProvider;

  public QrPresenterFactory(MembersInjector<QrPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public QrPresenter get() {
    return newInstance();
  }

  public QrPresenter newInstance() {
    return MembersInjectors.injectMembers(presenterProvider, new QrPresenter());
  }

  public static Factory<QrPresenter> create(MembersInjector<QrPresenter> presenterProvider) {
    return new QrPresenterFactory(presenterProvider);
  }
}
