package com.calravo.taodada.home;

import android.support.v4.app.Fragment;

import com.priletor.basebusiness.mvp.BaseFragment_MembersInjector;
import com.priletor.core.preference.PreferenceStore;
import dagger.android.support.DaggerFragment_MembersInjector;
import com.calravo.taodada.home.mvp.HomeFragmentPresenter;

import dagger.android.DispatchingAndroidInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragmentMembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingInjector;

  private final Provider<HomeFragmentPresenter> presenter;

  private final Provider<PreferenceStore> sessionHelper;

  public HomeFragmentMembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingInjector,
      Provider<HomeFragmentPresenter> presenter,
      Provider<PreferenceStore> sessionHelper) {
    assert dispatchingInjector != null;
    this.dispatchingInjector = dispatchingInjector;
    assert presenter != null;
    this.presenter = presenter;
    assert sessionHelper != null;
    this.sessionHelper = sessionHelper;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingInjector,
      Provider<HomeFragmentPresenter> presenter,
      Provider<PreferenceStore> sessionHelper) {
    return new HomeFragmentMembersInjector(dispatchingInjector, presenter, sessionHelper);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(HomeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, dispatchingInjector);
    BaseFragment_MembersInjector.injectPresenter(instance, presenter);
    BaseFragment_MembersInjector.injectCacheManager(instance, sessionHelper);
  }
}
