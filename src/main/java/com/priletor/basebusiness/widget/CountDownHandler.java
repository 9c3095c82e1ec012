/*
 * Drives a CountDownTextView's ticks on the handler's thread. Each tick message calls the view's
 * tick, and while that returns true the next tick is posted 1 ms later in millisecond mode, or
 * 1000 ms later otherwise. The view is held only weakly, so once it is collected the chain stops.
 */
package com.priletor.basebusiness.widget;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CountDownHandler extends Handler {

    /**
     * Must equal the code that CountDownTextView.start sends; messages with other codes are
     * ignored.
     */
    private final int MSG_TICK = 4108;//4108 = 4096+12
    private final WeakReference<CountDownTextView> viewRef;

    public CountDownHandler(CountDownTextView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (viewRef.get() == null) {
            return;
        }

        if (msg.what == MSG_TICK) {
            if (viewRef.get().tick()) {
                sendMessageDelayed(Message.obtain(this, MSG_TICK),
                        viewRef.get().getIsShowMilliSeconds() ? 1 : 1000);
            }
        }
    }

    public void cancelTick() {
        removeMessages(MSG_TICK);
    }
}
