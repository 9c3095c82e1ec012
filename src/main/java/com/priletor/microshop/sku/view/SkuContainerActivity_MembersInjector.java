package com.priletor.microshop.sku.view;

import android.support.v4.app.Fragment;

import com.priletor.basebusiness.mvp.BaseActivity_MembersInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import com.priletor.core.mvp.v.activity.BaseMVPActivity_MembersInjector;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.microshop.sku.injection2.SkuActivity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of SkuContainerActivity. Each provider is handed to the injector helper
 * of the base class that owns that field.
 */
public final class SkuContainerActivity_MembersInjector
    implements MembersInjector<SkuContainerActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjector;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjector;

  private final Provider<SkuActivity> presenter;

  private final Provider<PreferenceStore> statistics;

  @Override
  public void injectMembers(SkuContainerActivity instance) {
    injectActivity(instance);
  }

  /**
   * All four providers are required. With assertions enabled, a null provider fails here instead
   * of at injection time.
   */
  public SkuContainerActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjector,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjector,
      Provider<SkuActivity> presenter,
      Provider<PreferenceStore> statistics) {
    assert supportFragmentInjector != null;
    this.supportFragmentInjector = supportFragmentInjector;
    assert fragmentInjector != null;
    this.fragmentInjector = fragmentInjector;
    assert presenter != null;
    this.presenter = presenter;
    assert statistics != null;
    this.statistics = statistics;
  }

  /**
   * Static factory with the same argument order as the constructor.
   */
  public static MembersInjector<SkuContainerActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjector,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjector,
      Provider<SkuActivity> presenter,
      Provider<PreferenceStore> statistics) {
    return new SkuContainerActivity_MembersInjector(
        supportFragmentInjector, fragmentInjector, presenter, statistics);
  }

  /**
   * A null activity is rejected up front with an explicit message. Fields are then filled from the
   * base-most class outward: fragment injectors, then the presenter, then the preference store
   * held in the field named statistics.
   */
  public void injectActivity(SkuContainerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjector);
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector);
    BaseMVPActivity_MembersInjector.injectPresenter(instance, presenter);
    BaseActivity_MembersInjector.injectCacheManager(instance, statistics);
  }
}
