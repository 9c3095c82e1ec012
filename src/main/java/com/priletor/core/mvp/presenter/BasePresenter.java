/*
 * Base for presenters: keeps a Context and the page's LifecycleProvider, and wraps Rx
 * subscriptions so they follow the page lifecycle.
 */
package com.priletor.core.mvp.presenter;

import android.content.Context;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public abstract class BasePresenter<L extends LifecycleProvider> implements Presenter<L> {
    protected Context mContext;

    protected L mModelCallback;

    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public void setModelCallback(L modelCallback) {
        this.mModelCallback = modelCallback;
    }

    /**
     * 绑定生命周期后订阅，结果在主线程回调。
     * */
    public Disposable toSubscribe(Observable observable, Consumer onNext, Consumer<Throwable> onError) {
        // mModelCallback must be set first, which MvpDelegate.onViewCreated does. Upstream work
        // runs on the io scheduler, callbacks arrive on the main thread, and the stream ends when
        // the page is destroyed.
        return observable.compose(mModelCallback.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    /**
     * 初始化参数操作
     */
    @Override
    public boolean onInitArguments(Bundle bundle) {
        // The default reports that the bundle was not used; subclasses return true after reading
        // it.
        return false;
    }

    public void onSaveInstanceState(Bundle outState) {

    }

}
