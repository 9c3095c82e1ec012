/*
 * Declares the dagger.android injector for SplashActivity and the abstract Builder that creates
 * it.
 */
package com.calravo.taodada.splash.helper.component;

import com.calravo.taodada.splash.SplashActivity;

import dagger.android.AndroidInjector;

public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
  abstract class Builder extends AndroidInjector.Builder<SplashActivity> {}
}
