package com.calravo.taodada.di;

import com.calravo.taodada.AppApplication;

import dagger.android.AndroidInjector;

/**
 * Injector for AppApplication's members; the nested Builder receives the instance it injects.
 */
public interface ApplicationInjector extends AndroidInjector<AppApplication> {

    /**
     * 一个用于AppApplication的 dagger-android 的基础Builder模板类
     * The base builder for {@link AppApplication}.
     */
    abstract class Builder extends AndroidInjector.Builder<AppApplication> { }


}
