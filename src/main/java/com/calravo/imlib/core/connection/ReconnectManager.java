/*
 * Schedules reconnect attempts on ImManager's main handler after a random delay of 2 to 8 seconds.
 * retryConnect queues an attempt, and the posted task calls onReconnect and increments the count.
 * Once the count exceeds 30, retryConnect reports onReconnectFailed instead of scheduling another
 * attempt. resetRetryCount sets the count back to zero and reports the time elapsed since the last
 * attempt.
 */
package com.calravo.imlib.core.connection;

import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.net.NetworkUtils;
import com.calravo.core.utils.event.EventTracker;
import com.calravo.imlib.core.ImManager;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 负责IM Service的重新连接操作
 */
public class ReconnectManager {

	private ReconnectListener listener;

	private AtomicInteger retryCount = new AtomicInteger(0);

	private long lastAttemptTime = 0;

	public void setListener(ReconnectListener l) {
		this.listener = l;
	}

	private int randomDelay(int min, int max) {
		Random rand = new Random();
		// nextInt(max) yields 0 to max-1, the modulus folds that into 0 to max-min, and then min
		// is added. For 2 and 8, a draw of 5 gives 7, and a draw of 7 wraps to 0 and gives 2.
		return (rand.nextInt(max) % (max - min + 1)) + min;
	}

	public void resetRetryCount() {
		retryCount.set(0);
		if (lastAttemptTime > 0) {
			long duration = System.currentTimeMillis() - lastAttemptTime;
			// Adding the elapsed time moves lastAttemptTime to the current time, so a later reset
			// measures from this moment and not from the old attempt.
			lastAttemptTime += duration;
			if (duration > 0) {
				EventTracker.report("connect_time", "socket重接成功耗时:" + duration);
			}
		}
	}

	/**
	 * With no network it returns without scheduling, leaving the retry to a later call. The count
	 * grows only when the posted task runs, so the limit check counts attempts actually made.
	 */
	public synchronized void retryConnect() {
        // 网络已断开则不进行重连
        if (!NetworkUtils.isNetworkAvailable(ImManager.getInstance().getContext())) {
            Logger.debug("IM_CHAT", "retry connect network is not connected...wait network connected...");
            return;
        }
        // 更新最后一次尝试连接时间
        lastAttemptTime = System.currentTimeMillis();

        if (retryCount.get() > 30) {
            com.calravo.core.utils.log.Logger.debug("IM_CHAT",
                    "retry connect failed after 30timers. request api and crate socket connection.");
            if (listener != null) {
                listener.onReconnectFailed();
            }
            EventTracker.report("connect_failed", "重连30次后,停止重连");
            return;
        }
        // Removing any pending task first means repeated calls within the delay collapse into a
        // single attempt, and the delay starts over.
        ImManager.getInstance().getMainHandler().removeCallbacks(reconnectTask);
        ImManager.getInstance().getMainHandler().postDelayed(reconnectTask, randomDelay(2, 8) * 1000);
    }

	private Runnable reconnectTask = new Runnable() {

		@Override
		public void run() {
			com.calravo.core.utils.log.Logger.debug("IM_CHAT",
					"connection is break. start connect " + retryCount.get()
							+ " times");
			if (listener != null) {
				listener.onReconnect();
			}
			// The count is incremented after onReconnect, so the logged number is the count before
			// this attempt.
			retryCount.incrementAndGet();
		}
	};

	// for reconnect
	public static interface ReconnectListener {
		void onReconnect();

		void onReconnectFailed();
	}
}
