/*
 * Shared MVP plumbing for activity and fragment pages. It holds the injected view, presenter and
 * context, forwards each page lifecycle callback to a LifecycleDelegate, and gives presenters an
 * Rx transformer tied to page destruction. The expected order is injection, setArguments,
 * initDelegate, then onViewCreated and the later callbacks. Until initDelegate runs, the
 * null-checked forwarding methods do nothing, while onFinish and bindToLifecycle use the delegate
 * directly. onDestroy drops the view and presenter.
 */
package com.priletor.core.mvp.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;

import com.priletor.core.mvp.presenter.LifecycleProvider;
import com.priletor.core.mvp.presenter.Presenter;
import com.priletor.core.mvp.v.MvpView;
import com.priletor.core.mvp.v.lifecycle.ActivityLifecycleDelegate;
import com.priletor.core.mvp.v.lifecycle.FragmentLifecycleDelegate;
import com.priletor.core.mvp.v.lifecycle.LifecycleDelegate;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * 将重复的MVP方法一起封装，子类可以只覆写需要的部分。
 */
public class MvpDelegate<V extends MvpView, M extends Presenter>
        implements LifecycleProvider, PageLifecycle {

    protected V view;
    protected M presenter;
    Context context;

    protected Bundle arguments;
    protected boolean userVisible;
    /**
     * Holds the presenter's onInitArguments answer for restored state; it stays false when no
     * saved state was given.
     */
    protected boolean argumentsHandled;

    protected LifecycleDelegate lifecycleDelegate;
    protected boolean isActivity;

    public FragmentActivity getActivity() {
        if (view == null) {
            return null;
        } else {
            return view.getActivity();
        }
    }

    public Context getContext() {
        return context;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    /**
     * Needs context to be injected first; getString goes through this method.
     */
    public Resources getResources() {
        return getContext().getResources();
    }

    public String getString(@StringRes int resId) {
        return getResources().getString(resId);
    }

    public void showToast(String s) {
        if (view == null) {
            return;
        }
        view.showToast(s);
    }


    @Override
    public void setArguments(Bundle args, boolean userVisible) {
        this.arguments = args;
        this.userVisible = userVisible;
    }

    @Override
    public void initDelegate() {
        /*针对v的不同选择不同的生命周期管理*/
        isActivity = getActivity() instanceof Activity;
        if (isActivity) {
            lifecycleDelegate = new ActivityLifecycleDelegate();
        } else {
            lifecycleDelegate = new FragmentLifecycleDelegate();
        }
    }

    /**
     * generallyOnCreate
     */
    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        /*presenter进行回调*/
        if (presenter != null) {
            // Registers this delegate as the presenter's LifecycleProvider, which
            // BasePresenter.toSubscribe uses to bind its streams.
            presenter.setModelCallback(this);
        }
        /*生命周期初始化*/
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onCreate(savedInstanceState);
        }
        if (savedInstanceState != null) {
            // Only restored state reaches the presenter; BasePresenter returns false by default.
            argumentsHandled = presenter.onInitArguments(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onStart();
        }
    }

    @Override
    public void onResume() {
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onResume();
        }
    }

    @Override
    public void onPause() {
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onPause();
        }
    }

    @Override
    public void onStop() {
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onDestroy();
        }
        // 资源释放
        view = null;
        // After this, getActivity returns null and showToast does nothing.
        presenter = null;
    }

    @Override
    public void onDetach() {
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onDetach();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onPostCreate() {
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onPostCreate();
        }
    }

    @Override
    public void onNewIntent() {
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onNewIntent();
        }
    }

    @Override
    public void onFinish() {
        lifecycleDelegate.onFinish();
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        if (isActivity) {
            // Streams composed with this transformer end at DESTROY of the activity or fragment,
            // whichever initDelegate chose.
            return lifecycleDelegate.bindUntilEvent(ActivityEvent.DESTROY);
        } else {
            return lifecycleDelegate.bindUntilEvent(FragmentEvent.DESTROY);
        }
    }
}
