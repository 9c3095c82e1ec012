/*
 * Callbacks a page passes to its presenter. BaseMVPActivity's onCreate calls setArguments,
 * initDelegate and onViewCreated on the presenter in that order, before any later callback.
 */
package com.priletor.core.mvp.base;

import android.os.Bundle;

/**
 * The page callbacks that a page forwards to its MvpDelegate.
 */
public interface PageLifecycle {

    void setArguments(Bundle args, boolean userVisible);

    void initDelegate();

    void onViewCreated(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onDetach();

    void onSaveInstanceState(Bundle outState);

    void onPostCreate();

    void onNewIntent();

    void onFinish();
}
