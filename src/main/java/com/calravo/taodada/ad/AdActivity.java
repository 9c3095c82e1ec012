/*
 * Full-screen splash ad screen: when its data is initialised it asks the SplashPresenter to draw
 * the ad into the image view, forwards taps to the presenter, and finishes without a transition
 * when closeAd is called.
 */
package com.calravo.taodada.ad;

import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.OnClick;

import com.priletor.basebusiness.mvp.BaseActivity;
import com.calravo.core.widget.CustomImageView;
import com.calravo.taodada.R;
import com.calravo.taodada.ad.splash.SplashPresenter;

public class AdActivity extends BaseActivity<SplashPresenter> implements AdContract.AdView {

    @BindView(R.id.img_full_view)
    CustomImageView img_full_view;

    @OnClick(R.id.activity_ad)
    void onAdClicked() {
        presenter.handleClick();
    }

    @Override
    public void initViews() {
        // Do nothing
    }

    @Override
    public void initData() {
        showAdImage();
    }

    @Override
    public void showAdImage() {
        presenter.showSplash(img_full_view);
    }

    @Override
    public void closeAd() {
        finish();
        // Zero enter and exit animations make the close instant.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so it cannot dismiss the ad.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ad;
    }
}
