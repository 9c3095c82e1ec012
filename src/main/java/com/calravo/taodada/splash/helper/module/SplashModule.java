/*
 * Supplies SplashView as the SplashActivity itself, so the presenter talks to the activity.
 */
package com.calravo.taodada.splash.helper.module;

import com.calravo.taodada.splash.SplashActivity;
import com.calravo.taodada.splash.contract.SplashView;

public class SplashModule {


  SplashView provideView(SplashActivity activity) {
    return activity;
  }
}
