package com.priletor.core.mvp.v;

import android.support.v4.app.FragmentActivity;

/**
 * What a presenter may ask of its page.
 */
public interface MvpView {

    FragmentActivity getActivity();

    void showToast(String message);

    void showLoadingDialog();

    void dismissLoadingDialog();
}
