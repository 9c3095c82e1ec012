/*
 * Injects MainActivity's dependencies from four providers. The two fragment injectors and the
 * presenter go to the base classes' injectors, and the PreferenceStore provider feeds both the
 * base cache manager and the dataManager field. create and the constructor only store the
 * providers; nothing is resolved until injectMembers runs.
 */
package com.calravo.taodada.main;

import android.support.v4.app.Fragment;

import com.priletor.basebusiness.mvp.BaseActivity_MembersInjector;
import com.priletor.core.preference.PreferenceStore;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import com.priletor.core.mvp.v.activity.BaseMVPActivity_MembersInjector;
import com.calravo.taodada.main.tab.MainPresenter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjector;
  private final Provider<DispatchingAndroidInjector<android.app.Fragment>>
      frameworkFragmentInjector;
  private final Provider<MainPresenter> mainPresenter;
  private final Provider<PreferenceStore> dataManagerProvider;

  public MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjector,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjector,
      Provider<MainPresenter> mainPresenter,
      Provider<PreferenceStore> dataManagerProvider) {
    // These asserts only fire when JVM assertions are enabled; otherwise a null provider is stored
    // as is.
    assert fragmentInjector != null;
    this.fragmentInjector = fragmentInjector;
    assert frameworkFragmentInjector != null;
    this.frameworkFragmentInjector = frameworkFragmentInjector;
    assert mainPresenter != null;
    this.mainPresenter = mainPresenter;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjector,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjector,
      Provider<MainPresenter> mainPresenter,
      Provider<PreferenceStore> dataManagerProvider) {
    return new MainActivity_MembersInjector(
        fragmentInjector, frameworkFragmentInjector, mainPresenter, dataManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectMainActivity(instance);
  }

  public void injectMainActivity(MainActivity instance) {
    // A null activity is rejected before any base-class injector sees it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are filled first, from the fragment injectors through the presenter and
    // cache manager, and this class's own field comes last.
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, fragmentInjector);
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjector);
    BaseMVPActivity_MembersInjector.injectPresenter(instance, mainPresenter);
    BaseActivity_MembersInjector.injectCacheManager(instance, dataManagerProvider);
    // get() is called here separately from the provider handed to the cache-manager injector, so
    // whether both receive one instance depends on the provider's scoping.
    instance.dataManager = dataManagerProvider.get();
  }
}
