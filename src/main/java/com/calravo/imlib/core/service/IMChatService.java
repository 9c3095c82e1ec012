package com.calravo.imlib.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.calravo.imlib.IHandler;
import com.calravo.imlib.ILoadConversationCallback;
import com.calravo.imlib.IOperationCallback;
import com.calravo.imlib.IQuestionListCallback;
import com.calravo.imlib.IReceiveMessageCallBack;
import com.calravo.imlib.IUserInfoCallback;
import com.calravo.imlib.core.ImManager;
import com.calravo.imlib.core.bean.AppSPKeyInfo;
import com.calravo.imlib.core.bean.ChatOption;
import com.calravo.imlib.core.db.DbHelper;
import com.calravo.imlib.core.db.autogen.Draft;
import com.calravo.imlib.core.db.autogen.Message;
import com.calravo.imlib.core.db.autogen.User;
import com.calravo.imlib.core.message.Status;

import java.util.List;

/**
 * The IM service (its own process in the app): holds the chat database and the service-side
 * ImManager, and answers the app over the IHandler binder. The socket side (connect, login,
 * sending, and the HTTP requests that go with it) is not joined yet: those calls answer with an
 * error (8008 login/connect, 8011 send, 8003 agent/question requests, 8017 score), and a message
 * handed to sendMessage is stored as failed.
 */
public class IMChatService extends Service {

    private static final String NOT_JOINED = "im socket not available";

    private ChatOption chatOption;
    private String extraParams;
    private int networkStatus;
    private boolean appPaused;

    @Override
    public void onCreate() {
        super.onCreate();
        ImManager.getInstance().init(getApplicationContext());
        DbHelper.getInstance().init(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private final IHandler.Stub binder = new IHandler.Stub() {

        @Override
        public void setServerConfig(List<String> hosts) {
            if (hosts != null && !hosts.isEmpty()) {
                ImManager.getInstance().setDnsServers(hosts);
            }
        }

        @Override
        public void setClientConfig(String token) {
            ImManager.getInstance().initHttpClient(token);
        }

        @Override
        public void setChatOption(ChatOption option) {
            chatOption = option;
        }

        @Override
        public void setAppSPKeyInfo(AppSPKeyInfo info) {
            ImManager.getInstance().setAppKeyInfo(info);
        }

        @Override
        public void setExtraParams(String json) {
            extraParams = json;
        }

        @Override
        public void connect() {
        }

        @Override
        public void login(IOperationCallback callback) throws RemoteException {
            if (callback != null) {
                callback.onError(8008, NOT_JOINED);
            }
        }

        @Override
        public void logout(boolean manual) {
        }

        @Override
        public void onAppPause() {
            appPaused = true;
        }

        @Override
        public void onNetworkStatusChanged(int status) {
            networkStatus = status;
        }

        @Override
        public void registerReceiveCallback(IReceiveMessageCallBack callback) {
            ImManager.getInstance().setReceiver(callback);
        }

        @Override
        public void sendMessage(Message message, IOperationCallback callback) throws RemoteException {
            message.setSend_status(Status.FAIL.getValue());
            long id = DbHelper.getInstance().saveMessage(message);
            if (callback != null) {
                callback.onUpdate(0, id, true, 0, 0D, null);
                callback.onError(8011, NOT_JOINED);
            }
        }

        @Override
        public void updateMessage(Message message) {
            DbHelper.getInstance().updateMessage(message);
        }

        @Override
        public void deleteMessage(long messageId) {
            DbHelper.getInstance().deleteMessage(messageId);
        }

        @Override
        public List<Message> loadHistoryMessages(String sessionId, long lastMsgId, int count) {
            return DbHelper.getInstance().loadHistory(sessionId, lastMsgId, count);
        }

        @Override
        public Message queryLatestMessage(String toUid) {
            return DbHelper.getInstance().latestMessage(toUid);
        }

        @Override
        public void markRead(String sessionId) {
            DbHelper.getInstance().markRead(sessionId);
        }

        @Override
        public long getUnreadCount(String sessionId) {
            return DbHelper.getInstance().unreadCount(sessionId);
        }

        @Override
        public long getUnreadCount() {
            return DbHelper.getInstance().unreadCount(null);
        }

        @Override
        public void loadConversations(ILoadConversationCallback callback) throws RemoteException {
            if (callback != null) {
                callback.onSuccess(DbHelper.getInstance().loadConversations());
            }
        }

        @Override
        public void deleteConversation(String conversationId, IOperationCallback callback) throws RemoteException {
            DbHelper.getInstance().deleteConversation(conversationId);
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void saveDraft(String sessionId, String draft) {
            DbHelper.getInstance().saveDraft(sessionId, draft);
        }

        @Override
        public void deleteDraft(String sessionId) {
            DbHelper.getInstance().deleteDraft(sessionId);
        }

        @Override
        public Draft queryDraft(String sessionId) {
            return DbHelper.getInstance().findDraft(sessionId);
        }

        @Override
        public User queryUser(String userId) {
            return DbHelper.getInstance().findUser(userId);
        }

        @Override
        public void transferToAgent(String sourceId, String groupId, String shopId) {
        }

        @Override
        public void dispatchCustomer(String sourceId, String groupId, String shopId, String extra, IUserInfoCallback callback) throws RemoteException {
            if (callback != null) {
                callback.onError(8003, NOT_JOINED);
            }
        }

        @Override
        public void getQuestionList(String sourceId, String groupId, String shopId, IQuestionListCallback callback) throws RemoteException {
            if (callback != null) {
                callback.onError(8003, NOT_JOINED);
            }
        }

        @Override
        public void markCustomer(String conversationId, int action, IOperationCallback callback) throws RemoteException {
            if (callback != null) {
                callback.onError(8017, NOT_JOINED);
            }
        }
    };
}
