/*
 * Maps fragment callbacks to rxlifecycle2 FragmentEvents in the shared subject and, unlike the
 * activity delegate, also emits DETACH from onDetach. This class emits no ATTACH, CREATE_VIEW or
 * DESTROY_VIEW, so binding until one of those is never ended by these callbacks.
 */
package com.priletor.core.mvp.v.lifecycle;

import android.os.Bundle;

import com.trello.rxlifecycle2.android.FragmentEvent;

public class FragmentLifecycleDelegate extends LifecycleDelegate<FragmentEvent> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onStart() {
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
    }
}
