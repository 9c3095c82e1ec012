/*
 * Dagger factory that creates a new BlankPresenter on each get call and runs the members injector
 * on it before returning it.
 */
package com.calravo.taodada.main.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class BlankPresenter_Factory implements Factory<BlankPresenter> {
  private final MembersInjector<BlankPresenter> membersInjector;

  @Override
  public BlankPresenter get() {
    return newInstance();
  }

  public BlankPresenter_Factory(MembersInjector<BlankPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public BlankPresenter newInstance() {
    // Injection happens here, before the caller receives the presenter, so its context, network
    // client and cache fields are filled when get returns.
    return MembersInjectors.injectMembers(
        membersInjector, new BlankPresenter());
  }

  public static Factory<BlankPresenter> create(MembersInjector<BlankPresenter> membersInjector) {
    return new BlankPresenter_Factory(membersInjector);
  }

}
