package com.calravo.taodada.splash;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.taodada.R;
import com.calravo.taodada.ad.AdActivity;
import com.calravo.taodada.main.domain.SettingsData;
import com.calravo.taodada.splash.contract.SplashView;
import com.calravo.taodada.widget.dialog.CheckPermissionDialog;
import com.priletor.basebusiness.mvp.BaseActivity;

/**
 * The launcher: asks for its permissions, then waits for the settings and the ad prefetch its
 * presenter starts, and opens the main screen (with the cached full-screen ad over it when valid).
 */
public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashView {

    private boolean secondSplashShowing;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {
        presenter.checkPermissions();
        // The ad prefetch reports to no one; it only fills the cache the second splash shows.
        presenter.onAdLoaded(true, System.currentTimeMillis());
    }

    @Override
    public void showPermissionDenied() {
        // Blocks until both permissions are granted, then starts the splash itself.
        CheckPermissionDialog dialog = new CheckPermissionDialog();
        dialog.setCallback(presenter);
        dialog.show(getSupportFragmentManager(), "check_permission");
    }

    @Override
    public void showSplashDuration(long ms) {
        if (isFinishing()) {
            return;
        }
        ARouter.getInstance().build("/home/").navigation(this);
        presenter.tryShowSecondSplash();
        finish();
    }

    @Override
    public void showSettings(SettingsData data) {
        // the settings are already cached by their loader; the main screen reads them
    }

    @Override
    public boolean isSecondSplashShowing() {
        return secondSplashShowing;
    }

    @Override
    public void showSecondSplash() {
        secondSplashShowing = true;
        startActivity(new Intent(this, AdActivity.class));
    }
}
