/*
 * Supplies MainFragment instances. Each get() constructs a new MainFragment and passes it through
 * the held MembersInjector before returning it, so callers receive an already injected fragment.
 */
package com.calravo.taodada;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MainFragmentFactory implements Factory<MainFragment> {
  private final MembersInjector<MainFragment> provider;

  public MainFragmentFactory(MembersInjector<MainFragment> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public MainFragment get() {
    return MembersInjectors.injectMembers(provider, new MainFragment());
  }

  public static Factory<MainFragment> create(MembersInjector<MainFragment> provider) {
    return new MainFragmentFactory(provider);
  }
}
