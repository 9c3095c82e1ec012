/*
 * Creates MainPresenter for dependency injection: each get or createPresenter call constructs a
 * new presenter and runs it through the members injector, which fills its fields before it is
 * returned.
 */
package com.calravo.taodada.main.tab;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MainPresenterFactory implements Factory<MainPresenter> {
  private final MembersInjector<MainPresenter> membersInjector;

  public MainPresenterFactory(MembersInjector<MainPresenter> membersInjector) {  
    // The assert runs only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public MainPresenter get() {  
    return createPresenter();
  }

  public MainPresenter createPresenter() {  
    return MembersInjectors.<MainPresenter>injectMembers(membersInjector, new MainPresenter());
  }

  public static Factory<MainPresenter> create(MembersInjector<MainPresenter> membersInjector) { 
    return new MainPresenterFactory(membersInjector);
  }
}
