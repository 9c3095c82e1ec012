/*
 * Supplies HomeFragmentPresenter instances for injection. Each get call builds a new presenter
 * with the no-argument constructor and runs the stored members injector on it before returning it,
 * so no instance is shared between calls.
 */
package com.calravo.taodada.home.mvp;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class HomeFragmentPresenterFactory implements Factory<HomeFragmentPresenter> {
  private final MembersInjector<HomeFragmentPresenter> membersInjector;

  public HomeFragmentPresenterFactory(MembersInjector<HomeFragmentPresenter> membersInjector) {    
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public HomeFragmentPresenter get() {  
    return MembersInjectors.injectMembers(membersInjector, new HomeFragmentPresenter());
  }

  public static Factory<HomeFragmentPresenter> create(
      MembersInjector<HomeFragmentPresenter> membersInjector) {
    return new HomeFragmentPresenterFactory(membersInjector);
  }
}
