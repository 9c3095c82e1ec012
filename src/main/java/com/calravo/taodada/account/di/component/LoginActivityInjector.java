package com.calravo.taodada.account.di.component;

import com.calravo.taodada.account.activity.LoginActivity;

import dagger.android.AndroidInjector;

/**
 * Injector for LoginActivity members; the nested Builder receives the activity to inject.
 */
public interface LoginActivityInjector extends AndroidInjector<LoginActivity> {
    /**
     * 一个用于LoginActivity的 dagger-android 的基础Builder模板类
     * The base builder for {@link LoginActivity}.
     */
    abstract class Builder extends AndroidInjector.Builder<LoginActivity> {}
}
