/*
 * Writes the protected presenter field from a Provider. It lives in the activity's package, where
 * protected fields are reachable without subclassing.
 */
package com.priletor.core.mvp.v.activity;

import com.priletor.core.mvp.base.MvpDelegate;

import javax.inject.Provider;

/**
 * Generated-injector helper for BaseMVPActivity's presenter field.
 */
public final class BaseMVPActivity_MembersInjector {

  private BaseMVPActivity_MembersInjector() {
  }

  public static <P extends MvpDelegate> void injectPresenter(
      BaseMVPActivity<P> instance, Provider<P> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
