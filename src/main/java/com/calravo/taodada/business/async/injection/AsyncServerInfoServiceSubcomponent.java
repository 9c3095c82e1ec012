/*
 * Dagger subcomponent that injects an AsyncServerInfoService; its empty Builder inherits
 * seed-instance handling from AndroidInjector.Builder.
 */
package com.calravo.taodada.business.async.injection;

import com.calravo.taodada.business.async.AsyncServerInfoService;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * 异步服务
 */
@Subcomponent
public interface AsyncServerInfoServiceSubcomponent
        extends AndroidInjector<AsyncServerInfoService> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AsyncServerInfoService> {
    }
}
