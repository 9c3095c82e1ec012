package com.calravo.taodada.splash;

import android.support.v4.app.Fragment;

import com.priletor.basebusiness.mvp.BaseActivity_MembersInjector;
import com.priletor.core.preference.PreferenceStore;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import com.priletor.core.mvp.v.activity.BaseMVPActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Fills SplashActivity's fields from providers. Each provider is read when injectMembers runs, not
 * when this object is built.
 */
public final class SplashActivity_MembersInjector
    implements MembersInjector<SplashActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjectorProvider;

  private final Provider<SplashPresenter> presenterProvider;

  /**
   * Supplies the PreferenceStore given to the base activity.
   */
  private final Provider<PreferenceStore> eventLoggerProvider;

  public SplashActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjectorProvider,
      Provider<SplashPresenter> presenterProvider,
      Provider<PreferenceStore> eventLoggerProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider is stored
    // unchecked.
    assert supportFragmentInjectorProvider != null;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    assert fragmentInjectorProvider != null;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert eventLoggerProvider != null;
    this.eventLoggerProvider = eventLoggerProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentInjectorProvider,
      Provider<SplashPresenter> presenterProvider,
      Provider<PreferenceStore> eventLoggerProvider) {
    return new SplashActivity_MembersInjector(
        supportFragmentInjectorProvider,
        fragmentInjectorProvider,
        presenterProvider,
        eventLoggerProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // A null target fails fast here with a clear message instead of inside one of the helper
    // injectors.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in a fixed order: both fragment injectors, then the presenter, then the
    // preference store.
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider);
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjectorProvider);
    // presenter must be set before the activity asks it for the permissions.
    BaseMVPActivity_MembersInjector.injectPresenter(instance, presenterProvider);
    BaseActivity_MembersInjector.injectCacheManager(instance, eventLoggerProvider);
  }
}
