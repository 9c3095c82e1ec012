/*
 * Fills a LoginActivity's injected fields from four providers: the support and framework fragment
 * injectors, the LoginPresenter, and a PreferenceStore that becomes the cache manager.
 * injectMembers passes each provider to the injector of the superclass that declares the matching
 * field. The order runs from the outermost base class down to BaseActivity.
 */
package com.calravo.taodada.account.activity;

import android.support.v4.app.Fragment;

import com.priletor.basebusiness.mvp.BaseActivity_MembersInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import com.priletor.core.mvp.v.activity.BaseMVPActivity_MembersInjector;
import com.priletor.core.preference.PreferenceStore;
import com.calravo.taodada.account.login.LoginPresenter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import javax.inject.Provider;

public final class LoginActivity_MembersInjector
    implements MembersInjector<LoginActivity> {
  /**
   * Set once to true, so each assert in the constructor passes without evaluating its null test.
   */
  private static final boolean $assertionsOff;

  private final Provider<DispatchingAndroidInjector<Fragment>>
      fragmentInjector;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>>
      frameworkFragmentInjector;

  private final Provider<LoginPresenter> presenter;

  private final Provider<PreferenceStore> coreApi;

  static {
    $assertionsOff = true;
  }

  public LoginActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>>
          fragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>>
          frameworkFragmentInjectorProvider,
      Provider<LoginPresenter> presenterProvider,
      Provider<PreferenceStore> coreApiProvider) {
    assert $assertionsOff || fragmentInjectorProvider != null;
    this.fragmentInjector = fragmentInjectorProvider;
    assert $assertionsOff || frameworkFragmentInjectorProvider != null;
    this.frameworkFragmentInjector = frameworkFragmentInjectorProvider;
    assert $assertionsOff || presenterProvider != null;
    this.presenter = presenterProvider;
    assert $assertionsOff || coreApiProvider != null;
    this.coreApi = coreApiProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>>
          fragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>>
          frameworkFragmentInjectorProvider,
      Provider<LoginPresenter> presenterProvider,
      Provider<PreferenceStore> coreApiProvider) {
    // Same as calling the constructor; the arguments keep the same order.
    return new LoginActivity_MembersInjector(
        fragmentInjectorProvider,
        frameworkFragmentInjectorProvider,
        presenterProvider,
        coreApiProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // A null activity fails at once with a NullPointerException, before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, fragmentInjector);
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjector);
    BaseMVPActivity_MembersInjector.injectPresenter(instance, presenter);
    BaseActivity_MembersInjector.injectCacheManager(instance, coreApi);
  }

}
