/*
 * Drives one chat screen. It reads the launch bundle to find the conversation, keeps the in-memory
 * message list that the view renders, and passes IM events, sends, drafts and photo or camera
 * picks between the ImChatManager singleton and the ChatView. onCreate parses the parameters and
 * may build a local product or order card. loadData then requests the first history page of 20,
 * restores a saved draft and marks the screen loaded. History pages, live messages from the
 * current user id, system tips and locally sent messages all share one list, which is time-sorted
 * only when a history page arrives. onPause saves the draft, records the unread count of other
 * conversations, marks this one read and detaches listeners; registerListeners attaches them
 * again.
 */
package com.calravo.imlib.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.helper.LoginHintHelper;
import com.priletor.core.json.JsonUtils;
import com.priletor.photopicker.PhotoPicker;
import com.priletor.photopicker.entity.Photo;
import com.calravo.taodada.utils.FileUtils;
import com.calravo.core.utils.uri.UriUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.preference.PreferenceUtils;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.utils.toast.ToastUtils;
import com.calravo.core.view.BaseView;
import com.calravo.imlib.R;
import com.calravo.imlib.core.ImChatManager;
import com.calravo.imlib.core.ImManager;
import com.calravo.imlib.core.callback.ConnectionBreakListener;
import com.calravo.imlib.core.callback.ConnectionListener;
import com.calravo.imlib.core.callback.DraftCallback;
import com.calravo.imlib.core.callback.HistoryCallback;
import com.calravo.imlib.core.callback.NetworkStatus;
import com.calravo.imlib.core.callback.PresenceListener;
import com.calravo.imlib.core.callback.SendCallback;
import com.calravo.imlib.core.callback.SysCommandListener;
import com.calravo.imlib.core.db.autogen.Draft;
import com.calravo.imlib.core.message.ImageMessage;
import com.calravo.imlib.core.message.MessageContent;
import com.calravo.imlib.core.message.OrderMessage;
import com.calravo.imlib.core.message.ProductMessage;
import com.calravo.imlib.core.message.Status;
import com.calravo.imlib.core.message.SysCommandMessage;
import com.calravo.imlib.core.message.TextMessage;
import com.calravo.imlib.core.message.Type;
import com.calravo.imlib.core.message.TypingStatus;
import com.calravo.imlib.core.message.UserInfo;
import com.calravo.imlib.ui.bean.ImageTextContent;
import com.calravo.imlib.ui.bean.MessageClickEvent;
import com.calravo.imlib.ui.bean.NativeInfo;
import com.calravo.imlib.ui.bundle.BundleMessageHelper;
import com.calravo.imlib.ui.business.order.SendOrderDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天界面的交互类
 */
public class ChatPresenter extends BaseChatPresenter<ChatPresenter.ChatView> implements ConnectionListener,
        SysCommandListener, PresenceListener, ConnectionBreakListener, ChatEventListener,
        SendOrderDialogFragment.OnOrdersSelectedListener {

    private final static String TAG = "IM_CHAT";

    /**
     * Screen operations the presenter calls. Some calls go through the view field set in the
     * constructor without a null check; others go through getView() and return early when it is
     * null.
     */
    public interface ChatView extends BaseView {

        /**
         * 设置标题
         *
         * @param title 标题
         */
        void setTitle(String title);


        void setLoading(boolean isLoading);

        void setInputText(String text);

        void finishLoading();

        /**
         * 显示加载到的历史消息
         *
         * @param loadedCount 本次加载的条数
         */
        void showHistory(int loadedCount, boolean canRefresh);

        /**
         * Called with true for CONNECTING, DISCONNECTED and NETWORK_UNAVAILABLE, and with false
         * for CONNECTED.
         */
        void setConnectionVisible(boolean visible);

        String getNickName();

        String getPortraitUrl();

        String getInputText();

        void showRemoteTitle(String reason, boolean flag);

        void showAutoSend(String msg);

        void showToast(String toast);

        void hideKeyboard();

        void showPhotoPicker();

        void clearInput();

        void onHistoryEnd();

        /**
         * 正在连接
         */
        void onConnecting();

        void showTypingIndicator();

        void hideTypingIndicator();

        /**
         * Used for order cards, for product cards whose native product type is 1 or 2, and by
         * openUrl.
         */
        void showProductLink(String str, String jumpUrl);

        /**
         * Used for product cards whose native info has any product type other than 1 or 2.
         */
        void showProductInfo(NativeInfo nativeInfo);
    }

    /**
     * Conversation address used for loading history, as the default target of outgoing messages,
     * for unread counts and for marking read; onQuestionResult replaces it.
     */
    private String targetId;

    /**
     * Id that incoming and routing senders are compared with after their hash suffix is stripped;
     * it is also the channel id that drafts are stored under.
     */
    private String userId;

    /**
     * Set by openCamera just before the capture activity starts, so the result for request 119
     * knows which file the camera wrote.
     */
    private File cameraImageFile;
    private ChatView view;
    /**
     * Becomes true after loadData; until then onSocketStatusChanged ignores reconnects.
     */
    private boolean loaded;

    /**
     * Taken from the query's productType key only when that key is present, so it keeps its
     * previous value (0 on a fresh presenter) when the key is missing.
     */
    private int productType = 0;

    /**
     * Remembers whether the current history request is a pull-to-refresh; historyCallback reads it
     * to choose between showHistory and appending the local card.
     */
    private boolean refreshing;

    /**
     * Single list shared with the view through getMessages: history pages, live messages, system
     * tips, sent messages and the local card all go here.
     */
    private List<MessageContent> messages = new ArrayList<MessageContent>();

    /**
     * Paging cursor for loadHistory. -1 means no page has loaded yet; after each non-empty page it
     * holds the id of that page's last element.
     */
    private long lastMessageId = -1;

    /**
     * Size of the most recent non-empty history page. An empty page leaves the old value in place.
     */
    int loadedCount = 0;

    //标记 pendingMessage 是否已加入列表
    private boolean pendingAdded;

    //自动发送的文本只发送一次
    boolean autoSendPending = true;

    private SendOrderDialogFragment orderDialog;
    /**
     * True only after a stored draft has been put back into the input; clearDraft deletes the
     * stored draft only in that case.
     */
    private boolean draftPending;

    public ChatPresenter(ChatView view) {
        this.view = view;
    }

    /**
     * businessType and sourceType come straight from the query JSON and are returned as the
     * session type and the robot id.
     */
    String businessType;
    String sourceType;
    /**
     * Parsed from the query's extra JSON. When present, it supplies both the card text and its
     * native info instead of the bundle fields.
     */
    ImageTextContent imageTextContent;


    /**
     * Text from the auto_send_str extra; autoSend sends it once the connection is up.
     */
    private String autoSendText;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BundleMessageHelper.fillBundleFromQuery(savedInstanceState);
        parseParams(savedInstanceState);
    }

    public int getProductType() {
        return productType;
    }

    /**
     * Every failure path calls showParamError, which shows a toast and finishes the activity: a
     * null bundle, an empty query string, JSON that cannot be parsed, or an empty targetId. The
     * card is built only after all of these checks pass.
     */
    private void parseParams(Bundle bundle) {
        if (bundle == null) {
            showParamError();
            return;
        }

        String query = bundle.getString("query");

        autoSendText = bundle.getString("auto_send_str");

        if (TextUtils.isEmpty(query)) {
            showParamError();
            return;
        }

        JSONObject json = JsonUtils.parseObject(query);

        if (json == null) {
            showParamError();
            return;
        }

        // Both ids start out equal. onQuestionResult can later change them separately.
        userId = targetId = json.getString("targetId");

        String imageTextJson = json.getString("extra");
        sourceType = json.getString("sourceType");
        businessType = json.getString("businessType");

        // getInteger is checked for null before assigning to the int field, because unboxing a
        // null Integer would throw.
        if (json.getInteger("productType") != null) {
            productType = json.getInteger("productType");
        }

        imageTextContent = null;
        if (!StringUtils.isBlank(imageTextJson)) {
            imageTextContent = JsonUtils.fromJson(imageTextJson, ImageTextContent.class);
        }

        if (TextUtils.isEmpty(targetId)) {
            showParamError();
            return;
        }

        // Runs last because the card needs targetId and the parsed imageTextContent.
        buildPendingMessage(bundle);

    }

    /**
     * Locally built product or order card. It is never sent; appendPendingMessage adds it to the
     * list after a non-refresh history load.
     */
    private MessageContent pendingMessage;

    /**
     * Picks the text and native info from imageTextContent when it exists, otherwise from the
     * bundle. With no native info, pendingMessage stays null and no card is shown.
     */
    private void buildPendingMessage(Bundle savedInstanceState) {
        String msg;
        NativeInfo native_info;
        pendingMessage = null;
        if (imageTextContent != null) {
            msg = JsonUtils.toJson(imageTextContent);
            native_info = imageTextContent.getNative_info();

        } else {
            msg = BundleMessageHelper.toMessageText(savedInstanceState);
            native_info = BundleMessageHelper.buildNativeInfo(savedInstanceState);
        }


        if (native_info == null) {
            return;
        }

        //展示在本地的消息

        String messageType = native_info.getMessageType();

        // Only "product" and "order", ignoring case, produce a card; any other type leaves
        // pendingMessage null.
        if ("product".equalsIgnoreCase(messageType)) {
            ProductMessage product = ProductMessage.obtain(msg);
            product.setDisplayType(1);
            product.setProductName(native_info.getProductName());
            product.setProductPrice(native_info.getProductPrice());
            product.setProductUrl(native_info.getProductUrl());
            product.setNativeInfo(native_info);
            pendingMessage = product;

        } else if ("order".equalsIgnoreCase(messageType)) {
            OrderMessage order = OrderMessage.obtain(msg);
            order.setDisplayType(1);
            order.setOrderNumber(native_info.getOrderSn());
            order.setOrderPrice(native_info.getProductPrice());
            order.setOrderTime(native_info.getOrderTime());
            order.setOrderUrl(native_info.getProductUrl());
            order.setNativeInfo(native_info);
            pendingMessage = order;
        }


        // The card gets the view's nickname and portrait, a SUCCESS status so it shows as
        // delivered, and the current time. An empty portrait URL becomes a null Uri instead of
        // being parsed.
        if (pendingMessage != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setNickName(getView().getNickName());
            String portraitUrl = getView().getPortraitUrl();
            userInfo.setPortraitUri(TextUtils.isEmpty(portraitUrl) ? null : UriUtils.parseUri(portraitUrl));

            pendingMessage.setUserInfo(userInfo);
            pendingMessage.setSendStatus(Status.SUCCESS);
            pendingMessage.setTargetId(targetId);
            pendingMessage.setTime(System.currentTimeMillis());

        }


    }

    /**
     * 参数异常提示
     */
    public void showParamError() {
        // Shows the toast first, then finishes the hosting activity through closeView.
        ToastUtils.show(getContext(), R.string.im_parameter_error);
        closeView();
    }

    /**
     * Drops messages from anyone but the current userId, which screens out other conversations.
     * Accepted messages are appended unsorted, so they show after the history already loaded.
     */
    @Override
    protected void onNewMessage(MessageContent messageContent) {

        if (messageContent == null) {
            return;
        }

        String senderId = messageContent.getSenderId();
        senderId = ImManager.stripHashSuffix(senderId);//senderId 需转换后才能与 userId 比较
        if (userId.equals(senderId) == false) {
            return;
        }

        com.calravo.core.utils.log.Logger.debug("IM_CHAT", "***消息的id***" + messageContent.getId() + "收到新消息：" + messageContent.toString());

        this.messages.add(messageContent);
        view.setLoading(true);
    }


    /**
     * Does nothing when there is no activity, for example once the presenter is detached.
     */
    public void closeView() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    /**
     * Only MAN_ROUTE and SYSTEM_TIP have any effect; every other command type is just logged.
     */
    private void handleSysCommand(SysCommandMessage content) {

        if (content == null) {
            return;
        }

        Logger.info("收到系统命令消息：" + content.toString());


        switch (content.getSysCommandType()) {
            case MAN_ROUTE://人工被转移
                handleRouteCommand(content);
                break;
            case TICK_OFFLINE_BY_OTHER_DEVICE:
                //暂不处理
                break;
            case SYSTEM_TIP:
                //系统显示消息
                handleSystemTip(content);
                break;
            default:
                Logger.info("不支持的系统命令消息");
                break;
        }
    }

    /**
     * A routing command counts only when its stripped sender matches userId. It then triggers the
     * same fetchQuestionList(true) call as transferToHuman.
     */
    private void handleRouteCommand(SysCommandMessage content) {
        if (StringUtils.isBlank(userId)) {
            return;
        }


        String senderUid = content.getSenderId();
        senderUid = ImManager.stripHashSuffix(senderUid);//senderId 需转换后才能与 userId 比较
        if (userId.equals(senderUid)) {
            fetchQuestionList(true);
        }
    }



    /**
     * 系统消息样式展示提示
     *
     * @param content 系统命令消息
     */
    private void handleSystemTip(SysCommandMessage content) {
        // The tip is appended without sorting, so it appears at the end of the list.
        this.messages.add(content);
        view.setLoading(true);
    }

    // 读取到的历史消息也放到messages中

    public List<MessageContent> getMessages() {
        // Returns the live list, not a copy, so the view sees every later change.
        return messages;
    }

    /**
     * Handles each history page. A non-empty page advances the cursor, is merged into the list and
     * the whole list is re-sorted by time. Example: the first page gives 20 items, loadedCount
     * becomes 20, and a refresh calls showHistory(20, true); a later empty page calls
     * showHistory(20, false).
     */
    private HistoryCallback historyCallback = new HistoryCallback() {
        @Override
        public void onSuccess(List<MessageContent> msgs) {
            Logger.debug(TAG, "加载历史消息成功...");

            if (msgs != null && msgs.size() > 0) {
                lastMessageId = msgs.get(msgs.size() - 1).getId();

                loadedCount = msgs.size();
                messages.addAll(msgs);
                sortMessages();

            }
            view.finishLoading();
            // A refresh only reports the page. A first load also appends the local card after
            // sorting, which keeps it at the end of the list.
            if (refreshing) {
                view.showHistory(loadedCount, msgs != null && msgs.size() > 0);
            } else {
                appendPendingMessage();
                view.setLoading(true);
            }
        }

        @Override
        public void onError(int errorCode, String reason) {
            view.finishLoading();

            // Error code 2 is handled as an expired login and shows the login hint; any other
            // error is only logged.
            if (errorCode == 2) {
                showMessage("登陆过期，请重新登陆" + LoginHintHelper.getLoginHint(getContext()));
            } else {
                Logger.debug(TAG, "加载历史消息失败... errorCode:" + errorCode + ", reason:" + reason);
            }
        }
    };


    /**
     * Loads up to 20 messages older than the cursor for targetId; the result arrives in
     * historyCallback.
     */
    public void loadHistory(boolean isRefresh) {
        // On the first load (cursor -1), anything already in the list, such as live messages that
        // arrived earlier, is dropped so the first page starts the list fresh.
        if (messages.size() > 0 && lastMessageId == -1) {
            messages.clear();
        }

        refreshing = isRefresh;

        Logger.debug(TAG, "****************" + lastMessageId);
        ImChatManager.getInstance().loadHistoryMessages(targetId, lastMessageId, 20, historyCallback);

    }

    /**
     * 将待展示的 pendingMessage 加入消息列表
     */
    private void appendPendingMessage() {
        if (pendingMessage == null) {
            return;
        }
        // Appended after sortMessages, so the card is never placed among history by its timestamp.
        messages.add(pendingMessage);
        pendingAdded = true;
    }

    /**
     * Sorts the shared list in ascending time order. Collections.sort is stable, so messages with
     * equal times keep their relative order.
     */
    private void sortMessages() {
        Collections.sort(messages, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByTime((MessageContent) o1, (MessageContent) o2);
            }

            public int compareByTime(MessageContent left,
                                     MessageContent right) {

                long timeLeft = left.getTime();
                long timeRight = right.getTime();
                if (timeLeft > timeRight) {
                    return 1;
                } else if (timeLeft < timeRight) {
                    return -1;
                } else {
                    return 0;
                }

            }
        });
    }

    /**
     * Starts the history load, then the draft query. Setting loaded afterwards lets socket
     * reconnects act from this point on.
     */
    @Override
    protected void loadData() {
        loadHistory(false);

        registerDraftCallback();

        loaded = true;
    }

    /**
     * Runs on every connect. The auto-send text goes out at most once per presenter, because
     * autoSendPending is never set back to true, even when reloadFromIntent reads a new text.
     */
    private void autoSend() {
        view.setLoading(true);

        if (autoSendPending && !TextUtils.isEmpty(autoSendText)) {
            TextMessage textMessage = TextMessage.obtain(autoSendText);
            send(textMessage);
            autoSendPending = false;
        }
    }


    /**
     * Drafts are keyed by userId, not targetId, so a changed targetId still finds the same draft.
     */
    @Override
    public String getChannelId() {
        return userId;
    }

    @Override
    public String getRobotId() {
        return sourceType;
    }

    @Override
    public String getSessionType() {
        return businessType;
    }

    /**
     * userId changes only when a non-empty newUserId is given, while targetId is always replaced.
     * After this, incoming messages are matched against the new userId.
     */
    @Override
    public void onQuestionResult(String pendingTarget, String newUserId, String title) {
        if (!TextUtils.isEmpty(newUserId)) {
            userId = newUserId;
        }
        targetId = pendingTarget;

        view.setTitle(title);
    }


    /**
     * Fills the input with a stored non-empty draft and sets draftPending. Progress and error
     * results are ignored.
     */
    private DraftCallback<Draft> draftCallback = new DraftCallback<Draft>() {
        @Override
        public void onSuccess(Draft draft) {
            if (draft == null) {
                return;
            }

            if (TextUtils.isEmpty(draft.getContent())) {
                return;
            }

            view.setInputText(draft.getContent());

            draftPending = true;
        }

        @Override
        public void onProgress(int errorCode) {

        }

        @Override
        public void onError(int errorCode, String errorMessage) {

        }
    };

    private void registerDraftCallback() {
        ImChatManager.getInstance().queryDraft(getChannelId(), draftCallback);
    }

    /**
     * An empty input saves nothing, so it never overwrites a stored draft.
     */
    private void saveDraft() {
        String text = view.getInputText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ImChatManager.getInstance().saveDraft(getChannelId(), text);
    }

    /**
     * Runs on every send. It deletes the stored draft only if one was restored into the input, and
     * at most once.
     */
    private void clearDraft() {
        if (draftPending) {
            ImChatManager.getInstance().deleteDraft(getChannelId());
            draftPending = false;
        }
    }

    /**
     * Runs in order: save the draft, record the unread count, mark the conversation read, then
     * detach listeners.
     */
    @Override
    public void onPause() {
        super.onPause();

        saveDraft();

        // Other conversations' unread total, computed before markRead. Example: 7 in total with 3
        // here stores 4; if the counts disagree, say 2 minus 5, the result is clamped to 0.
        long totalUnread = ImChatManager.getInstance().getUnreadCount() - ImChatManager.getInstance().getUnreadCountOf(targetId);
        if (totalUnread < 0) {
            totalUnread = 0;
        }

        PreferenceUtils.putLong(getContext(), "im_spkeys_unread_message_count", totalUnread);

        //退出页面时清理当前会话的未读数
        ImChatManager.getInstance().markRead(targetId);

        unregisterListeners();
    }

    /**
     * The two-argument form goes to showRemoteTitle and the one-argument form to showAutoSend;
     * both do nothing when there is no view.
     */
    @Override
    public void showMessage(String msg, boolean isRealityMessage) {
        if (getView() == null) {
            return;
        }
        getView().showRemoteTitle(msg, isRealityMessage);
    }

    @Override
    public void showMessage(String msg) {
        if (getView() == null) {
            return;
        }
        getView().showAutoSend(msg);
    }

    @Override
    public void transferToHuman() {
        fetchQuestionList(true);
    }

    /**
     * The msg argument is not shown; the view always gets a fixed connection-failure text.
     */
    @Override
    public void showError(String msg) {
        if (getView() == null) {
            return;
        }
        getView().showToast("服务器连接失败，请重试(T＿T)");
    }

    @Override
    public void showLoading() {
        if (getView() == null) {
            return;
        }
        getView().onConnecting();
    }

    /**
     * Answers hideLoading by hiding the keyboard.
     */
    @Override
    public void hideLoading() {
        if (getView() == null) {
            return;
        }
        getView().hideKeyboard();

    }

    /**
     * The connected event only triggers the auto-send check.
     */
    @Override
    protected void onConnected() {
        autoSend();
    }

    @Override
    protected void onLoadFailed() {
        if (getView() == null) {
            return;
        }
        getView().onHistoryEnd();
    }


    /**
     * Removes the message before send puts it back, so a resent message moves to the end of the
     * list instead of appearing twice.
     */
    @Override
    public void resendMessage(MessageContent msg) {
        messages.remove(msg);
        msg.setTargetId(targetId);
        send(msg);

    }

    /**
     * Passes false, so the message is sent without being appended to the list again.
     */
    @Override
    public void onSendClick(MessageContent msg) {
        sendMessage(msg, false);
    }

    /**
     * For a product card, product type 1 or 2 opens its link and any other type shows product
     * info; for example, type 3 calls showProductInfo. Order cards always open their link. Cards
     * without native info do nothing.
     */
    @Override
    public void onItemClick(MessageContent msg) {
        if (msg == null || getView() == null) {
            return;
        }

        if (msg instanceof ProductMessage) {
            ProductMessage productMessage = (ProductMessage) msg;
            if (productMessage.getNativeInfo() != null
                    && productMessage.getNativeInfo().getProductType() != 1 && productMessage.getNativeInfo().getProductType() != 2) {
                getView().showProductInfo(productMessage.getNativeInfo());
            } else if (productMessage.getNativeInfo() != null) {
                getView().showProductLink(productMessage.getNativeInfo().getProductName(), productMessage.getNativeInfo().getJumpUrl());
            }
        } else if (msg instanceof OrderMessage) {
            OrderMessage orderMessage = (OrderMessage) msg;
            if (orderMessage.getNativeInfo() != null) {
                getView().showProductLink(orderMessage.getNativeInfo().getProductName(), orderMessage.getNativeInfo().getJumpUrl());
            }
        }

    }

    @Override
    public void openUrl(String str, String jumpUrl) {
        if (getView() == null) {
            return;
        }
        getView().showProductLink(str, jumpUrl);
    }

    @Override
    public boolean isRobotMode() {
        return ImManager.isSpecialAccount(targetId);
    }


    @Override
    public void refreshMessages() {
        if (getView() == null) {
            return;
        }
        getView().setLoading(false);
    }

    /**
     * System commands and typing notices are sent but never added to the visible list.
     */
    private boolean isPersistable(MessageContent msg) {
        if(msg.type() == Type.SYS_CMD) {//系统消息类型
            return false;
        }
        if(msg.type() == Type.MSG_TYPING) {//“正在输入”类型
            return false;
        }
        return true;
    }

    @Override
    public void send(MessageContent msg) {
        sendMessage(msg, true);
    }

    /**
     * isLocalSend decides whether a persistable message is appended to the list before sending.
     * Typing notices are excluded from all callback handling. Login is checked before the null
     * check, so a null message while logged out still shows the login toast.
     */
    public void sendMessage(MessageContent content, boolean isLocalSend) {
        if (!ImChatManager.getInstance().isLoggedIn()) {
            ToastUtils.show(getContext(), "尚未登录,请先登录..." );
            return;
        }
        if (content == null) {
            return;
        }

        // The restored draft is deleted before the legality check, so it is gone even when the
        // message is then rejected.
        clearDraft();

        // A message without a target is sent to the current targetId.
        if (TextUtils.isEmpty(content.getTargetId())) {
            content.setTargetId(targetId);
        }

        //检查消息是否合法
        if (!content.isLegalMessage()) {
            Logger.debug(TAG, "发送消息不合法, 消息不包含#号， toUid:" + content.getTargetId());
            return;
        }

        if (isPersistable(content) && isLocalSend) {//需要展示在列表中的消息
            messages.add(content);
            view.setLoading(true);
        }

        ImChatManager.getInstance().sendMessage(content, new SendCallback() {
            @Override
            public void onSuccess(MessageContent msg) {
                // Success and progress only refresh the view through setLoading. Error code 2 also
                // shows the expired-login hint, as in historyCallback.
                if (msg.type() == Type.MSG_TYPING) {
                    return;
                }
                Logger.debug(TAG, "发送消息成功...");
                view.setLoading(true);
            }

            @Override
            public void onProgress(int progress) {
                if (content.type() == Type.MSG_TYPING) {
                    return;
                }
                Logger.debug(TAG, "发送消息中, progress:" + progress);
                view.setLoading(false);
            }

            @Override
            public void onError(int errorCode, String reason) {
                if (content.type() == Type.MSG_TYPING) {
                    return;
                }
                Logger.debug(TAG, "发送消息失败, errorCode:" + errorCode + ",reason:" + reason);
                view.setLoading(false);
                if (errorCode == 2) {
                    showMessage("登陆过期，请重新登陆" + LoginHintHelper.getLoginHint(getContext()));
                }
            }
        });

    }


    /**
     * 在 Activity 的 onActivityResult 中调用
     */

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // 110 is a gallery pick, 119 the camera capture started by openCamera, and
        // PhotoPicker.REQUEST_CODE the photo picker's result.
        if (requestCode == 110) {

            if (data == null || data.getData() == null) {
                return;
            }
            Uri selectedImage = data.getData();

            Logger.error(TAG, "===========图库选择图片的路径=========== " + selectedImage.toString());
            ImageMessage imageMessage = ImageMessage.obtain(selectedImage);
            send(imageMessage);
        } else if (requestCode == 119) {
            if (cameraImageFile != null) {
                Logger.error(TAG, "===========拍照图片的路径=========== " + cameraImageFile.getAbsolutePath().toString());
                ImageMessage im = ImageMessage.obtain(cameraImageFile.getAbsolutePath());
                send(im);
            }


        } else if (requestCode == PhotoPicker.REQUEST_CODE) {

            if (data == null) {
                return;
            }

            // Each selected photo becomes its own ImageMessage, sent in selection order; the
            // picker allows up to 6.
            ArrayList<Photo> photos = (ArrayList<Photo>) data.getSerializableExtra(PhotoPicker.KEY_SELECTED_PHOTOS);

            for (Photo photo : photos) {
                ImageMessage im = ImageMessage.obtain(Uri.parse(photo.getPath()));
                send(im);
            }
        }
    }


    /**
     * Starts the picker with up to 6 photos, no GIFs, a camera tile, no preview, 4 grid columns
     * and compression. Its result comes back through PhotoPicker.REQUEST_CODE.
     */
    public void openPhotoPicker() {
        PhotoPicker.builder().setPhotoCount(6).setShowGif(false).setShowCamera(true).setPreviewEnabled(false)
                .setGridColumnCount(4).setCompressEnabled(true).start(getContext());
    }


    /**
     * External storage is checked first. Any exception thrown while checking or launching is
     * caught and shown as a camera-failure toast.
     */
    public void openCameraWithPermission() {
        try {
            if (!FileUtils.isExternalStorageAvailable()) {
                ToastUtils.show(getContext(), R.string.im_sd_card_does_not_exist);
                return;
            }
            // Runtime permission applies only from Android M; request code 1000 is the one
            // handlePermissionResult checks for.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                int checkResult = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
                if (checkResult != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = new String[1];
                    permissions[0] = Manifest.permission.CAMERA;
                    ActivityCompat.requestPermissions(getContext(), permissions, 1000);
                } else {
                    openCamera();
                }
            } else {
                openCamera();
            }
        } catch (Exception e) {
            ToastUtils.show(getContext(), R.string.im_open_camera_failed);
            e.printStackTrace();
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is created before the intent starts, and the camera writes to it through
        // EXTRA_OUTPUT.
        cameraImageFile = createImageFile();

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));

        getContext().startActivityForResult(intent, 119);
    }

    /**
     * Opens the camera only for request 1000 and only if the first result is granted; an empty
     * result array is ignored.
     */
    public void handlePermissionResult(int requestCode, @NonNull String[] permissions,
                                       @NonNull int[] grantResults) {
        if (requestCode == 1000 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//允许
                openCamera();
            } else {//不允许
                Toast.makeText(getContext(), "请在应用管理中打开“相机”访问权限！", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Uses the external cache directory, or the app's internal cache when that is null. The
     * current-millis name gives each capture a separate file.
     */
    private File createImageFile() {
        File dir = FileUtils.getExternalCacheDir(getContext());
        if (dir == null) {
            dir = getContext().getCacheDir();
        }

        dir.mkdirs();
        return new File(dir, "image" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Re-parses the new intent's extras, then empties the list and resets the cursor so the next
     * history load starts from the first page.
     */
    public void reloadFromIntent(android.content.Intent intent) {
        onCreate(intent.getExtras());
        messages.clear();
        lastMessageId = -1;
        ensureLoggedIn();
    }

    /**
     * The message listener is removed before it is added, so calling this more than once does not
     * rely on addMessageListener to skip duplicates.
     */
    public void registerListeners() {
        ImChatManager.getInstance().removeMessageListener(this);
        ImChatManager.getInstance().addSysCommandListener(this);
        ImChatManager.getInstance().addConnectionListener(this);
        ImChatManager.getInstance().addPresenceListener(this);
        ImChatManager.getInstance().setBreakListener(this);
        ImChatManager.getInstance().addMessageListener(this);
        ImChatManager.getInstance().addCustomerInfoListener(this);
    }

    /**
     * Besides removing this presenter, it also clears the manager's callbacks, listeners and send
     * callback.
     */
    public void unregisterListeners() {
        ImChatManager.getInstance().removeSysCommandListener(this);
        ImChatManager.getInstance().removeConnectionListener(this);
        ImChatManager.getInstance().clearCallbacks();

        ImChatManager.getInstance().clearListeners();
        ImChatManager.getInstance().removeMessageListener(this);
        ImChatManager.getInstance().removeCustomerInfoListener(this);
        ImChatManager.getInstance().clearSendCallback();
    }

    /**
     * Tells the manager the app is pausing, then drops the presenter's references to both
     * callbacks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ImChatManager.getInstance().onAppPause();
        historyCallback = null;
        draftCallback = null;
    }


    /**
     * Re-sends a clicked message on the main thread. Its status is reset to CREATE, and it is not
     * appended to the list again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageClickEvent event) {
        if (event == null || event.getMessage() == null) {
            return;
        }

        MessageContent message = event.getMessage();
        message.setSendStatus(Status.CREATE);
        sendMessage(message, false);
    }

    @Override
    public void onSysCommand(SysCommandMessage sysCommandMessage) {
        handleSysCommand(sysCommandMessage);
    }

    @Override
    public void onTypingStatusChanged(TypingStatus typingStatus) {
        switch (typingStatus) {
            case TYPING:
                view.showTypingIndicator();
                break;

            case IDLE:
                view.hideTypingIndicator();
                break;

            default:
                break;
        }
    }

    @Override
    public void onNetworkStatusChanged(NetworkStatus networkStatus) {
        switch (networkStatus) {
            case CONNECTING: {
                view.setConnectionVisible(true);
                break;
            }

            case CONNECTED: {
                view.setConnectionVisible(false);
                break;
            }

            case DISCONNECTED:
            case NETWORK_UNAVAILABLE: {
                view.setConnectionVisible(true);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Reacts only after loadData has run and while logged in, by calling the String overload of
     * sendMessage with null.
     */
    @Override
    public void onSocketStatusChanged(boolean isConnected) {
        if (isConnected && this.loaded && ImChatManager.getInstance().isLoggedIn()) {
            this.sendMessage((String) null);
        }
    }

    @Override
    public void onReconnectFailed(int errorCode, String errorMessage) {
        if (getView() == null) {
            return;
        }
        getView().showToast("服务器连接失败，请重试");

    }

    @Override
    public void onConnectionBreak() {
        view.setLoading(false);
    }

    /**
     * Creates the dialog once and reuses it, then hides the soft keyboard using the given view's
     * window token.
     */
    public void showOrderDialog(View targetView) {
        if (orderDialog == null) {
            orderDialog = new SendOrderDialogFragment();
            orderDialog.setListener(this);
        }

        // Shows the dialog only when it is not already visible, added or being removed, because
        // showing a fragment that is already added fails.
        if (!orderDialog.isVisible() && !orderDialog.isRemoving() && !orderDialog.isAdded()) {
            orderDialog.show(getContext().getSupportFragmentManager(), "OrderListDialog");
        }

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
    }

    /**
     * Each chosen order is switched to display type 0 (local cards use 1) and goes through
     * resendMessage, which appends and sends it.
     */
    @Override
    public void onOrdersSelected(List<OrderMessage> orders) {
        for (OrderMessage order : orders) {
            order.setDisplayType(0);
            resendMessage(order);
        }
    }


    @Override
    public String getDefaultQuery() {
        return "";
    }

    @Override
    public String getDefaultTemplate() {
        return "";
    }
}
