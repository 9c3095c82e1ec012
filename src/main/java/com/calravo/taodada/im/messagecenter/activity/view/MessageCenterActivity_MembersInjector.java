package com.calravo.taodada.im.messagecenter.activity.view;

import com.calravo.taodada.im.messagecenter.activity.presenter.MessageCenterActivityPresenter;

import android.support.v4.app.Fragment;

import com.priletor.basebusiness.mvp.BaseActivity_MembersInjector;
import com.priletor.core.mvp.v.activity.BaseMVPActivity_MembersInjector;
import com.priletor.core.preference.PreferenceStore;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class MessageCenterActivity_MembersInjector
    implements MembersInjector<MessageCenterActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider;

  private final Provider<MessageCenterActivityPresenter> presenterProvider;

  private final Provider<PreferenceStore> cacheManagerProvider;

  public MessageCenterActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<MessageCenterActivityPresenter> presenterProvider,
      Provider<PreferenceStore> cacheManagerProvider) {
    assert supportFragmentInjectorProvider != null;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    assert frameworkFragmentInjectorProvider != null;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert cacheManagerProvider != null;
    this.cacheManagerProvider = cacheManagerProvider;
  }

  public static MembersInjector<MessageCenterActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<MessageCenterActivityPresenter> presenterProvider,
      Provider<PreferenceStore> cacheManagerProvider) {
    return new MessageCenterActivity_MembersInjector(
        supportFragmentInjectorProvider,
        frameworkFragmentInjectorProvider,
        presenterProvider,
        cacheManagerProvider);
  }

  @Override
  public void injectMembers(MessageCenterActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider);
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjectorProvider);
    BaseMVPActivity_MembersInjector.injectPresenter(instance, presenterProvider);
    BaseActivity_MembersInjector.injectCacheManager(instance, cacheManagerProvider);
  }
}
