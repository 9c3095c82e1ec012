/*
 * Runs splash start-up. Phone-state and storage permissions must be granted, location is asked for
 * but is optional, and then startSplash starts server info sync, the model request, settings
 * loading, the ad request, cookie sync and deep-link handling in one pass. The settings callbacks
 * and the ad callback each set their own flag and stamp endTime. tryNavigate reports the elapsed
 * time only once both flags are set, so either source may finish first. onDestroy disposes the
 * settings loader before the base cleanup.
 */
package com.calravo.taodada.splash;

import android.Manifest.permission;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseResponsePresenter;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.core.preference.PreferenceStore;
import com.calravo.taodada.AppApplication;
import com.calravo.taodada.ad.SplashAdManager;
import com.calravo.taodada.business.async.AsyncServerInfoService;
import com.calravo.taodada.im.ImManager;
import com.calravo.taodada.main.domain.SettingsData;
import com.calravo.taodada.main.presenter.SettingsPresenter;
import com.calravo.taodada.permission.PermissionChecker;
import com.calravo.taodada.permission.RomUtils;
import com.calravo.taodada.splash.contract.AdLoadListener;
import com.calravo.taodada.splash.contract.SplashView;
import com.calravo.taodada.splash.helper.DeepLinkHandler;
import com.calravo.taodada.utils.CookieSyncUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class SplashPresenter extends BaseResponsePresenter<SplashView, SplashModel, BlankResponse> implements
        SettingsPresenter.SettingsCallback, AdLoadListener {
    private SettingsPresenter loader;
    private DeepLinkHandler deepLinkHandler;

    /**
     * startTime is stamped in startSplash, and each callback overwrites endTime, so the reported
     * duration ends at whichever source finished last. For example, a start at 1000, settings at
     * 1300 and the ad at 1800 report 800.
     */
    private long startTime;
    private long endTime;

    private boolean settingsLoaded;
    private boolean adLoaded;

    private SplashAdManager adManager;

    PreferenceStore storage;

    /**
     * On devices that RomUtils flags as extended-brand pre-Marshmallow, the check is synchronous
     * through PermissionChecker. Elsewhere RxPermissions asks at run time and emits true only if
     * both permissions are granted.
     */
    public void checkPermissions() {
        if (RomUtils.isExtendedBrandPreMarshmallow()) {
            onPermissionResult(PermissionChecker.checkPermissions(getActivity(),
                    android.Manifest.permission.READ_PHONE_STATE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
        } else {
            RxPermissions rxPermissions = new RxPermissions(getActivity());
            rxPermissions.request(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            onPermissionResult(granted);
                        }
                    });
        }

    }

    /**
     * A denial stops the flow at the view's denied state, so startSplash is not reached from here.
     */
    private void onPermissionResult(boolean granted) {
        if (granted) {
            requestLocationPermission();
        } else {
            view.showPermissionDenied();
        }
    }

    private DeepLinkHandler getDeepLinkHandler() {
        if (deepLinkHandler == null) {
            deepLinkHandler = new DeepLinkHandler();
        }
        return deepLinkHandler;
    }

    private void requestLocationPermission() {
        // The prompt appears only on API 23 and up when neither fine nor coarse location is held.
        // A grant, a denial and an error all continue to startSplash, so location never blocks the
        // splash.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(getActivity(), permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            RxPermissions rxPermission = new RxPermissions(getActivity());
            rxPermission.request(permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    startSplash();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    startSplash();
                }
            });
        } else {
            startSplash();
        }
    }

    public void startSplash() {
        loadServerInfo();

        startTime = System.currentTimeMillis();
        presenter.requestData();
        StatisticManager.getInstance().flush();

        // 拉取配置的Loader
        loader = new SettingsPresenter(this);
        loader.loadSettings();

        adManager = new SplashAdManager(getContext());
        adManager.requestAd(getContext());

        //同步cookie
        if (getActivity() != null && storage != null) {
            CookieSyncUtils.syncAllCookies(getActivity(), storage.getString("token", ""));
        }

        // 如果用户是通过deeplink唤起则跳转至对应路由页
        if (getDeepLinkHandler().parse(getActivity().getIntent())) {
            // Reached only for a VIEW intent with a template parameter; the loads started above
            // are already in flight when the activity finishes.
            getDeepLinkHandler().navigate();
            getActivity().finish();
        }
    }

    private void loadServerInfo() {
        AsyncServerInfoService.start(getContext(), 1);
    }

    /**
     * 开屏广告加载成功的回调
     *
     * @param result
     */
    @Override
    public void onAdLoaded(boolean result, long now) {
        // The result flag is not checked, so a failed ad also counts as loaded. A missing view
        // returns before adLoaded is set.
        if (view == null) {
            return;
        }
        adLoaded = true;
        endTime = now;
        tryNavigate();
    }

    // 配置与广告均已返回时才通知view
    private void tryNavigate() {
        // Every callback calls this, so only the second arrival passes the check. If the ad lands
        // first, nothing is shown until settings return.
        if (settingsLoaded && adLoaded) {
            view.showSplashDuration(endTime - startTime);
        }
    }

    /**
     * Monitoring and IM set-up run only on success. tryNavigate runs before showSettings, so the
     * view may get the duration before the settings data.
     */
    @Override
    public void onSuccess(SettingsData data) {
        settingsLoaded = true;
        endTime = System.currentTimeMillis();

        ((AppApplication) getActivity().getApplication()).initMonitor();
        ImManager.getInstance().initIm();

        tryNavigate();
        if (view != null) {
            view.showSettings(data);
        }
    }

    /**
     * An error still counts as loaded, so a failed settings request does not hold back the
     * duration report.
     */
    @Override
    public void onError(Throwable error) {
        settingsLoaded = true;
        endTime = System.currentTimeMillis();

        tryNavigate();
    }

    /**
     * Returns true only when an ad manager exists, the second-splash ad is valid, and the view is
     * attached and not already showing it, so one show never stacks on another.
     */
    public boolean tryShowSecondSplash() {
        if (adManager != null && adManager.isAdValid("ad_splash_second_id") && view != null && !view.isSecondSplashShowing()) {
            view.showSecondSplash();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        if (loader != null) {
            loader.dispose();
        }
        super.onDestroy();
    }
}
