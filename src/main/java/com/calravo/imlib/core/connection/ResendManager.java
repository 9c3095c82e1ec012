/*
 * Holds sent messages of type 15 until they are confirmed, keyed by package id, with their
 * callbacks and resend counts kept in two parallel maps. From start, a timer task runs every 5
 * seconds and resends each message older than 5 seconds through ResendListener.onResend, up to ten
 * times, after which it reports the message through onResendFailed. confirmMessage removes a
 * message and returns its callback. While paused, a tick with a listener set fails and clears
 * every pending message; reset stops the timer and does the same. fillSessionId fills in the
 * session id on queued messages that have none.
 */
package com.calravo.imlib.core.connection;

import android.text.TextUtils;

import com.calravo.core.utils.event.EventTracker;
import com.calravo.imlib.IOperationCallback;
import com.calravo.imlib.core.ImManager;
import com.calravo.imlib.core.protocol.Body.ChatMsg;
import com.calravo.imlib.core.protocol.Body.Message;

import java.util.Map.Entry;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 重发管理
 */
public class ResendManager {

	// 待发送的消息
	private ConcurrentMap<Long, Message> pendingMessages = new ConcurrentHashMap<Long, Message>();
	// 回调
	private ConcurrentMap<Long, IOperationCallback> callbacks = new ConcurrentHashMap<Long, IOperationCallback>();

	// 重发次数
	private ConcurrentMap<Long, Integer> retryCounts = new ConcurrentHashMap<Long, Integer>();
	// 重发检查器
	private TimerTask resendTask;

	private Timer timer;

	private AtomicBoolean paused;

	private ResendListener resendListener;

	private volatile boolean running;

	public void setListener(ResendListener l) {
		this.resendListener = l;
	}

	private AtomicBoolean getPausedFlag() {
		if (paused == null) {
			paused = new AtomicBoolean(false);
		}
		return paused;
	}

	/**
	 * 添加待发送消息
	 */
	public void addPendingMessage(long packageId, Message msg,
			IOperationCallback cb) {
		// A package id that is already queued is ignored, so the first message and callback stored
		// for that id are kept.
		if (isNotResendable(msg) || (pendingMessages.get(packageId) != null)) {
			return;
		}
		pendingMessages.put(packageId, msg);
		putCallback(packageId, cb);
		putRetryCount(packageId, 0);
	}

	// 只有类型为15的消息加入重发队列
	private boolean isNotResendable(Message msg) {
		// Any message type other than 15 is refused by addPendingMessage.
		return msg.getMsgType() != 15;
	}

	private void putCallback(long packageId, IOperationCallback cb) {
		// ConcurrentHashMap rejects null values, so cb must be non-null.
		this.callbacks.put(packageId, cb);
	}

	public IOperationCallback getCallback(long packageId) {
		return this.callbacks.get(packageId);
	}

	private void putRetryCount(long packageId, int count) {
		this.retryCounts.put(packageId, count);
	}

	/**
	 * 确认消息已发送(成功) 从待发送列表中移除并返回回调
	 */
	public IOperationCallback confirmMessage(long packageId) {
		com.calravo.core.utils.log.Logger.debug("IM_CHAT",
				"message send success, remove message from resend queue. packageId:"
						+ packageId);
		this.pendingMessages.remove(packageId);
		this.removeRetryCount(packageId);
		return this.removeCallback(packageId);
	}

	private IOperationCallback removeCallback(long packageId) {
		return this.callbacks.remove(packageId);
	}

	private void removeRetryCount(long packageId) {
		this.retryCounts.remove(packageId);
	}

	/**
	 * 遍历pendingMessages,对为空的sessionId字段进行赋值
	 */
	public void fillSessionId(String sessionId) {
		if (TextUtils.isEmpty(sessionId)) {
			return;
		}
		// ConcurrentHashMap iterators are weakly consistent, so replacing values while walking the
		// entry set raises no ConcurrentModificationException.
		Set<Entry<Long, Message>> entrySet = pendingMessages.entrySet();
		for (Entry<Long, Message> entry : entrySet) {

			// sessionId
			if (TextUtils.isEmpty(entry.getValue().getChatMsg().getSessionId())) {
				// Messages are changed through toBuilder and build, so both the chat part and the
				// outer message are rebuilt, and the new message is stored under the same key.
				ChatMsg.Builder chatMsg = entry.getValue().getChatMsg()
						.toBuilder();
				chatMsg.setSessionId(sessionId);
				ChatMsg build = chatMsg.build();
				pendingMessages.put(entry.getKey(), entry.getValue().toBuilder()
						.setChatMsg(build).build());
			}
		}
	}

	private TimerTask getResendTask() {
		if (resendTask == null) {
			resendTask = new TimerTask() {
				@Override
				public void run() {

					// While paused, a tick with a listener set fails and clears every pending
					// message; without a listener it just skips this pass.
					if (getPausedFlag().get()) {
						if (resendListener != null) {
							com.calravo.core.utils.log.Logger.debug("IM_CHAT",
									"check message to resend... connection is break, stop resend all of message.");
							failAll();
						}
						return;
					}
					com.calravo.core.utils.log.Logger.debug("IM_CHAT",
							"check message to resend... size:"
									+ pendingMessages.size());
					for (Entry<Long, Message> entry : pendingMessages
							.entrySet()) {
						if (entry == null)
							continue;
						Integer count = retryCounts.get(entry.getKey());
						if (count == null) {
							// A missing count ends the whole pass, not just this entry; the
							// remaining entries are checked on the next tick.
							return;
						}

						// Counts 0 through 9 allow a resend, so a message is resent at most ten
						// times before it reaches the failure branch.
						if (count < 10) {
							// Example: a message whose time is 3000 ms before now is skipped this
							// tick, while one whose time is 6000 ms before now is resent. With the
							// 5 second period, the first resend comes 5 to 10 seconds after the
							// message time.
							Message msg = entry.getValue();
							//如果当前时间减去消息时间小于5秒则不执行重新发送请求
							if ((System.currentTimeMillis() - msg.getTime()) < 5000) {
								com.calravo.core.utils.log.Logger
										.debug("IM_CHAT",
												"message add to resend task time less 5000 s");
								continue;
							}
							com.calravo.core.utils.log.Logger.debug("IM_CHAT",
									"timer resend message. package id:"
											+ entry.getKey() + ", resend count:"
											+ count);
							if (resendListener != null) {
								com.calravo.core.utils.log.Logger.info(
										"im_resend", ImManager.getInstance()
												.getSessionId());
								resendListener.onResend(entry.getValue(),
										callbacks.get(entry.getKey()));
							}
							// ConcurrentHashMap.replace writes only while the key is still
							// present, so a confirmation that removed the count during the resend
							// is not undone.
							retryCounts.replace(entry.getKey(), count + 1);
							// Reported once, when the count first reaches 2, which is right after
							// the second resend.
							if (count + 1 == 2) {
								EventTracker
										.report("resend_more_than_twice",
												"消息重发. packageId:"
														+ entry.getKey());
							}
						} else {
							// Reached once the count is 10; the failure goes to the listener with
							// the stored callback and is also reported to the event tracker.
							com.calravo.core.utils.log
									.Logger.debug("IM_CHAT",
											"timer resend message failed after "
													+ count + " times.");
							if (resendListener != null) {
								resendListener.onResendFailed(
										entry.getKey(),
										callbacks.get(entry.getKey()),
										"重发失败...");
							}
							EventTracker.report("not_receive_ack",
									"未收到消息回执. packageId:" + entry.getKey());
						}
					}
				}
			};
		}
		return resendTask;
	}

	/**
	 * 启动消息重发器
	 */
	public void start() {
		// 重发器每5秒检查一次
		if (!running) {
			// Any previous task and timer are cancelled because a cancelled TimerTask cannot be
			// rescheduled; getResendTask then builds a fresh task.
			cancelResendTask();
			timer = new Timer("IM_MESSAGE_CHECKER");
			// With zero initial delay, the first check runs as soon as start is called and then
			// every 5000 ms.
			timer.scheduleAtFixedRate(getResendTask(), 0, 5 * 1000);
			running = true;
			com.calravo.core.utils.log.Logger.debug("IM_CHAT",
					"start resend message looper.");
		}
	}

	private void cancelResendTask() {
		if (resendTask != null) {
			resendTask.cancel();
			resendTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 继续重发
	 */
	public void resume() {
		getPausedFlag().set(false);
	}

	/**
	 * 停止重发
	 */
	public void pause() {
		getPausedFlag().set(true);
	}

	/**
	 * 停止, 清理缓冲队列, 并回调错误处理
	 */
	public void reset() {
		cancelResendTask();
		// Clearing running lets a later start schedule a new timer.
		running = false;
		failAll();

		// Dropping the flag means the next getPausedFlag call creates an unpaused one, so reset
		// also ends a pause.
		paused = null;
	}

	/**
	 * 失败所有
	 */
	public void failAll() {
		// Each pending entry is reported through onResendFailed when a listener is set. The three
		// maps are then cleared in every case, so without a listener the entries are discarded
		// without any notice.
		Set<Entry<Long, Message>> entrySets = pendingMessages.entrySet();
		for (Entry<Long, Message> entry : entrySets) {
			if ((entrySets == null) || (resendListener == null)) {
				continue;
			}
			resendListener.onResendFailed(entry.getKey(),
					callbacks.get(entry.getKey()),
					"重发任务中止, 保存未发送出去的消息到database.");
		}
		pendingMessages.clear();
		callbacks.clear();
		retryCounts.clear();
	}

	// for expire timer
	public static interface ResendListener {
		void onResendFailed(long packageId, IOperationCallback callback,
							String errInfo);

		void onResend(Message msg, IOperationCallback callback);
	}
}
