/*
 * Fills an AdActivity's injected fields from four providers: the two Dagger fragment injectors,
 * the SplashPresenter used as its presenter, and a PreferenceStore. The constructor and create
 * only capture the providers, and nothing is resolved until injectMembers runs. injectMembers
 * hands each field to the injector of the class that declares it.
 */
package com.calravo.taodada.ad;

import android.support.v4.app.Fragment;

import com.priletor.basebusiness.mvp.BaseActivity_MembersInjector;
import com.priletor.core.preference.PreferenceStore;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import com.priletor.core.mvp.v.activity.BaseMVPActivity_MembersInjector;
import com.calravo.taodada.ad.splash.SplashPresenter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AdActivity_MembersInjector
    implements MembersInjector<AdActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjectorProvider;

  private final Provider<SplashPresenter> adPresenterProvider;

  /**
   * Although its name says otherwise, this provider supplies a PreferenceStore, which goes into
   * BaseActivity's cache manager field.
   */
  private final Provider<PreferenceStore> eventLoggerProvider;

  public AdActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjectorProvider,
      Provider<SplashPresenter> adPresenterProvider,
      Provider<PreferenceStore> eventLoggerProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null provider is stored
    // unchecked.
    assert supportFragmentInjectorProvider != null;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    assert fragmentInjectorProvider != null;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    assert adPresenterProvider != null;
    this.adPresenterProvider = adPresenterProvider;
    assert eventLoggerProvider != null;
    this.eventLoggerProvider = eventLoggerProvider;
  }

  public static MembersInjector<AdActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjectorProvider,
      Provider<SplashPresenter> adPresenterProvider,
      Provider<PreferenceStore> eventLoggerProvider) {
    return new AdActivity_MembersInjector(
        supportFragmentInjectorProvider,
        fragmentInjectorProvider,
        adPresenterProvider,
        eventLoggerProvider);
  }

  @Override
  public void injectMembers(AdActivity instance) {
    // A null activity is rejected before any field is touched, so no partial injection takes
    // place.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The order is the Dagger fragment injectors first, then the MVP presenter, then the
    // preference store. Each delegate writes the field declared by its own class.
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider);
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjectorProvider);
    BaseMVPActivity_MembersInjector.injectPresenter(instance, adPresenterProvider);
    BaseActivity_MembersInjector.injectCacheManager(instance, eventLoggerProvider);
  }
}
