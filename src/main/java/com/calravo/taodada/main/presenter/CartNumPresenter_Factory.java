package com.calravo.taodada.main.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Every get() builds a new CartNumPresenter, so instances are not shared.
 */
public final class CartNumPresenter_Factory implements Factory<CartNumPresenter> {
  private final MembersInjector<CartNumPresenter> membersInjector;

  @Override
  public CartNumPresenter get() {
    return newInstance();
  }

  public CartNumPresenter_Factory(MembersInjector<CartNumPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public CartNumPresenter newInstance() {
    // Uses the no-arg constructor and then performs field injection, so retrofit and storage are
    // only set after this call returns.
    return MembersInjectors.injectMembers(
        membersInjector, new CartNumPresenter());
  }

  public static Factory<CartNumPresenter> create(MembersInjector<CartNumPresenter> membersInjector) {
    return new CartNumPresenter_Factory(membersInjector);
  }

}
