/*
 * Maps each activity callback to the matching rxlifecycle2 ActivityEvent and pushes it into the
 * shared subject. A stream bound with bindUntilEvent therefore ends when that callback runs. It
 * keeps the base class's empty onDetach, onPostCreate, onNewIntent and onFinish, so those emit
 * nothing.
 */
package com.priletor.core.mvp.v.lifecycle;

import android.os.Bundle;

import com.trello.rxlifecycle2.android.ActivityEvent;

public class ActivityLifecycleDelegate extends LifecycleDelegate<ActivityEvent> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    public void onStart() {
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    public void onResume() {
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
    }
}
