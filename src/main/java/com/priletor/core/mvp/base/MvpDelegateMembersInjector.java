/*
 * Fills MvpDelegate's view, presenter and context fields from providers, in that order.
 * injectMembers casts its argument to MvpDelegate, and each static helper sets one field from the
 * provider it is given. The fields are package-visible, which is why this class shares the
 * delegate's package.
 */
package com.priletor.core.mvp.base;

import android.content.Context;

import com.priletor.core.mvp.presenter.Presenter;
import com.priletor.core.mvp.v.MvpView;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MvpDelegateMembersInjector<V extends MvpView, M extends Presenter> implements MembersInjector {
    private Provider<V> viewProvider;
    private Provider<M> presenterProvider;
    private Provider<Context> contextProvider;

    @Override
    public void injectMembers(Object instance) {
        injectFields((MvpDelegate) instance);
    }

    public void injectFields(MvpDelegate<V, M> instance) {
        if (instance == null) {
            // A null target is rejected with a message before any provider is called.
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        instance.view = viewProvider.get();
        instance.presenter = presenterProvider.get();
        instance.context = contextProvider.get();
    }

    public static <V extends MvpView, M extends Presenter> void injectView(MvpDelegate<V, M> instance, Provider<V> viewProvider) {
        instance.view = viewProvider.get();
    }

    public static <V extends MvpView, M extends Presenter> void injectPresenter(MvpDelegate<V, M> instance, Provider<M> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }

    public static <V extends MvpView, M extends Presenter> void injectContext(MvpDelegate<V, M> instance, Provider<Context> contextProvider) {
        instance.context = contextProvider.get();
    }
}
