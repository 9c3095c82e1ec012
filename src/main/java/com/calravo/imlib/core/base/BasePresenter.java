package com.calravo.imlib.core.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calravo.core.activity.BaseCoreActivity;
import com.calravo.core.fragment.BaseCoreFragment;
import com.calravo.core.view.BaseView;

/**
 * Presenter of the chat library's screens: the core presenter with the host's saved state handed
 * to onCreate, and the host activity and view it drives.
 */
public abstract class BasePresenter<U extends BaseView> extends com.calravo.core.presenter.BasePresenter<U> {

    private FragmentActivity activity;

    private BaseCoreFragment fragment;

    private U view;

    @Override
    public void attachHost(BaseCoreActivity host, BaseCoreFragment fragment) {
        super.attachHost(host, fragment);
        this.activity = host;
        this.fragment = fragment;
    }

    public void attachView(U view) {
        this.view = view;
    }

    public void onCreate(Bundle savedInstanceState) {
        setSavedState(savedInstanceState);
        onCreate();
    }

    public Activity getActivity() {
        return getContext();
    }

    public FragmentActivity getContext() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    public U getView() {
        return view;
    }
}
