/*
 * Dagger members injector for SkuFragment. It keeps the three providers passed to the constructor
 * or to create. On injectMembers it asks each base class's helper to fill its own field, then sets
 * the fragment's prefs field. The preference provider is read twice, once for the cache manager
 * and once for prefs, so whether the two share one instance depends on that provider.
 */
package com.priletor.microshop.sku.view;

import android.support.v4.app.Fragment;

import com.priletor.basebusiness.mvp.BaseFragment_MembersInjector;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.microshop.sku.injection2.SkuPresenter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of SkuFragment: the child fragment injector, the presenter, and the
 * preference store both as the base fragment's cache and as the sheet's own prefs.
 */
public final class SkuFragment_MembersInjector implements MembersInjector<SkuFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<SkuPresenter> presenterProvider;

  private final Provider<PreferenceStore> prefsProvider;

  public SkuFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<SkuPresenter> presenterProvider,
      Provider<PreferenceStore> prefsProvider) {
    // Null providers are caught here only when assertions are enabled; otherwise a null fails
    // later, when injectMembers first uses it.
    assert childFragmentInjectorProvider != null;
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<SkuFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<SkuPresenter> presenterProvider,
      Provider<PreferenceStore> prefsProvider) {
    return new SkuFragment_MembersInjector(
        childFragmentInjectorProvider, presenterProvider, prefsProvider);
  }

  @Override
  public void injectMembers(SkuFragment instance) {
    // A null fragment fails at once with this message, before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled from the base-most class outward: child fragment injector, presenter,
    // cache manager, then prefs.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider);
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
    BaseFragment_MembersInjector.injectCacheManager(instance, prefsProvider);
    injectPrefs(instance, prefsProvider);
  }

  /**
   * Sets the prefs field directly from a fresh get() on the provider; it can also be called on its
   * own to fill only that field.
   */
  public static void injectPrefs(SkuFragment instance, Provider<PreferenceStore> prefsProvider) {
    instance.prefs = prefsProvider.get();
  }
}
