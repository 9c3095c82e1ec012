package com.calravo.taodada.im.messagecenter.fragment.view;

import android.support.v4.app.Fragment;

import com.priletor.basebusiness.mvp.BaseFragment_MembersInjector;
import com.priletor.core.preference.PreferenceStore;
import dagger.android.support.DaggerFragment_MembersInjector;
import com.calravo.taodada.im.messagecenter.fragment.presenter.MessageCenterPresenter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import javax.inject.Provider;

/**
 * Fills the injected fields of an existing MessageCenterFragment. It never creates the fragment, only
 * sets fields on the instance handed in.
 */
public final class MessageCenterFragment_MembersInjector
    implements MembersInjector<MessageCenterFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childInjectorProvider;

  private final Provider<MessageCenterPresenter> presenterProvider;

  private final Provider<PreferenceStore> statsProvider;

  public MessageCenterFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childInjectorProvider,
      Provider<MessageCenterPresenter> presenterProvider,
      Provider<PreferenceStore> statsProvider) {  
    // Java asserts run only when assertions are enabled, so a null provider can otherwise slip
    // through unnoticed.
    assert childInjectorProvider != null;
    this.childInjectorProvider = childInjectorProvider;   
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;   
    assert statsProvider != null;
    this.statsProvider = statsProvider;
  }

  public static MembersInjector<MessageCenterFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childInjectorProvider,
      Provider<MessageCenterPresenter> presenterProvider,
      Provider<PreferenceStore> statsProvider) {
    return new MessageCenterFragment_MembersInjector(childInjectorProvider, presenterProvider, statsProvider);
  }

  @Override
  public void injectMembers(MessageCenterFragment instance) {
    // A null fragment fails here, before any helper injector touches it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers, not resolved values, go to the helpers. Fields are set as child injector, then
    // presenter, then stats.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childInjectorProvider);
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider);
    BaseFragment_MembersInjector.injectCacheManager(instance, statsProvider);
  }
}
