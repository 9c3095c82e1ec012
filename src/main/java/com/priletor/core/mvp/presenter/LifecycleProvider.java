package com.priletor.core.mvp.presenter;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 主要给Presenter使用绑定页面生命周期。
 *
 * 利用MvpDelegate的bindToLifecycle()
 */
public interface LifecycleProvider {
    <T> LifecycleTransformer<T> bindToLifecycle();
}
