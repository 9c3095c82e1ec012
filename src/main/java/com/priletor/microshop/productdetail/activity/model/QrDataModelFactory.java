/*
 * Dagger factory that builds a new QrDataModel on each get() and runs the members injector on it,
 * which fills its context and RetrofitFactory before it is returned; no instance is cached.
 */
package com.priletor.microshop.productdetail.activity.model;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class QrDataModelFactory implements Factory<QrDataModel> {
  private final MembersInjector<QrDataModel> modelProvider;

  public QrDataModelFactory(MembersInjector<QrDataModel> modelProvider) {
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  @Override
  public QrDataModel get() {
    return newInstance();
  }

  public QrDataModel newInstance() {
    return MembersInjectors.injectMembers(modelProvider, new QrDataModel());
  }

  public static Factory<QrDataModel> create(MembersInjector<QrDataModel> modelProvider) {
    return new QrDataModelFactory(modelProvider);
  }
}
