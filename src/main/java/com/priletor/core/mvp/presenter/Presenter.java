package com.priletor.core.mvp.presenter;

import android.os.Bundle;

/**
 * A model/presenter that reports back to its page through a lifecycle-aware callback.
 */
public interface Presenter<L> {

    void setModelCallback(L modelCallback);

    boolean onInitArguments(Bundle bundle);
}
