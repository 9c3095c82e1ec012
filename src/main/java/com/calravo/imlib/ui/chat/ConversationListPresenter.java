/*
 * Presents the conversation list: it keeps a local list sorted newest first, fills it through a
 * ConversationLoadCallback and tells ConversationView when data is ready. Reloads happen after IM
 * login through the base flow, on a resume that follows a pause, on setVisibleToUser(true), and on
 * new messages while visible. Network status is shown as a connecting indicator, and system
 * commands are only logged. Every chat hook returns null, so the base fetchQuestionList stops at
 * its null-channel check: on the first resume it shows then hides the loader and clears firstLoad,
 * and later reloads come from this class's own onResume.
 */
package com.calravo.imlib.ui.chat;

import com.priletor.basebusiness.helper.LoginHintHelper;
import com.calravo.core.view.BaseView;
import com.calravo.core.utils.log.Logger;
import com.calravo.imlib.core.ImChatManager;
import com.calravo.imlib.core.callback.ConnectionListener;
import com.calravo.imlib.core.callback.ConversationLoadCallback;
import com.calravo.imlib.core.callback.LoginCallback;
import com.calravo.imlib.core.callback.NetworkStatus;
import com.calravo.imlib.core.callback.SysCommandListener;
import com.calravo.imlib.core.conversation.Conversation;
import com.calravo.imlib.core.message.MessageContent;
import com.calravo.imlib.core.message.SysCommandMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ConversationListPresenter extends BaseChatPresenter<ConversationListPresenter.ConversationView> implements ConnectionListener, SysCommandListener {

    /**
     * Refilled in place with clear and addAll, so the list returned by getConversations keeps
     * showing each reload.
     */
    private List<Conversation> conversations = new ArrayList<>();
    /**
     * True until the first onResume; before that setVisibleToUser(true) does nothing, since the
     * base onResume does the initial login and load.
     */
    private boolean firstStart = true;
    private boolean visible;
    /**
     * Set by onPause so that the next onResume reloads; the first resume finds it false and leaves
     * loading to the base class.
     */
    private boolean paused;

    private ConversationLoadCallback conversationListener = new ConversationLoadCallback() {

        @Override
        public void onSuccess(List<Conversation> list) {
            // A null list keeps the old entries, but onDataReady is still called.
            if (list != null) {
                conversations.clear();
                conversations.addAll(list);
                sortConversations();
            }

            view.onDataReady();
        }

        @Override
        public void onFailure(int errorCode, String reason) {
            // Only code 2 reaches the user; every failure is logged.
            if (errorCode == 2) {
                showMessage("登陆过期，请重新登陆" + LoginHintHelper.getLoginHint(getActivity()));
            }

            Logger.debug("IM_CHAT", "加载历史会话失败，errorCode:" + errorCode + ",reason:" + reason);
        }

    };
    private ConversationView view;

    // 构造函数
    public ConversationListPresenter(ConversationView view) {
        this.view = view;
    }

    @Override
    public void onResume() {
        super.onResume();
        firstStart = false;
        visible = true;
        if (paused && ImChatManager.getInstance().isLoggedIn()) {
            loadData();
        }
        paused = false;

    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
        paused = true;
    }

    /**
     * Hiding only clears visible. Showing after the first resume reloads, logging into IM first
     * when needed; a login failure is only logged.
     */
    public void setVisibleToUser(boolean isVisible) {
        if (!isVisible) {
            visible = false;
            return;
        }

        if (firstStart) {
            return;
        }
        visible = true;
        if (ImChatManager.getInstance().isLoggedIn()) {
            loadData();
        } else {
            ImChatManager.getInstance().login(new LoginCallback() {
                @Override
                public void onSuccess() {
                    loadData();
                }

                @Override
                public void onFailure(int errorCode, String reason) {
                    Logger.info("login failed. errorCode:" + errorCode + ", reason:" + reason);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        conversationListener = null;
        // Removes the two listeners that registerListeners adds.
        unregisterListeners();
    }

    public void registerListeners() {
        ImChatManager.getInstance().addSysCommandListener((SysCommandListener) this);
        ImChatManager.getInstance().addConnectionListener((ConnectionListener) this);
    }

    public void unregisterListeners() {
        ImChatManager.getInstance().removeConnectionListener((ConnectionListener) this);
        ImChatManager.getInstance().removeSysCommandListener((SysCommandListener) this);
    }

    /**
     * 加载历史会话
     */
    @Override
    protected void loadData() {
        // The local conversations are requested through the callback first, and then the client's
        // syncConversations is called.
        registerConversationCallback();
        loadHistory();
    }

    /**
     * 加载历史会话
     */
    private void loadHistory() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page_size", "5");
        ImChatManager.getInstance().getClient().syncConversations();
    }

    @Override
    protected void onNewMessage(MessageContent msg) {
        // Messages arriving while hidden do not reload; the next onResume after a pause or
        // setVisibleToUser(true) picks them up.
        if (visible) {
            registerConversationCallback();
        }
    }

    public void refreshList() {
        view.refreshList();
    }

    @Override
    protected void onLoadFailed() {

    }

    @Override
    protected void onConnected() {

    }

    @Override
    protected void onQuestionResult(String channelId, String query, String template) {

    }

    @Override
    public void showMessage(String msg, boolean forceLogin) {
        if (getView() != null) {
            getView().showMessage(msg, forceLogin);
        }
    }

    @Override
    public void showMessage(String msg) {
        if (getView() != null) {
            getView().showMessage(msg);
        }
    }

    @Override
    public void showError(String msg) {
        if (getView() != null) {
            // The passed text is ignored; the user always sees the same fixed connection message.
            getView().showError("服务器连接失败，请重试(T＿T)");
        }
    }

    @Override
    public void showLoading() {
        if (getView() != null) {
            getView().showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (getView() != null) {
            getView().hideLoading();
        }
    }

    public void registerConversationCallback() {
        ImChatManager.getInstance().loadConversations(conversationListener);
    }

    private void sortConversations() {
        // Sorts by getTime, largest first, and a non-Conversation counts as 0. For example, times
        // 100, 300 and 200 become 300, 200, 100; comparing rather than subtracting keeps large
        // long values from overflowing an int result.
        Collections.sort(conversations, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                long time1 = o1 instanceof Conversation ? ((Conversation) o1).getTime() : 0;
                long time2 = o2 instanceof Conversation ? ((Conversation) o2).getTime() : 0;
                if (time1 > time2) {
                    return -1;
                } else if (time1 < time2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    public List<Conversation> getConversations() {
        return conversations;
    }

    @Override
    public void onSysCommand(SysCommandMessage msg) {
        handleSysCommand(msg);
    }

    /**
     * 处理系统命令消息
     *
     * @param msg 系统命令消息
     */
    private void handleSysCommand(SysCommandMessage msg) {
        if (msg == null)
            return;
        Logger.info("收到系统命令消息：" + msg.toString());
        // The two named command types are accepted without action, and any other type is logged as
        // unsupported.
        switch (msg.getSysCommandType()) {
            case TICK_OFFLINE_BY_OTHER_DEVICE:
                break;
            case SYSTEM_TIP:
                break;
            default:
                Logger.info("不支持的系统命令消息");
                break;
        }
    }

    @Override
    public void onReconnectFailed(int errorCode, String errMsg) {

    }

    @Override
    public void onSocketStatusChanged(boolean isConnected) {

    }

    @Override
    public void onNetworkStatusChanged(NetworkStatus status) {
        // Every named state except CONNECTED shows the connecting indicator; any other value
        // leaves it unchanged.
        switch (status) {
            case NETWORK_UNAVAILABLE:
                view.showConnecting(true);
                break;
            case DISCONNECTED:
                view.showConnecting(true);
                break;
            case CONNECTING:
                view.showConnecting(true);
                break;
            case CONNECTED:
                view.showConnecting(false);
                break;
            default:
                break;

        }
    }

    @Override
    protected String getSessionType() {
        return null;
    }

    @Override
    protected String getRobotId() {
        return null;
    }

    /**
     * Null here makes the base sendMessage and fetchQuestionList return right after hideLoading,
     * so this screen never opens the question dialog.
     */
    @Override
    protected String getChannelId() {
        return null;
    }

    @Override
    public String getDefaultTemplate() {
        return null;
    }

    @Override
    public String getDefaultQuery() {
        return null;
    }

    /**
     * Callbacks the presenter drives: data readiness and refresh, user messages, loading, and the
     * connection indicator.
     */
    public interface ConversationView extends BaseView {

        void onDataReady();

        void refreshList();

        void showMessage(String msg);

        void showMessage(String msg, boolean forceLogin);

        void showError(String error);

        void showLoading();

        void hideLoading();

        void showConnecting(boolean isConnecting);
    }

}
