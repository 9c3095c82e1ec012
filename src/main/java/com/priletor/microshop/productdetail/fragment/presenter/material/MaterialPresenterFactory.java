/*
 * Builds MaterialPresenter instances: get() constructs one, whose constructor already resolves
 * shareService through ARouter, and then runs the members injector to fill the other fields.
 */
package com.priletor.microshop.productdetail.fragment.presenter.material;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MaterialPresenterFactory implements Factory<MaterialPresenter> {
  private final MembersInjector<MaterialPresenter> membersInjector;

  public MaterialPresenterFactory(MembersInjector<MaterialPresenter> membersInjector) {
    // The assert is checked only when assertions are enabled; otherwise a null injector is stored.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public MaterialPresenter get() {
    // Each call returns a new, fully injected presenter.
    return MembersInjectors.injectMembers(membersInjector, new MaterialPresenter());
  }

  public static Factory<MaterialPresenter> create(MembersInjector<MaterialPresenter> membersInjector) {
    return new MaterialPresenterFactory(membersInjector);
  }
}
