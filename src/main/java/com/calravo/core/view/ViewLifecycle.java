/*
 * Steps a screen supplies: its layout resource id, state restoration, and view and data setup.
 */
package com.calravo.core.view;

import android.os.Bundle;

public interface ViewLifecycle {

    public abstract int getLayoutId();

    public abstract void onRestoreState(Bundle savedInstanceState);

    public abstract void initViews();

    public abstract void initData();

}
