/*
 * Watches a connection with a timer that wakes every 30 seconds and compares the time of the last
 * server activity with now. Callers record activity with updateLastActive, start and stop the
 * loop, and can pause it. On each tick the HeartbeatListener gets onTimeout when the gap exceeds
 * 45 seconds; otherwise it gets sendPing, but only when the network is available. Nothing is
 * checked until updateLastActive is first called after start, because a last-active time of zero
 * makes each tick skip.
 */
package com.calravo.imlib.core.connection;

import com.calravo.core.utils.net.NetworkUtils;
import com.calravo.imlib.core.ImManager;
import com.tencent.mars.xlog.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 维持用户Ping/Pong活动状态
 */
public class HeartbeatManager {

	/**
	 * Serves as the tick period and, multiplied by 1.5, as the silence limit: 30000 ms gives a
	 * 45000 ms timeout.
	 */
	private static final int PING_PONG_LOOP_TIME = 30 * 1000;

	private TimerTask heartbeatTask;

	private Timer heartbeatTimer;

	private volatile boolean running;
	// 最后一次与服务器交互的时间
	private long lastActiveTime;
	// 暂停标识, 暂停时不做心跳检测
	private AtomicBoolean pausedFlag;

	private HeartbeatListener heartbeatListener;

	public void pause() {
		getPausedFlag().set(true);
	}

	public void resume() {
		getPausedFlag().set(false);
	}

	public void setListener(HeartbeatListener l) {
		this.heartbeatListener = l;
	}

	private AtomicBoolean getPausedFlag() {
		if (pausedFlag == null) {
			pausedFlag = new AtomicBoolean(false);
		}
		return pausedFlag;
	}

	/**
	 * 更新最后活动时间
	 */
	public void updateLastActive() {
		lastActiveTime = System.currentTimeMillis();
	}

	/**
	 * 每隔30s检测一次连接, 如果45s内没有收到任何Server消息, 则认为socket连接中断并回调超时,
	 * 否则在网络可用时发送ping
	 */
	public void start() {

		// The running flag turns repeated start calls into no-ops until stop is called. A fresh
		// task is built because a cancelled TimerTask cannot be scheduled again.
		if (!running) {
			cancelHeartbeatTask();

			// The first tick comes one full period after start, not immediately.
			heartbeatTimer = new Timer("IM_HEARTBEAT");
			heartbeatTimer.scheduleAtFixedRate(getHeartbeatTask(),
					PING_PONG_LOOP_TIME, PING_PONG_LOOP_TIME);
			running = true;
			com.calravo.core.utils.log.Logger.debug("IM_CHAT",
					"start heartbeat looper...");
		}
	}

	private TimerTask getHeartbeatTask() {
		if (heartbeatTask == null) {
			heartbeatTask = new TimerTask() {
				@Override
				public void run() {
					Log.appenderFlush(false);
					// Ticks do nothing while paused or before any activity is recorded. Because
					// stop resets the time to 0, each restart waits for updateLastActive.
					if (getPausedFlag().get() || (lastActiveTime <= 0)) {
						return;
					}

					long now = System.currentTimeMillis();
					// Example: last activity 50000 ms ago exceeds 45000 and triggers a timeout;
					// last activity 40000 ms ago falls through to the ping branch.
					if ((now - lastActiveTime) > (PING_PONG_LOOP_TIME * 1.5f)) {
						com.calravo.core.utils.log.Logger
								.debug("IM_CHAT",
										"heartbeat looper detect socket maybe break...");
						heartbeatListener.onTimeout();
					} else if ((heartbeatListener != null)
							&& NetworkUtils.isNetworkAvailable(ImManager.getInstance().getContext())) {
						com.calravo.core.utils.log.Logger
								.debug("IM_CHAT",
										"heartbeat looper detect it's time to send ping...");
						heartbeatListener.sendPing();
					}
				}
			};
		}
		return heartbeatTask;
	}

	private void cancelHeartbeatTask() {
		if (heartbeatTask != null) {
			heartbeatTask.cancel();
			heartbeatTask = null;
		}
	}

	/**
	 * 停止检测心跳
	 */
	public void stop() {
		cancelHeartbeatTask();
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
			heartbeatTimer = null;
		}
		// Clearing the last-active time keeps a later start from measuring against an old value.
		lastActiveTime = 0L;
		running = false;
	}

	// for heartbeat timer
	public static interface HeartbeatListener {
		void sendPing();

		void onTimeout();
	}
}
