/*
 * A text view that counts down to an absolute end time, redrawing the remaining time on each tick
 * of a CountDownHandler. start creates the handler and posts the first tick at once. Each tick
 * formats endTime minus the current clock, reports to the optional TickListener, and stops the
 * countdown once the remainder reaches zero. stop cancels pending ticks and drops the handler, so
 * a later start builds a fresh one.
 */
package com.priletor.basebusiness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calravo.core.fonts.CustomTextView;

public class CountDownTextView extends CustomTextView {

    private CountDownHandler handler;

    private Formatter formatter;

    private boolean showMilliSeconds = false;

    /**
     * Compared with System.currentTimeMillis, so it is an epoch time in milliseconds, not a
     * duration.
     */
    private long endTime;

    /**
     * Matches the code CountDownHandler listens for; with a different value the view would never
     * tick.
     */
    private final int MSG_TICK = 4108;

    private TickListener tickListener;

    public interface TickListener {

        void onStart();

        void onTick(CountDownTextView view, long currentTime, long endTime);

        void onFinish();
    }

    public interface Formatter {

        CharSequence format(TextView view, long time);
    }

    public CountDownTextView(Context context) {
        super(context);
        init(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CountDownTextView setEndTime(long time) {
        this.endTime = time;
        return this;
    }

    public boolean getIsShowMilliSeconds() {
        return this.showMilliSeconds;
    }

    public void start() {
        if (handler == null) {
            handler = new CountDownHandler(this);
        }
        // The message is posted rather than run directly, so on the handler's own thread onStart
        // reaches the listener before the first onTick.
        handler.sendEmptyMessage(MSG_TICK);

        if (tickListener != null) {
            tickListener.onStart();
        }
    }

    public void stop() {
        if (handler != null) {
            handler.cancelTick();
            handler = null;
        }

        if (tickListener != null) {
            // onFinish fires on every stop, whether the countdown reached zero in tick or stop was
            // called early.
            tickListener.onFinish();
        }
    }

    public boolean tick() {
        long currentTime = System.currentTimeMillis();
        long intervalTime = endTime - currentTime;
        if (formatter == null) {
            // Without a formatter, the default TimeFormatter pattern HH:mm:ss is used.
            formatter = new TimeFormatter();
        }

        // Negative remainders display as zero, so 300 ms past the end shows 00:00:00; the listener
        // still receives the raw clock values.
        setDisplayText(formatter.format(CountDownTextView.this, intervalTime < 0 ? 0 : intervalTime));

        if (tickListener != null) {
            tickListener.onTick(this, currentTime, endTime);
        }

        // Returning false ends the handler's chain, and stop has already removed any pending tick.
        if (intervalTime <= 0) {
            stop();
            return false;
        }
        return true;
    }

    private void setDisplayText(CharSequence text) {
        setText(text, BufferType.SPANNABLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setCountDownTickListener(TickListener listener) {
        this.tickListener = listener;
    }

    public TickListener getmCountDownTickListener() {
        return tickListener;
    }

    private void init(Context context) {

    }
}
