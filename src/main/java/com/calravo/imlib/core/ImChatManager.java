/*
 * Entry point a host app uses to drive an IM service that runs as a bound Android service. After
 * initialize stores the config, the manager binds the service in the main process only. On
 * connection it pushes configuration, starts the connection, registers one receive callback and
 * may log in automatically. Most public calls either make a binder call on the caller's thread or
 * post a task to the config's work handler, and each is guarded by isServiceReady. Results from
 * the service are forwarded to the main handler or to the listeners held by one lazily created
 * CallbackDispatcher.
 */
package com.calravo.imlib.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.priletor.core.json.JsonUtils;
import com.priletor.core.network.retrofit.HeaderInterceptor;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.process.ProcessUtils;
import com.calravo.core.utils.service.ServiceUtils;
import com.calravo.core.utils.preference.PreferenceUtils;
import com.calravo.core.utils.uri.UriUtils;
import com.calravo.imlib.IHandler;
import com.calravo.imlib.ILoadConversationCallback;
import com.calravo.imlib.IOperationCallback;
import com.calravo.imlib.IQuestionListCallback;
import com.calravo.imlib.IReceiveMessageCallBack;
import com.calravo.imlib.IUserInfoCallback;
import com.calravo.imlib.core.bean.AppSPKeyInfo;
import com.calravo.imlib.core.bean.ChatOption;
import com.calravo.imlib.core.bean.QuestionListBean;
import com.calravo.imlib.core.callback.CallbackDispatcher;
import com.calravo.imlib.core.callback.ConnectionBreakListener;
import com.calravo.imlib.core.callback.ConnectionListener;
import com.calravo.imlib.core.callback.ConversationLoadCallback;
import com.calravo.imlib.core.callback.CustomerInfoListener;
import com.calravo.imlib.core.callback.DraftCallback;
import com.calravo.imlib.core.callback.HistoryCallback;
import com.calravo.imlib.core.callback.LoginCallback;
import com.calravo.imlib.core.callback.LoginStatusListener;
import com.calravo.imlib.core.callback.MarkCustomerCallback;
import com.calravo.imlib.core.callback.MessageListener;
import com.calravo.imlib.core.callback.NetworkStatus;
import com.calravo.imlib.core.callback.PresenceListener;
import com.calravo.imlib.core.callback.SendCallback;
import com.calravo.imlib.core.callback.SysCommandListener;
import com.calravo.imlib.core.db.autogen.Conversation;
import com.calravo.imlib.core.db.autogen.Draft;
import com.calravo.imlib.core.db.autogen.Message;
import com.calravo.imlib.core.db.autogen.User;
import com.calravo.imlib.core.handler.ConversationConverter;
import com.calravo.imlib.core.handler.MessageConverter;
import com.calravo.imlib.core.handler.OutgoingMessageConverter;
import com.calravo.imlib.core.message.ImageMessage;
import com.calravo.imlib.core.message.MessageContent;
import com.calravo.imlib.core.message.PresenceStatus;
import com.calravo.imlib.core.message.Status;
import com.calravo.imlib.core.message.SysCommandMessage;
import com.calravo.imlib.core.message.TypingStatus;
import com.calravo.imlib.core.message.UserInfo;
import com.calravo.imlib.core.receiver.MonitorBroadcastReceiver;
import com.calravo.imlib.core.service.IMChatService;

import java.util.List;

/**
 * IM聊天管理类 - sdk包提供给用户使用的入口.
 */
public final class ImChatManager {

    /**
     * Static, so every path, including getContext and the handler getters, reads the config stored
     * by the most recent initialize call; most getters dereference it without a null check and
     * need initialize to have run.
     */
    private static ImConfig configInstance;

    /**
     * Service连接.
     */
    private ImServiceConnection serviceConnection;

    /**
     * IM的Service.
     */
    private IHandler serviceHandler;

    /**
     * 是否绑定service.
     */
    private boolean serviceBound;

    /**
     * 消息发送辅助类.
     */
    private OutgoingMessageConverter sendHelper;

    /**
     * 消息接受类.
     */
    private MessageConverter messageConverter;

    /**
     * 会话转换类.
     */
    private ConversationConverter conversationConverter;

    /**
     * IM是否登录.
     */
    private volatile boolean loggedIn;

    /**
     * 是否初始化配置.
     */
    private boolean sdkInitialized;

    /**
     * 是否注册广播.
     */
    private boolean receiversRegistered;

    /**
     * 锁屏的广播监听.
     */
    private MonitorBroadcastReceiver screenOffReceiver;

    /**
     * 关闭系统弹窗的广播监听.
     */
    private MonitorBroadcastReceiver closeDialogsReceiver;

    /**
     * 不同消息监听器注册分发.
     */
    private CallbackDispatcher callbackRegistry;

    /**
     * 私有构造.
     */
    private ImChatManager() {
    }

    /**
     * 获取单例.
     *
     * @return ImChatManager实例
     */
    public static ImChatManager getInstance() {
        // JVM class initialization of Holder creates the instance on the first call and exactly
        // once, so no locking is needed here.
        return Holder.instance;
    }

    /**
     * Holder.
     */
    private static class Holder {
        /**
         * Built through the private constructor; all other state starts at Java defaults (false or
         * null) until initialize and the service connection fill it in.
         */
        public static final ImChatManager instance = new ImChatManager();
    }


    /**
     * 判断SDK是否可用.
     *
     * @return true-不可以/false-可以
     */
    public boolean isNotReady() {
        // The log shows the negated init flag, whether the config is null and the receiver flag;
        // the last of these plays no part in the result below.
        Logger.debug("IM_CHAT", !isSdkInitialized() + "===" + (configInstance == null) + "===" + receiversRegistered);
        // Returns true when the config is missing, carries no AppSPKeyInfo, or initialize has not
        // run; service binding is not checked here, unlike isServiceReady.
        return  configInstance == null || configInstance.getAppSPKeyInfo() == null || !isSdkInitialized();
    }

    /**
     * 初始化SDK.
     *
     * @param config config
     */
    public void initialize(ImConfig config) {
        // Assigned through this, but the field is static, so it replaces the config shared by all
        // callers.
        this.configInstance = config;
        // Set before the process check, so in secondary processes the SDK reports as initialized
        // while serviceHandler stays null and isServiceReady keeps returning false.
        sdkInitialized = true;
        if (!ProcessUtils.isMainProcess(getContext())) {
            return;
        }
        // Binding is asynchronous; serviceHandler is only available after
        // ImServiceConnection.onServiceConnected runs.
        bindService();
    }

    /**
     * 获取ImConfig.
     *
     * @return ImConfig
     */
    public ImConfig getConfig() {
        return configInstance;
    }

    /**
     * True from the first initialize call onward; resetState never clears it.
     */
    public boolean isSdkInitialized() {
        return sdkInitialized;
    }

    /**
     * 重置该类的状态.
     */
    private void resetState() {
        // Called when the service disconnects; serviceHandler is kept, but serviceBound false
        // alone makes isServiceReady fail. The receiver flag is cleared without unregistering the
        // receivers.
        this.serviceBound = false;
        this.loggedIn = false;
        receiversRegistered = false;
    }

    /**
     * 获取锁屏广播监听器.
     *
     * @return 锁屏广播接收器
     */
    private MonitorBroadcastReceiver getScreenOffReceiver() {
        // Created once and reused so that unregisterReceivers passes the same object that was
        // registered.
        if (screenOffReceiver == null) {
            screenOffReceiver = new MonitorBroadcastReceiver();
        }
        return screenOffReceiver;
    }

    /**
     * 获取关闭弹窗广播监听器.
     *
     * @return 关闭弹窗广播接收器
     */
    private MonitorBroadcastReceiver getCloseDialogsReceiver() {
        if (closeDialogsReceiver == null) {
            closeDialogsReceiver = new MonitorBroadcastReceiver();
        }
        return closeDialogsReceiver;
    }

    /**
     * 注册广播.
     */
    public void registerReceivers() {
        // Guard against double registration; onAppResume also relies on this flag to skip its
        // whole resume path.
        if(receiversRegistered) {
            return;
        }

        // 响应app的状态
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // Both receivers are registered on the app context from the config, so they live as long
        // as the app process unless unregistered.
        getContext().registerReceiver(getScreenOffReceiver(), intentFilter);

        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        getContext().registerReceiver(getCloseDialogsReceiver(), filter);
        // Set only after both registrations return, so an exception on the first leaves the flag
        // false.
        receiversRegistered = true;
    }

    /**
     * 注销广播.
     */
    public void unregisterReceivers() {
        Logger.debug("IM_CHAT", "");
        // Only unregisters when the flag says registration happened, because unregistering a
        // receiver that was never registered throws IllegalArgumentException on Android.
        if (receiversRegistered) {
            getContext().unregisterReceiver(getScreenOffReceiver());
            getContext().unregisterReceiver(getCloseDialogsReceiver());
            receiversRegistered = false;
        }
    }

    /**
     * app的Context.
     *
     * @return app上下文
     */
    public Context getContext() {
        // Needs initialize to have run; with no config this throws NullPointerException.
        return configInstance.getContext();
    }

    /**
     * 提供给用户使用的主线程(UI Thread)Handler,帮助回调使用.
     *
     * @return 用户UI线程上的主线程Handler
     */
    public Handler getMainHandler() {
        // Without a config, a fresh Handler on the main looper still lets callbacks reach the UI
        // thread.
        if (configInstance == null) {
            return new Handler(Looper.getMainLooper());
        }
        return configInstance.getMainHandler();
    }

    /**
     * 提供给用户使用的工作线程Handler.
     *
     * @return 工作线程Handler
     */
    public Handler getHandler() {
        // All posted tasks (login, send, drafts, history, conversations, logout) run on this
        // handler in posting order.
        return configInstance.getWorkHandler();
    }

    /**
     * 应用的SP、及登录用户key信息.
     *
     * @return AppSPKeyInfo
     */
    public AppSPKeyInfo getAppSpKeyInfo() {
        return configInstance.getAppSPKeyInfo();
    }

    public long getTimeoutMillis() {
        return configInstance.getTimeoutMillis();
    }

    public String getSavedUserId(){
        // Reads the preference key named by AppSPKeyInfo and returns an empty string when no user
        // id was stored.
        return PreferenceUtils.getString(getContext(), getAppSpKeyInfo().getUserIdKey(), "");
    }

    /**
     * Reflects only what the service last reported through onLoginStatusChanged, and resetState
     * clears it on disconnect.
     */
    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * 监听IM状态,分发IM返回信息.
     *
     * @return CallbackDispatcher
     */
    public CallbackDispatcher getCallbackRegistry() {
        // Lazily created and shared by all listener add/remove methods and by the service
        // callbacks; creation is not synchronized.
        if (callbackRegistry == null) {
            callbackRegistry = new CallbackDispatcher();
        }
        return callbackRegistry;
    }

    /**
     * 获取消息发送辅助类.
     *
     * @return 消息发送辅助类
     */
    public OutgoingMessageConverter getSendHelper() {
        // One helper per manager, so setCallback on it replaces the callback of any earlier send.
        if (sendHelper == null) {
            sendHelper = new OutgoingMessageConverter();
        }
        return sendHelper;
    }

    /**
     * 获取消息接受辅助类.
     *
     * @return 消息接受辅助类
     */
    public MessageConverter getMessageConverter() {
        // Also owns the pending-contents map that SendMessageTask updates on send results.
        if (messageConverter == null) {
            messageConverter = new MessageConverter();
        }
        return messageConverter;
    }

    /**
     * 获取会话转换器.
     *
     * @return 会话转换器
     */
    public ConversationConverter getConversationConverter() {
        // Used by LoadConversationTask to turn service Conversation rows into app-facing objects.
        if (conversationConverter == null) {
            conversationConverter = new ConversationConverter();
        }
        return conversationConverter;
    }

    /**
     * 获取聊天配置.
     * @return  聊天配置
     */
    private ChatOption getChatOption() {
        return configInstance.getChatOption();
    }

    /**
     * 登陆.
     *
     * @param callback 回调
     */
    public void login(LoginCallback callback) {
        // Returns silently when the service is not bound yet, so the callback is neither
        // registered nor told of the failure.
        if (!isServiceReady()) {
            return;
        }

        // The callback goes into the dispatcher's connection listeners and stays there until
        // removeLoginCallback; autoLogin passes null here.
        getCallbackRegistry().addConnectionListener(callback);
        // The login result comes back through LoginTask's stub as dispatchConnected or
        // dispatchConnectionError on the dispatcher.
        post(new LoginTask());
    }

    /**
     * 重新连接.
     */
    public void reconnect() {
        if (!isServiceReady()) {
            return;
        }

        try {
            // Binder call made on the caller's thread, not posted; a RemoteException is only
            // printed.
            serviceHandler.connect();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分配/更新 接待客服.
     *
     * @param sourceId           来源
     * @param groupId            分组ID
     * @param shopId             商城ID
     * @param customerServiceIds 客服ID
     */
    public void dispatchCustomer(final String sourceId, final String groupId, final String shopId, final String customerServiceIds) {
        // No readiness check here; DispatchCustomerTask checks at run time on the work thread.
        // Results reach CustomerInfoListeners, not a callback argument.
        getHandler().post(new DispatchCustomerTask(sourceId, groupId, shopId, customerServiceIds));
    }

    /**
     * 立即转人工或者转人工排队.
     *
     * @param sourceId  消息IM ID
     * @param groupId   分组ID
     * @param shopId    商城ID
     */
    public void transferToAgent(final String sourceId, final String groupId, final String shopId) {
        // Checked before posting only; if the service drops between now and run, the task still
        // calls the remembered serviceHandler.
        if (!isServiceReady()) {
            return;
        }

        // The outcome is not reported to the caller; failure is only logged.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    serviceHandler.transferToAgent(sourceId, groupId, shopId);
                } catch (RemoteException e) {
                    Logger.debug("IM_CHAT", "转人工客服失败...");
                }
            }
        });
    }

    /**
     * 获取问题列表.
     *
     * @param sourceId    userId
     * @param groupId     分组ID
     * @param shopId      商城ID
     */
    public void getQuestionList(String sourceId, String groupId, String shopId) {
        // Results are delivered to every registered MessageListener through onQuestionListLoaded
        // or onQuestionListFailed.
        getHandler().post(new QuestionListTask(sourceId, groupId, shopId));
    }

    /**
     * 登出.
     */
    public void logout() {
        // The no-argument form always passes true as the manual flag.
        logout(true);
    }

    /**
     * 登出.
     *
     * @param manual 是否手动
     */
    public void logout(boolean manual) {
        // Posted without a readiness check; LogoutTask checks when it runs and forwards the flag
        // as force.
        getHandler().post(new LogoutTask(manual));
    }

    /**
     * 清除发送的回调.
     */
    public void clearSendCallback() {
        // Cast picks the SendCallback overload of setCallback when passing null.
        getSendHelper().setCallback((SendCallback) null);
    }

    /**
     * 发送消息.
     *
     * @param message  消息
     * @param callback 回调
     */
    public void sendMessage(MessageContent message, SendCallback callback) {
        // Unlike the other calls, sending before the service has reported a login throws instead
        // of failing quietly.
        if (!isLoggedIn()) {
            throw new RuntimeException("please login first...");
        }

        if (!isServiceReady()) {
            // Reported synchronously on the caller's thread with code 8011 and an empty message,
            // the same code markCustomer uses when the service is not ready.
            callback.onError(8011, "");
            return;
        }

        // Installs this callback on the shared send helper, replacing the one from any earlier
        // send.
        getSendHelper().setCallback(callback);

        // Conversion runs on the caller's thread; if it yields null, SendMessageTask returns early
        // and no callback is ever invoked.
        Message msg = getSendHelper().convert(message);
        // Both the app-facing content and the converted message go to the task, so service updates
        // can be written back into the content the caller holds.
        post(new SendMessageTask(message, msg, callback));
    }

    /**
     * IM是否登录状态（连接成功）监听.
     *
     * @param listener 监听
     */
    public void addLoginStatusListener(LoginStatusListener listener) {
        // Goes into the dispatcher's message-listener list; the dispatcher decides which events
        // reach it.
        getCallbackRegistry().addMessageListener(listener);
    }

    /**
     * IM连接状态监听.
     *
     * @param listener 监听
     */
    public void addConnectionListener(ConnectionListener listener) {
        // Stored as a network listener in the dispatcher, the same list socketStatusListener joins
        // on each service connection.
        getCallbackRegistry().addNetworkListener(listener);
    }

    /**
     * 移除连接监听.
     *
     * @param listener 监听
     */
    public void removeConnectionListener(ConnectionListener listener) {
        getCallbackRegistry().removeNetworkListener(listener);
    }

    /**
     * 添加消息监听器.
     *
     * @param callback 监听器
     */
    public void addMessageListener(MessageListener callback) {
        // MessageListeners are kept in the dispatcher's status-listener list, which
        // QuestionListTask iterates for question-list results.
        getCallbackRegistry().addStatusListener(callback);
    }

    /**
     * 移除消息监听器.
     *
     * @param callback 监听器
     */
    public void removeMessageListener(MessageListener callback) {
        getCallbackRegistry().removeStatusListener(callback);
    }

    /**
     * 添加客服信息监听器.
     *
     * @param callback 监听器
     */
    public void addCustomerInfoListener(CustomerInfoListener callback) {
        // CustomerInfoListeners live in the ack-listener list, which DispatchCustomerTask iterates
        // for assignment results.
        getCallbackRegistry().addAckListener(callback);
    }

    /**
     * 移除客服信息监听器.
     *
     * @param callback 监听器
     */
    public void removeCustomerInfoListener(CustomerInfoListener callback) {
        getCallbackRegistry().removeAckListener(callback);
    }

    public void addPresenceListener(PresenceListener listener) {
        // Passed to the dispatcher's setter for the typing listener rather than to an add method.
        getCallbackRegistry().setTypingListener(listener);
    }

    public void addLoginCallback(LoginCallback callback) {
        getCallbackRegistry().addConnectionListener(callback);
    }

    public void removeLoginCallback(LoginCallback callback) {
        getCallbackRegistry().removeConnectionListener(callback);
    }

    /**
     * 清除回调.
     */
    public void clearCallbacks() {
        // Only the typing listener is cleared; message, customer, login and system-command
        // listeners stay registered.
        getCallbackRegistry().clearTypingListener();
    }


    public void addSysCommandListener(SysCommandListener callback) {
        getCallbackRegistry().addSysCommandListener(callback);
    }

    public void removeSysCommandListener(SysCommandListener callback) {
        getCallbackRegistry().removeSysCommandListener(callback);
    }

    /**
     * 设置断开监听.
     *
     * @param callback 监听器
     */
    public void setBreakListener(ConnectionBreakListener callback) {
        getCallbackRegistry().setBreakListener(callback);
    }

    /**
     * 清除监听.
     */
    public void clearListeners() {
        // Only the break listener is cleared, the one notifyConnectionBreak targets after a send
        // error.
        getCallbackRegistry().clearBreakListener();
    }

    /**
     * 加载会话列表.
     *
     * @param callback 回调
     */
    public void loadConversations(ConversationLoadCallback callback) {
        // Posted without a readiness check; LoadConversationTask checks when it runs and silently
        // returns if the service is not ready, leaving the callback uncalled.
        getHandler().post(new LoadConversationTask(callback));
    }

    /**
     * 删除会话.
     *
     * @param conversationId 会话ID
     * @param callback       回调
     */
    public void deleteConversation(final String conversationId, final DraftCallback<String> callback) {
        // Returns without calling the callback when the service is not ready.
        if (!isServiceReady()) {
            return;
        }

        try {
            // Binder call on the caller's thread; the stub's results are re-posted to the main
            // handler before reaching the callback.
            serviceHandler.deleteConversation(conversationId, new IOperationCallback.Stub() {

                public void onUpdate(int kind, long value, boolean success, float fValue, double dValue, String text) {
                }

                public void onProgress(int progress) {
                }

                // Success passes a fixed text to the callback rather than the deleted id.
                public void onSuccess() {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess("delete success.");
                            }
                        }
                    });
                }

                @Override
                public void onError(final int errorCode, final String errorMessage) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(errorCode, errorMessage);
                            }
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            // A RemoteException is only logged; the callback gets no error in this path.
            Logger.debug("IM_CHAT", "delete conversation exception:" + e.getMessage());
        }
    }


    /**
     * 历史消息.
     *
     * @param sessionId    会话ID
     * @param lastMsgId  上一条消息ID
     * @param count      加载消息条数
     * @param callback   回调
     */
    public void loadHistoryMessages(String sessionId, long lastMsgId, int count, HistoryCallback callback) {
        // The task reads count from its own field in loadHistory, so the lastMsgId and count
        // passed here are what the service query uses.
        getHandler().post(new HistoryMessageTask(HistoryMessageTask.HISTORY_MESSAGE, sessionId, lastMsgId, count, callback));
    }

    /**
     * 更新一条消息.
     *
     * @param messageContent 消息内容
     */
    public void updateMessage(MessageContent messageContent) {
        if (!isServiceReady()) {
            return;
        }

        // The send helper builds the service Message from the content; null content conversion
        // ends the update with no error.
        Message message = getSendHelper().createMessage(messageContent);
        if (message == null) {
            return;
        }

        try {
            serviceHandler.updateMessage(message);
        } catch (RemoteException e) {
            Logger.error("IM_CHAT", "update message failed, exception:" + e.getMessage());
        }
    }

    /**
     * 删除一条消息.
     *
     * @param messageId  消息ID
     */
    public void deleteMessage(long messageId) {
        if (!isServiceReady()) {
            return;
        }

        try {
            // Synchronous binder call; the caller gets no result or error notice beyond the log.
            serviceHandler.deleteMessage(messageId);
        } catch (RemoteException e) {
            Logger.error("IM_CHAT", "delete message exception:" + e.getMessage());
        }
    }

    /**
     * 保存草稿.
     *
     * @param sessionId  会话ID
     * @param draft      草稿内容
     */
    public void saveDraft(String sessionId, String draft) {
        // Posted as a SAVE_DRAFT task with no callback, so the save result is only visible through
        // the log on failure.
        getHandler().post(new DraftTask(DraftTask.SAVE_DRAFT, sessionId, draft, null));
    }

    /**
     * 查询草稿.
     *
     * @param sessionId  会话ID
     * @param callback   回调
     */
    public void queryDraft(String sessionId, DraftCallback<Draft> callback) {
        // The empty value is ignored for queries; the result reaches the callback on the main
        // thread.
        getHandler().post(new DraftTask(DraftTask.QUERY_DRAFT, sessionId, "", callback));
    }

    /**
     * 删除草稿.
     *
     * @param sessionId 会话ID
     */
    public void deleteDraft(String sessionId) {
        // Posted as a DELETE_DRAFT task; failures are only logged.
        getHandler().post(new DraftTask(DraftTask.DELETE_DRAFT, sessionId, "", null));
    }

    /**
     * 标记已读.
     *
     * @param sessionId  会话ID
     */
    public void markRead(final String sessionId) {
        // Readiness is checked when the runnable runs on the work thread rather than at call time.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!isServiceReady()) {
                    return;
                }
                try {
                    serviceHandler.markRead(sessionId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 获取会话未读数.
     *
     * @param sessionId  会话ID
     * @return 未读数
     */
    public long getUnreadCountOf(String sessionId) {
        // Returns 0 when not ready and also on RemoteException, so callers cannot tell an error
        // from a real zero count.
        if (!isServiceReady()) {
            return 0;
        }

        long count = 0;
        try {
            // Blocking binder call on the caller's thread.
            count = serviceHandler.getUnreadCount(sessionId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 获取未读消息总数.
     *
     * @return 未读消息总数
     */
    public long getUnreadCount() {
        if (!isServiceReady()) {
            return 0;
        }

        long count = 0;
        try {
            // Same contract as the per-session count: 0 on not ready or on a failed call.
            count = serviceHandler.getUnreadCount();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * 更新chatoption.
     */
    private void updateChatOption() {
        // Called from onServiceConnected after serviceBound and serviceHandler are set, so the
        // readiness check passes there.
        try {
            if (!isServiceReady()) {
                return;
            }
            // Sends the ChatOption currently held by the shared config.
            serviceHandler.setChatOption(getChatOption());
        } catch (RemoteException e) {
            Logger.debug("IM_CHAT", "update chat option failed:" + e.getMessage());
        }
    }


    /**
     * 绑定Service.
     */
    private void bindService() {
        Logger.debug("IM_CHAT", "bind service, mIsBindService:" + serviceBound);
        // serviceBound doubles as "a bind request is pending or active", preventing a second
        // binding and a second ImServiceConnection.
        if (!serviceBound) {
            serviceConnection = new ImServiceConnection();
            // Explicit component intent, restricted to the app's own package by setPackage.
            Intent intent = new Intent(getContext(), IMChatService.class);
            intent.setPackage(getContext().getPackageName());
            // Becomes true as soon as the system accepts the bind, before onServiceConnected;
            // isServiceReady still fails until serviceHandler is set there.
            serviceBound = getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            Logger.debug("IM_CHAT", "bind service finish status:" + serviceBound);
        }
    }

    /**
     * 解绑Service.
     */
    public final void unbindService() {
        Logger.debug("IM_CHAT", "unbind service.");
        // Only unbinds the connection this manager created; serviceHandler is left set, but
        // serviceBound false keeps isServiceReady false.
        if (serviceBound) {
            getContext().unbindService(serviceConnection);
        }
        // Cleared even when no binding existed, so a later bindService call will bind again.
        serviceBound = false;
    }

    /**
     * 自动登录.
     */
    private void autoLogin() {
        // 满足登录条件，自动登录：1、用户已有AuthToken; 2、配置允许自动登录
        if (hasAuthToken() && configInstance.getAutoLogin()) {
            Logger.debug("IM_CHAT", "start auto login im.");
            // Goes through login with a null callback, so the attempt's outcome reaches only
            // listeners already registered with the dispatcher.
            login(null);
        } else {
            Logger.debug("IM_CHAT", "auto login im failed. app isn't login account or disable auto login.");
        }
    }

    private boolean hasAuthToken() {
        // A token stored under the AppSPKeyInfo key counts as present only when non-empty; null or
        // empty means the app user is not logged in.
        String authToken = PreferenceUtils.getString(getContext(), getAppSpKeyInfo().getAuthTokenKey(), "");
        if (TextUtils.isEmpty(authToken)) {
            return false;
        }
        return true;
    }

    /**
     * 应用切换到前台.
     */
    public void onAppResume() {
        // Before initialize there is no config, so the getContext calls below would fail.
        if (!isSdkInitialized()) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        // Registered receivers are taken as proof that resume already ran; resetState clears the
        // flag on service disconnect so the next resume runs again.
        if (receiversRegistered) {
            return;
        }

        Logger.debug("IM_CHAT", "app onResume...");
        // Explicit broadcast to the SDK's own receiver class carrying the cancel-alarm action.
        Intent intent = new Intent(getContext(), MonitorBroadcastReceiver.class);
        intent.setAction("PRILETOR_CANCEL_ALARM_ACTION");
        getContext().sendBroadcast(intent);

        String serviceClz = IMChatService.class.getName();
        // Rebinds only when the service is not running; bindService also skips when a binding is
        // already recorded.
        if (!ServiceUtils.isServiceRunning(getContext(), serviceClz)) {
            bindService();
        }

        // 注册接收器
        registerReceivers();
    }

    /**
     * 应用退到后台.
     */
    /**
     * The client of the IM service while it is bound, else null.
     */
    public ImChatManager getClient() {
        // Returns this manager itself only while the service is ready; callers treat null as
        // "service not usable".
        return isServiceReady() ? this : null;
    }

    /**
     * Has the IM service fetch the recent conversations from the server into its store.
     */
    public void syncConversations() {
        if (!isServiceReady()) {
            return;
        }
        try {
            // Binder call on the caller's thread; a failure is only printed.
            serviceHandler.syncConversations();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void onAppPause() {
        if (!isServiceReady()) {
            return;
        }
        try {
            // Forwarded to the service only when ready; the app-side receivers stay registered.
            serviceHandler.onAppPause();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册消息回调.
     */
    private void registerMessageCallback() {
        // Runs from onServiceConnected, so one receive callback is registered per service
        // connection.
        try {
            if (!isServiceReady()) {
                return;
            }

            // The methods of this stub dispatch directly to the registry and preferences without
            // posting to the main handler.
            serviceHandler.registerReceiveCallback(new IReceiveMessageCallBack.Stub() {
                @Override
                public void onReceiveMessage(Message message, User user) throws RemoteException {
                    // Each incoming message is converted together with its sender into a
                    // MessageContent before fan-out.
                    getCallbackRegistry().dispatchMessage(getMessageConverter().toMessageContent(message, user));
                }

                @Override
                public void onReceiveSysCommand(Message message, User user) throws RemoteException {
                    // The cast assumes the converter returns a SysCommandMessage for system
                    // commands.
                    getCallbackRegistry().dispatchSysCommand((SysCommandMessage) getMessageConverter().toMessageContent(message, user));
                }

                @Override
                public void onPresenceChanged(int status) throws RemoteException {
                    // The raw int from the service is mapped to a PresenceStatus before dispatch;
                    // typing below is handled the same way with TypingStatus.
                    getCallbackRegistry().dispatchPresence(PresenceStatus.setValue(status));
                }

                @Override
                public void onTypingChanged(int status) throws RemoteException {
                    getCallbackRegistry().dispatchTyping(TypingStatus.setValue(status));
                }

                @Override
                public void onLoginStatusChanged(boolean isLogin) throws RemoteException {
                    Logger.debug("IM_CHAT", "update login status:" + isLogin);
                    // The only place besides resetState that writes loggedIn; volatile makes this
                    // binder-thread write visible to sendMessage on other threads.
                    loggedIn = isLogin;
                }

                @Override
                public String getPreference(String key, String defValue) throws RemoteException {
                    // Lets the service read the app's SharedPreferences through this process,
                    // using the config's context.
                    return PreferenceUtils.getString(getContext(), key, defValue);
                }

                @Override
                public void onConnectionChanged(boolean isConnected) throws RemoteException {
                    // Connection changes go through the dispatcher, which also delivers them to
                    // socketStatusListener once it is added below.
                    getCallbackRegistry().dispatchConnectionState(isConnected);
                }

                @Override
                public void onError(int errorCode, String errorMessage) throws RemoteException {
                    getCallbackRegistry().dispatchError(errorCode, errorMessage);
                }

                @Override
                public void putPreference(String key, String value) throws RemoteException {
                    Logger.debug("IM_CHAT", "update SharePreference, key:" + key + ", value:" + value);
                    // The service writes string and long preferences back into the app's storage;
                    // the value is logged in full.
                    PreferenceUtils.putString(getContext(), key, value);
                }

                @Override
                public void putPreference(String key, long value) throws RemoteException {
                    Logger.debug("IM_CHAT", "update SharePreference, key:" + key + ", value:" + value);
                    PreferenceUtils.putLong(getContext(), key, value);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Added on every call, that is once per service connection, and also reached when the
        // registration above failed with a RemoteException.
        getCallbackRegistry().addNetworkListener(socketStatusListener);
    }

    /**
     * post runnable.
     *
     * @param runnable runnable
     */
    private void post(Runnable runnable) {
        // Shorthand for posting to the work handler from getHandler.
        getHandler().post(runnable);
    }

    /**
     * Service状态检测, sdk必须初始化 + Service必须绑定成功后才能操作Service.
     *
     * @return true=Service可以正常操作；false=Service处于不可操作状态
     */
    private boolean isServiceReady() {
        // Three conditions must all hold: initialize has run, a binder has arrived in
        // onServiceConnected, and the binding has not been reset or unbound.
        if (!sdkInitialized || serviceHandler == null || !serviceBound) {
            Logger.error("IM_CHAT", "SDK hasn't initialized or mServiceHandler is null(ImChatService is break)."
                    + " mIsSdkInitialized:" + sdkInitialized + " , bind service status, mIsBindService:" + serviceBound);
            return false;
        }
        return true;
    }

    /**
     * 标记客服.
     *
     * @param conversationId 会话ID
     * @param action         动作
     * @param callback       回调
     */
    public void markCustomer(String conversationId, int action, final MarkCustomerCallback callback) {
        // Unlike most calls, a not-ready service is reported to the callback, synchronously on the
        // caller's thread with code 8011.
        if (!isServiceReady()) {
            if (callback != null) {
                callback.onFailure(8011, "");
            }
            return;
        }

        try {
            // The service's success and error results are posted to the main handler; progress and
            // update events are ignored.
            serviceHandler.markCustomer(conversationId, action, new IOperationCallback.Stub() {
                public void onUpdate(int kind, long value, boolean success, float fValue, double dValue, String text) {
                }

                public void onProgress(int progress) {
                }

                // The null check happens before posting, so nothing is posted when there is no
                // callback.
                public void onSuccess() {
                    if (callback != null) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess();
                            }
                        });
                    }
                }

                public void onError(final int errorCode, final String errorMessage) {
                    if (callback != null) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(errorCode, errorMessage);
                            }
                        });
                    }
                }
            });
        } catch (RemoteException e) {
            Logger.error("IM_CHAT", "mark customer failed. exception:" + e.getMessage());
        }
    }

    /**
     * Task：获取分配的客服.
     */
    private class DispatchCustomerTask implements Runnable {
        /**
         * The fourth constructor argument, the customer-service ids from dispatchCustomer, is
         * stored as extra and sent to the service in that position.
         */
        private String sourceId;
        private String groupId;
        private String shopId;
        private String extra;

        public DispatchCustomerTask(String sourceId, String groupId, String shopId, String extra) {
            this.sourceId = sourceId;
            this.groupId = groupId;
            this.shopId = shopId;
            this.extra = extra;
        }

        @Override
        public void run() {
            // Checked on the work thread when the task runs, so the service may have connected
            // since dispatchCustomer was called.
            if (!isServiceReady()) {
                return;
            }

            try {
                // Results are not returned to a caller-supplied callback; they fan out to every
                // CustomerInfoListener in the registry.
                serviceHandler.dispatchCustomer(sourceId, groupId, shopId, extra, new IUserInfoCallback.Stub() {
                    public void onSuccess(final User user, final String sessionId, final boolean fakeUser) throws RemoteException {
                        // 回调到UI线程
                        final UserInfo pUser = new UserInfo();
                        // The UserInfo is built on the calling thread from the service User,
                        // turning the portrait URL string into a Uri, before the hop to the main
                        // thread.
                        pUser.setUserId(user.getUser_id());
                        pUser.setNickName(user.getNick_name());
                        pUser.setPortraitUri(UriUtils.parseUri(user.getPortrait_url()));

                        // fakeUser and sessionId come straight from the service and are passed
                        // unchanged to each listener.
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Reads callbackRegistry directly rather than through
                                // getCallbackRegistry, so it relies on the registry having been
                                // created earlier, as addCustomerInfoListener does.
                                if (!CollectionUtils.isEmpty(callbackRegistry.getAckListeners())) {
                                    for (CustomerInfoListener listener : callbackRegistry.getAckListeners()) {
                                        listener.onCustomerAssigned(pUser, sessionId, fakeUser);
                                    }
                                }
                            }
                        });
                    }

                    public void onError(final int errorCode, final String errorMessage) throws RemoteException {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!CollectionUtils.isEmpty(callbackRegistry.getAckListeners())) {
                                    for (CustomerInfoListener listener : callbackRegistry.getAckListeners()) {
                                        listener.onCustomerAssignFailed(errorCode, errorMessage);
                                    }
                                }
                            }
                        });
                    }
                });
            } catch (RemoteException e) {
                Logger.error("IM_CHAT", "get dispatch customer id exception:" + e.getMessage());
            }
        }
    }

    /**
     * The three constructor values, sourceId, groupId and shopId from getQuestionList, are stored
     * as userId, groupId and extra and forwarded in that order.
     */
    private class QuestionListTask implements Runnable {
        private String userId;
        private String groupId;
        private String extra;

        public QuestionListTask(String userId, String groupId, String extra) {
            this.userId = userId;
            this.groupId = groupId;
            this.extra = extra;
        }

        @Override
        public void run() {
            if (!isServiceReady()) {
                return;
            }

            try {
                // Both outcomes are posted to the main handler and sent to all MessageListeners in
                // the status-listener list.
                serviceHandler.getQuestionList(userId, groupId, extra, new IQuestionListCallback.Stub() {
                    public void onSuccess(final QuestionListBean bean) throws RemoteException {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // With no registered MessageListener the result is dropped
                                // silently.
                                if (!CollectionUtils.isEmpty(getCallbackRegistry().getStatusListeners())) {
                                    for (MessageListener listener : getCallbackRegistry().getStatusListeners()) {
                                        listener.onQuestionListLoaded(bean);
                                    }
                                }
                            }
                        });
                    }

                    public void onError(final int errorCode, final String errorMessage) throws RemoteException {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!CollectionUtils.isEmpty(getCallbackRegistry().getStatusListeners())) {
                                    for (MessageListener listener : getCallbackRegistry().getStatusListeners()) {
                                        listener.onQuestionListFailed(errorCode, errorMessage);
                                    }
                                }
                            }
                        });
                    }
                });
            } catch (RemoteException e) {
                Logger.error("IM_CHAT", "get question list exception:" + e.getMessage());
            }
        }
    }

    /**
     * Task：加载会话列表.
     */
    class LoadConversationTask implements Runnable {

        /**
         * May be null; every delivery path below checks it before calling.
         */
        private ConversationLoadCallback callback;

        public LoadConversationTask(ConversationLoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            if(!isServiceReady()) {
                return;
            }

            try {
                serviceHandler.loadConversations(new ILoadConversationCallback.Stub() {
                    public void onSuccess(List<Conversation> conversations) throws RemoteException {
                        // Conversion runs on the stub's thread and is given serviceHandler, so the
                        // converter can query the service while building the list.
                        final List datas = getConversationConverter().toConversations(conversations, serviceHandler);

                        // 回调到UI线程
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(datas);
                                }
                            }
                        });
                    }

                    public void onError(final int errorCode, final String errorMessage) throws RemoteException {
                        Logger.debug("IM_CHAT", "load conversation. errorCode:" + errorCode + ", reason:" + errorMessage);
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(errorCode, errorMessage);
                                }
                            }
                        });
                    }
                });
            } catch (RemoteException e) {
                Logger.debug("IM_CHAT", "load conversation exception:" + e.getMessage());

                // A failed binder call is reported with code 8016 and the exception text, on the
                // main thread like the normal paths.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null || callback == null) {
                            return;
                        }

                        callback.onFailure(8016, "load conversation exception:" + e.getMessage());
                    }
                });
            }
        }
    }

    /**
     * 加载历史消息Task.
     */
    class HistoryMessageTask implements Runnable {
        /**
         * The only type run supports; any other value makes the task do nothing.
         */
        public static final int HISTORY_MESSAGE = 0x01;

        private int type;
        private String sessionId;
        private long lastMessageId;
        private int count;
        private HistoryCallback callback;

        HistoryMessageTask(int type, String uid, long lastMessageId, int count, HistoryCallback callback) {
            this.type = type;
            this.sessionId = uid;
            this.lastMessageId = lastMessageId;
            this.count = count;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Only HISTORY_MESSAGE triggers a query; no callback is invoked for other types.
            if (type == HISTORY_MESSAGE) {
                loadHistory(sessionId, lastMessageId, callback);
            }
        }

        /**
         * 查询历史消息.
         *
         * @param sessionId    会话ID
         * @param lastMsgId  上一条消息ID
         * @param callback   回调
         */
        private void loadHistory(final String sessionId, final long lastMsgId, final HistoryCallback callback) {
            if (!isServiceReady()) {
                return;
            }

            List<Message> messages = null;
            try {
                // Blocking query on the work thread; lastMsgId is the paging anchor and count the
                // page size from the task's field.
                messages = serviceHandler.loadHistoryMessages(sessionId, lastMsgId, count);
            } catch (RemoteException e) {
                Logger.error("IM_CHAT", "load history message exception:" + e.getMessage());

                // 回调到UI线程
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(8015,
                                    "load history message exception:" + e.getMessage());
                        }
                    }
                });
                return;
            }

            // Conversion happens on the work thread before the post, so the main thread receives a
            // ready list.
            final List datas = getMessageConverter().toMessageContents(messages, serviceHandler);

            // 回调到UI线程
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(datas);
                    }
                }
            });
        }
    }

    /**
     * 草稿Task.
     */
    class DraftTask implements Runnable {
        /**
         * Selectors for run's switch; the public draft methods build the task with the matching
         * one.
         */
        public static final int QUERY_DRAFT = 0x01;
        public static final int DELETE_DRAFT = 0x02;
        public static final int SAVE_DRAFT = 0x03;

        private int type;
        private String key;
        private String value;
        private DraftCallback<Draft> callback;

        DraftTask(int type, String key, String value, DraftCallback<Draft> callback) {
            this.type = type;
            this.key = key;
            this.value = value;
            this.callback = callback;
        }

        @Override
        public void run() {
            // key is the session id and value the draft text, used only by SAVE_DRAFT; unknown
            // types fall through to default and do nothing.
            switch (type) {
                case QUERY_DRAFT:
                    queryDraft(key, callback);
                    break;
                case DELETE_DRAFT:
                    deleteDraft(key);
                    break;
                case SAVE_DRAFT:
                    saveDraft(key, value);
                    break;
                default:
                    break;
            }
        }

        /**
         * 保存草稿.
         *
         * @param sessionId 会话ID
         * @param draft     草稿
         */
        private void saveDraft(final String sessionId, final String draft) {
            if (!isServiceReady()) {
                return;
            }

            try {
                serviceHandler.saveDraft(sessionId, draft);
            } catch (RemoteException e) {
                Logger.error("IM_CHAT", "save draft exception:" + e.getMessage());
            }
        }

        /**
         * 删除草稿.
         *
         * @param sessionId 会话ID
         */
        private void deleteDraft(String sessionId) {
            if (!isServiceReady()) {
                return;
            }

            try {
                serviceHandler.deleteDraft(sessionId);
            } catch (RemoteException e) {
                Logger.error("IM_CHAT", "delete draft exception:" + e.getMessage());
            }
        }

        /**
         * 查询草稿.
         *
         * @param sessionId 会话ID
         * @param callback  回调
         */
        private void queryDraft(final String sessionId, final DraftCallback<Draft> callback) {
            if (!isServiceReady()) {
                return;
            }

            // 回调到UI线程
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The binder query runs inside the runnable posted to the main handler, so it
                    // blocks the main thread rather than the work thread.
                    try {
                        if (callback != null) {
                            // A RemoteException here reaches the callback as code 8014 with the
                            // exception text.
                            callback.onSuccess(serviceHandler.queryDraft(sessionId));
                        }
                    } catch (RemoteException e) {
                        Logger.error("IM_CHAT", "get draft exception:" + e.getMessage());
                        if (callback != null) {
                            callback.onError(8014, "get draft exception:" + e.getMessage());
                        }
                    }

                }
            });
        }
    }

    /**
     * 用户登出.
     */
    public class LogoutTask implements Runnable {
        /**
         * Passed straight to the service; logout() supplies true, logout(false) supplies false.
         */
        private boolean force;

        public LogoutTask(boolean force) {
            this.force = force;
        }

        @Override
        public void run() {
            try {
                Logger.debug("IM_CHAT", "IM logout...");

                if (!isServiceReady()) {
                    return;
                }

                // The service decides what logout does; no result is reported back and loggedIn
                // changes only when the service calls onLoginStatusChanged.
                serviceHandler.logout(force);
            } catch (RemoteException e) {
                Logger.debug("IM_CHAT", "logout exception:" + e.getMessage());
            }
        }
    }

    /**
     * 发送消息Task.
     */
    public class SendMessageTask implements Runnable {
        /**
         * content is the object the caller holds; status, id, time and remote URI updates from the
         * service are written into it, so the caller sees them.
         */
        private MessageContent content;
        private Message message;
        private SendCallback callback;

        public SendMessageTask(MessageContent content, Message message, SendCallback callback) {
            this.content = content;
            this.message = message;
            this.callback = callback;
        }

        @Override
        public void run() {

            try {
                //各种参数检查
                if (message == null) {
                    return;
                }

                // Only serviceHandler is checked here, not the full readiness test, and both early
                // returns leave the callback uncalled.
                if (serviceHandler == null) {
                    Logger.debug("IM_CHAT", "mServiceHandler is null..");
                    return;
                }

                // The stub's methods write into content and the pending map directly, and only the
                // callback invocations are moved to the main handler.
                serviceHandler.sendMessage(message, new IOperationCallback.Stub() {

                    public void onUpdate(int kind, long value, boolean success, float fValue, double dValue, String text) {
                        if (content == null) {
                            return;
                        }
                        // kind 0 sets the content's id from value, kind 1 gives an ImageMessage
                        // its remote Uri from text, kind 2 sets the time from value; other kinds
                        // are ignored.
                        switch (kind) {
                            case 0:
                                content.setId(value);
                                break;
                            // Only image content takes the remote URI; kind 1 on other content
                            // types does nothing.
                            case 1:
                                if (content instanceof ImageMessage) {
                                    ImageMessage im = (ImageMessage) content;
                                    im.setRemoteUri(UriUtils.parseUri(text));
                                }
                                break;
                            case 2:
                                content.setTime(value);
                                break;
                            default:
                                break;
                        }
                    }

                    public void onSuccess() {
                        //发送成功
                        if (content != null) {
                            content.setSendStatus(Status.SUCCESS);
                        }

                        // 更新pendingContents里的状态
                        MessageContent pendingMessageContent = getMessageConverter().getPendingContents().get(content.getId());
                        // The map is looked up by the content's current id, which a kind 0 update
                        // may already have replaced with the service's id; success then drops the
                        // entry.
                        if (pendingMessageContent != null) {
                            pendingMessageContent.setSendStatus(Status.SUCCESS);
                            // The key is boxed explicitly so the Object overload of remove is
                            // used.
                            getMessageConverter().getPendingContents().remove(Long.valueOf(content.getId()));
                        }

                        // 发送成功回调
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(content);
                                }
                            }
                        });
                    }

                    public void onProgress(final int progress) {
                        //发送中
                        if (content != null) {
                            content.setSendStatus(Status.INPROGRESS);
                        }

                        // 更新pendingContents里的状态
                        MessageContent pendingMessageContent = getMessageConverter().getPendingContents().get(content.getId());
                        // Progress marks the pending copy in progress but keeps it in the map,
                        // unlike success and failure.
                        if (pendingMessageContent != null) {
                            pendingMessageContent.setSendStatus(Status.INPROGRESS);
                        }

                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onProgress(progress);
                                }
                            }
                        });
                    }

                    public void onError(final int errorCode, final String errorMessage) {
                        //发送失败
                        if (content != null) {
                            content.setSendStatus(Status.FAIL);
                        }

                        // 更新pendingContents里的状态
                        MessageContent pendingMessageContent = getMessageConverter().getPendingContents().get(content.getId());
                        if (pendingMessageContent != null) {
                            pendingMessageContent.setSendStatus(Status.FAIL);
                            getMessageConverter().getPendingContents().remove(Long.valueOf(content.getId()));
                        }

                        // 发送失败回调
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError(errorCode, errorMessage);
                                }
                                // After the error callback, the dispatcher's break listener is
                                // notified on the same main-thread run.
                                getCallbackRegistry().notifyConnectionBreak();
                            }
                        });
                    }
                });
            } catch (RemoteException e) {
                Logger.error(e.getMessage());
                // This path calls the callback on the work thread with code 8011, not on the main
                // handler like the stub's paths.
                if (callback != null) {
                    callback.onError(8011, "rpc error:" + e.getMessage());
                }
            }
        }
    }

    /**
     * IM登陆Task.
     */
    public class LoginTask implements Runnable {
        @Override
        public void run() {
            try {
                Logger.info("IM_CHAT", "发送IM登录请求...");
                if (!isServiceReady()) {
                    return;
                }

                // Progress and update events are ignored; only the final result is forwarded.
                serviceHandler.login(new IOperationCallback.Stub() {
                    public void onUpdate(int kind, long value, boolean success, float fValue, double dValue, String text) {
                    }

                    public void onProgress(int progress) {
                    }

                    public void onSuccess() {
                        // Success goes to the dispatcher, which notifies the LoginCallbacks added
                        // by login or addLoginCallback.
                        getCallbackRegistry().dispatchConnected();
                    }

                    public void onError(int errorCode, String errorMessage) {
                        // Errors go through the same dispatcher path with the service's code and
                        // message.
                        getCallbackRegistry().dispatchConnectionError(errorCode, errorMessage);
                    }
                });
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Service连接类.
     */
    class ImServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.debug("IM_CHAT", "im chat service is connected...");
            // Both fields are set first so that updateChatOption and registerMessageCallback pass
            // their isServiceReady checks.
            serviceBound = true;
            // Wraps the binder as an IHandler proxy; all later service calls go through this
            // object.
            serviceHandler = IHandler.Stub.asInterface(service);
            try {
                // Order matters: server and client config, chat option, key info and extra params
                // are pushed before connect is called.
                serviceHandler.setServerConfig(configInstance.getServerConfig());
                serviceHandler.setClientConfig(configInstance.getClientConfig());

                // 更新聊天配置
                updateChatOption();

                // IMservice服务要使用appSpKeyInfo
                serviceHandler.setAppSPKeyInfo(configInstance.getAppSPKeyInfo());

                // 设置额外的参数
                JSONObject extraParam = new JSONObject();
                // Puts the interceptor's static value into a JSON object that is serialized and
                // sent as the extra params.
                extraParam.put("", HeaderInterceptor.asiValue);
                serviceHandler.setExtraParams(JsonUtils.toJson(extraParam));

                // 连接IM
                serviceHandler.connect();
            } catch (RemoteException e) {
                // A failure anywhere above skips the remaining setup calls, including connect, but
                // callback registration and auto login below still run.
                Logger.error(e.getMessage());
            }

            // 注册消息回调
            registerMessageCallback();

            // 自动登录
            autoLogin();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.debug("IM_CHAT", "im chat service disconnected...");
            // After an unexpected disconnect the manager reports not ready and logged out until
            // the system reconnects or the app binds again.
            resetState();
        }
    }

    /**
     * socket连接状态监听.
     */
    private ConnectionListener socketStatusListener = new ConnectionListener() {
        // Added to the registry on every service connection; socket status changes are only logged
        // here.
        @Override
        public void onSocketStatusChanged(boolean isConnected) {
            Logger.debug("IM_CHAT", "socket status changed. status:" + isConnected);
        }

        @Override
        public void onNetworkStatusChanged(NetworkStatus status) {
            // 通知IMChatService网络状态变化.
            try {
                if (!isServiceReady()) {
                    return;
                }
                // Passes the network status value on to the service, but only while it is ready.
                serviceHandler.onNetworkStatusChanged(status.getValue());
            } catch (RemoteException e) {
                Logger.debug("IM_CHAT", "exception:" + e.getMessage());
            }
        }

        @Override
        public void onReconnectFailed(int errorCode, String errorMessage) {
            Logger.debug("IM_CHAT", "socket reconnect failed. errorCode:" + errorCode + ", reason:" + errorMessage);
        }
    };
}
