/*
 * Fans IM events out to registered listeners. Each dispatch method delivers one kind of event to
 * one listener list or single slot, and every one except notifyConnectionBreak posts the listener
 * calls to the handler from ImChatManager's getMainHandler instead of calling them on the caller's
 * thread. Received messages go first to the default EventBus and then to messageListeners.
 * Network, socket and reconnect-failure events share networkListeners, and login results go to
 * connectionListeners. The add methods check contains first, so a listener equal to one already
 * registered is stored only once. The status and ack lists have no dispatch method here; other
 * code reaches them through their getters.
 */
package com.calravo.imlib.core.callback;

import com.calravo.imlib.core.ImChatManager;
import com.calravo.imlib.core.message.MessageContent;
import com.calravo.imlib.core.message.PresenceStatus;
import com.calravo.imlib.core.message.SysCommandMessage;
import com.calravo.imlib.core.message.TypingStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 回调管理
 */
public class CallbackDispatcher {

    // 连接断开监听
    private ConnectionBreakListener breakListener;
    // 消息监听列表(聊天收消息回调)
    private List<LoginStatusListener> messageListeners = new ArrayList<>();
    // 网络监听列表
    private List<ConnectionListener> networkListeners = new ArrayList<>();
    // 消息状态变化监听列表
    private List<MessageListener> statusListeners = new ArrayList<>();
    // 回执监听列表
    private List<CustomerInfoListener> ackListeners = new ArrayList<>();
    private List<PresenceStatusListener> presenceListeners = new ArrayList<>();
    /**
     * A single slot rather than a list, so setTypingListener replaces any earlier listener, and
     * dispatchTyping reads the slot again when its posted task runs.
     */
    private PresenceListener typingListener;
    // 系统命令消息监听列表
    private List<SysCommandListener> sysCommandListeners = new ArrayList<>();

    /**
     * Receives login results: onSuccess from dispatchConnected and onFailure from
     * dispatchConnectionError.
     */
    private List<LoginCallback> connectionListeners = new ArrayList<>();

    /**
     * A null message is dropped before anything is posted. EventBus gets the message first, on the
     * caller's thread, and only then are the listener tasks queued. The loop runs at dispatch
     * time, so a listener removed after this call still receives the task already posted for it.
     */
    public void dispatchMessage(final MessageContent message) {
        if (message == null) {
            return;
        }
        // The chat screens take received messages from EventBus (BaseChatPresenter).
        org.greenrobot.eventbus.EventBus.getDefault().post(message);

        for (final LoginStatusListener listener : messageListeners) {
            if (listener == null) {
                continue;
            }
            // One task is posted per listener, so listeners run in list order but each in its own
            // handler message.
            ImChatManager
                    .getInstance()
                    .getMainHandler()
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onReceived(message);
                        }
                    });
        }
    }

    public void addMessageListener(LoginStatusListener l) {
        if (l == null) {
            return;
        }
        if (!messageListeners.contains(l)) {
            messageListeners.add(l);
        }
    }

    /**
     * A null status is ignored, and each network listener gets onNetworkStatusChanged in its own
     * posted task.
     */
    public void dispatchNetworkStatus(final NetworkStatus status) {
        if (status == null) {
            return;
        }
        for (final ConnectionListener listener : networkListeners) {
            if (listener == null) {
                continue;
            }
            ImChatManager
                    .getInstance()
                    .getMainHandler()
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onNetworkStatusChanged(status);
                        }
                    });
        }
    }

    /**
     * Socket state goes to the same networkListeners as network status, through
     * onSocketStatusChanged. No null guard is needed because the argument is a primitive.
     */
    public void dispatchConnectionState(final boolean isConnected) {
        for (final ConnectionListener listener : networkListeners) {
            if (listener == null) {
                continue;
            }
            ImChatManager
                    .getInstance()
                    .getMainHandler()
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSocketStatusChanged(isConnected);
                        }
                    });
        }
    }

    /**
     * Errors reach the network listeners as onReconnectFailed calls, with the code and text passed
     * on unchanged.
     */
    public void dispatchError(final int errCode, final String errInfo) {
        for (final ConnectionListener listener : networkListeners) {
            if (listener == null) {
                continue;
            }
            ImChatManager
                    .getInstance()
                    .getMainHandler()
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onReconnectFailed(errCode, errInfo);
                        }
                    });
        }
    }

    /**
     * Null is ignored, and equality is checked with equals through contains, so registering the
     * same listener twice still yields one callback per event.
     */
    public void addNetworkListener(ConnectionListener l) {
        if (l == null) {
            return;
        }

        if (!networkListeners.contains(l)) {
            networkListeners.add(l);
        }
    }

    /**
     * ArrayList.remove drops the first equal entry and does nothing for a listener that is not
     * registered.
     */
    public void removeNetworkListener(ConnectionListener l) {
        if (l == null) {
            return;
        }
        networkListeners.remove(l);
    }

    public void addStatusListener(MessageListener l) {
        if (l == null) {
            return;
        }
        if (!statusListeners.contains(l)) {
            statusListeners.add(l);
        }
    }

    public void removeStatusListener(MessageListener l) {
        if (l == null) {
            return;
        }
        statusListeners.remove(l);
    }

    /**
     * Returns the live list, not a copy, so callers that iterate it see later adds and removes,
     * and any changes they make alter this dispatcher's registrations.
     */
    public List<MessageListener> getStatusListeners() {
        return statusListeners;
    }

    public void addAckListener(CustomerInfoListener l) {
        if (l == null) {
            return;
        }
        if (!ackListeners.contains(l)) {
            ackListeners.add(l);
        }
    }

    public void removeAckListener(CustomerInfoListener l) {
        if (l == null) {
            return;
        }
        ackListeners.remove(l);
    }

    /**
     * Also the live list; acknowledgements reach these listeners through whoever iterates it,
     * since this class has no method that notifies them.
     */
    public List<CustomerInfoListener> getAckListeners() {
        return ackListeners;
    }

    /**
     * The status is not checked for null, so a null presence is forwarded to every listener.
     */
    public void dispatchPresence(final PresenceStatus status) {
        for (final PresenceStatusListener listener : presenceListeners) {
            if (listener == null) {
                continue;
            }
            ImChatManager
                    .getInstance()
                    .getMainHandler()
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPresenceStatus(status);
                        }
                    });
        }
    }

    /**
     * The field is checked before posting and read again inside the task. If clearTypingListener
     * runs between post and run, the callback is suppressed; if a different listener is set in
     * between, that listener receives the status.
     */
    public void dispatchTyping(final TypingStatus status) {
        if (typingListener != null) {
            ImChatManager
                    .getInstance()
                    .getMainHandler()
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            PresenceListener l = typingListener;
                            if (l != null) {
                                l.onTypingStatusChanged(status);
                            }
                        }
                    });
        }
    }

    /**
     * Replaces any previous listener; passing null has the same effect as clearTypingListener.
     */
    public void setTypingListener(PresenceListener typingListener) {
        this.typingListener = typingListener;
    }

    public void clearTypingListener() {
        this.typingListener = null;
    }

    /**
     * Unlike the per-listener dispatchers, this posts one task that reads the list only when it
     * runs, so listeners added or removed before the handler reaches it are taken into account.
     */
    public void dispatchSysCommand(final SysCommandMessage message) {
        if (message == null) {
            return;
        }

        ImChatManager
                .getInstance()
                .getMainHandler()
                .post(new Runnable() {

                    @Override
                    public void run() {

                        for (SysCommandListener l : sysCommandListeners) {
                            l.onSysCommand(message);
                        }
                    }
                });
    }

    /**
     * Duplicates are detected with equals, as in the other add methods.
     */
    public void addSysCommandListener(SysCommandListener l) {
        if (!sysCommandListeners.contains(l)) {
            sysCommandListeners.add(l);
        }
    }

    public void removeSysCommandListener(SysCommandListener l) {
        if (l == null) {
            return;
        }

        sysCommandListeners.remove(l);
    }

    public void setBreakListener(ConnectionBreakListener l) {
        this.breakListener = l;
    }

    public void clearBreakListener() {
        this.breakListener = null;
    }

    /**
     * Runs on the calling thread, not through the handler, and does nothing when no break listener
     * is set.
     */
    public void notifyConnectionBreak() {
        if (breakListener != null) {
            breakListener.onConnectionBreak();
        }
    }

    public void addConnectionListener(LoginCallback callback) {
        if (callback != null && !connectionListeners.contains(callback)) {
            connectionListeners.add(callback);
        }
    }


    /**
     * One posted task walks connectionListeners at run time and calls onSuccess on each non-null
     * entry.
     */
    public void dispatchConnected() {
        ImChatManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (LoginCallback callback : connectionListeners) {
                    if (null == callback) {
                        continue;
                    }
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Works like dispatchConnected, except that each callback gets onFailure with the given code
     * and text.
     */
    public void dispatchConnectionError(final int errCode, final String errInfo) {
        ImChatManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (LoginCallback callback : connectionListeners) {
                    if (null == callback) {
                        continue;
                    }
                    callback.onFailure(errCode,errInfo);
                }
            }
        });
    }

    public void removeConnectionListener(LoginCallback callback) {
        if (callback != null) {
            connectionListeners.remove(callback);
        }
    }
}
