package com.calravo.taodada.splash.contract;

import com.calravo.taodada.main.domain.SettingsData;
import com.priletor.basebusiness.mvp.BaseContract;

/**
 * The launcher page as its presenter drives it.
 */
public interface SplashView extends BaseContract.BaseView {

    void showPermissionDenied();

    /**
     * Settings and ad have both arrived, ms after the splash started.
     */
    void showSplashDuration(long ms);

    void showSettings(SettingsData data);

    boolean isSecondSplashShowing();

    void showSecondSplash();
}
