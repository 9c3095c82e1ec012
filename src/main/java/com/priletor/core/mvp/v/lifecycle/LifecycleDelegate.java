/*
 * Base for the per-page delegates: subclasses push lifecycle events into one subject.
 * bindUntilEvent builds transformers that stop a stream when a chosen event arrives. The four
 * methods with empty bodies are optional hooks.
 */
package com.priletor.core.mvp.v.lifecycle;

import android.os.Bundle;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Turns a page's callbacks into rxlifecycle2 events, so that subscriptions can end at one of them.
 */
public abstract class LifecycleDelegate<E> {

    /**
     * A BehaviorSubject keeps the latest event, so a subscriber that binds late still sees the
     * current stage.
     */
    protected final BehaviorSubject<E> lifecycleSubject = BehaviorSubject.create();

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public void onDetach() {
    }

    public void onPostCreate() {
    }

    public void onNewIntent() {
    }

    public void onFinish() {
    }

    /**
     * Completes the upstream when the subject emits the given event. For example,
     * bindUntilEvent(ActivityEvent.PAUSE) ends a stream at the next onPause.
     */
    public <T> LifecycleTransformer<T> bindUntilEvent(Object event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, (E) event);
    }
}
