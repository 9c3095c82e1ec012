package com.priletor.net;

import com.priletor.core.CoreApplication;

import dagger.android.AndroidInjector;
import dagger.android.support.DaggerApplication;

/**
 * Test host: the app's CoreApplication with an empty injector graph.
 */
public class NetTestApp extends CoreApplication {

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        return new AndroidInjector<DaggerApplication>() {
            @Override
            public void inject(DaggerApplication instance) {
                dagger.android.DaggerApplication_MembersInjector.injectSetInjected(instance);
            }
        };
    }

    @Override
    public boolean isDebug() {
        return false;
    }
}
