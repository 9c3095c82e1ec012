/*
 * Base for presenters of one view type: it keeps the bound view, the hosting activity and
 * fragment, and a saved state bundle, and offers empty lifecycle hooks for subclasses to override.
 */
package com.calravo.core.presenter;

import android.os.Bundle;

import com.calravo.core.activity.BaseCoreActivity;
import com.calravo.core.fragment.BaseCoreFragment;
import com.calravo.core.view.BaseView;

/**
 * @Description: presenter driving the view.
 */
public abstract class BasePresenter<U extends BaseView> {

    private U boundView;

    private BaseCoreFragment fragment;

    private BaseCoreActivity host;

    private Bundle savedState;

    public void attachHost(BaseCoreActivity host, BaseCoreFragment fragment) {
        this.host = host;
        this.fragment = fragment;
    }

    public void setSavedState(Bundle savedState) {
        this.savedState = savedState;
    }

    public void onCreate() {

    }

    public void onVisibilityChanged(boolean isVisible) {

    }

    public void onResume() {
    }

    /**
     * The subclass hook runs first, while the bound view reference is still held, and only then is
     * the reference cleared.
     */
    public final void detachView(U view) {
        onViewDetached(view);
        this.boundView = null;
    }

    public void onViewDetached(U view) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

}
