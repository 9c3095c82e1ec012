/*
 * Runs the login-then-consult flow of a chat screen on top of ImChatManager. onCreate registers
 * with EventBus and restores template and query, and while firstLoad is set each onResume calls
 * ensureLoggedIn. That method either asks the user to log in, or calls loadData and
 * fetchQuestionList, first logging into IM through loginCallback when needed. The question-list
 * result then either shows QuestionListDialog, dispatches to customer service through sendMessage,
 * or calls transferToAgent, depending on the fromRobot value kept from the last request.
 * Subclasses supply the ids, the view feedback and the reactions to agent assignment and new
 * messages.
 */
package com.calravo.imlib.ui.chat;

import android.os.Bundle;
import android.text.TextUtils;

import com.calravo.imlib.R;
import com.calravo.imlib.core.bean.QuestionListBean;
import com.calravo.imlib.core.base.BasePresenter;
import com.calravo.imlib.core.callback.CustomerInfoListener;
import com.calravo.imlib.core.callback.LoginCallback;
import com.calravo.imlib.core.callback.MessageListener;
import com.calravo.imlib.core.message.MessageContent;
import com.calravo.imlib.core.message.UserInfo;
import com.calravo.imlib.ui.view.QuestionListDialog;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.preference.PreferenceUtils;
import com.calravo.core.view.BaseView;
import com.calravo.imlib.core.ImChatManager;
import com.priletor.basebusiness.helper.LoginHintHelper;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseChatPresenter<U extends BaseView> extends BasePresenter<U> implements MessageListener, CustomerInfoListener, QuestionListDialog.QuestionSelectListener {

    /**
     * Read back from the saved state under the keys "template" and "query"; when empty, the
     * getters fill them from the subclass defaults.
     */
    protected String template;
    protected String query;

    QuestionListDialog questionDialog;
    /**
     * Records which kind of request fetchQuestionList last sent, so that the later list result and
     * the dialog selection branch the same way; each new request overwrites it.
     */
    private boolean fromRobot;
    /**
     * Stays true until sendMessage or fetchQuestionList runs, so every onResume before that
     * retries ensureLoggedIn, and only the first of those two calls shows the loading indicator.
     */
    private boolean firstLoad = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated onCreate from failing.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        if (getActivity() != null && savedInstanceState != null) {
            template = savedInstanceState.getString("template");
            query = savedInstanceState.getString("query");
        }
        // 如果有设置则使用
        getTemplate();
        // Both getters are called only for their side effect of replacing an empty field with the
        // subclass default.
        getQuery();
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one is replaced by getDefaultTemplate;
     * if the default is also empty, every call asks again.
     */
    public String getTemplate() {
        if (TextUtils.isEmpty(template)) {
            template = getDefaultTemplate();
        }
        return template;
    }

    public String getQuery() {
        if (TextUtils.isEmpty(query)) {
            query = getDefaultQuery();
        }
        return query;
    }


    @Override
    public void onResume() {
        super.onResume();

        if (firstLoad) {
            ensureLoggedIn();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * 接收消息
     *
     * @param msg 消息内容
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageContent msg) {
        Logger.debug("IM_CHAT", "******收到了eventbus 收消息事件*************id***" + msg.getId() + "*****toString*****" + msg.toString());
        onNewMessage(msg);
    }

    /**
     * 是否已登录，用于判断是否允许向客服咨询
     *
     * @return true表示允许向客服咨询
     */
    protected boolean isLoggedIn() {
        // This is the app-level login, judged by a non-empty stored auth token; the IM session
        // state comes separately from ImChatManager.isLoggedIn.
        return !TextUtils.isEmpty(getAuthToken());
    }

    /**
     * 根据AuthToken的Key值获取值
     */
    protected String getAuthToken() {
        // Without a client or a config there is no key to read, so "" is returned and the user
        // counts as logged out.
        if (ImChatManager.getInstance().getClient() != null && ImChatManager.getInstance().getConfig() != null) {
            return PreferenceUtils.getString(getActivity(),
                    ImChatManager.getInstance().getConfig().getAppSPKeyInfo().getAuthTokenKey(), "");
        }
        return "";
    }

    /**
     * 判断是否登录IM,若未登陆则进行登陆
     */
    public void ensureLoggedIn() {
        // Without an auth token the method stops after the hint, leaving firstLoad true, so the
        // next resume shows the hint again.
        if (!isLoggedIn()) {
            showMessage("亲,请先登录" + LoginHintHelper.getLoginHint(getActivity()));
            return;
        }
        // With IM already connected the data loads at once; otherwise the same two steps run from
        // loginCallback.onSuccess after the login.
        if (ImChatManager.getInstance().isLoggedIn()) {
            loadData();
            fetchQuestionList(false);
        } else {
            showLoading();
            ImChatManager.getInstance().login(loginCallback);
        }

    }

    /**
     * 加载数据
     */
    protected abstract void loadData();

    protected abstract void onConnected();

    protected abstract void onLoadFailed();

    protected abstract void onQuestionResult(String channelId, String query, String template);

    public abstract void showMessage(String message, boolean forceLogin);

    public abstract void showMessage(String msg);

    public abstract void showError(String error);

    public abstract void showLoading();

    public abstract void hideLoading();

    protected abstract void onNewMessage(MessageContent msg);

    public abstract String getDefaultTemplate();

    public abstract String getDefaultQuery();

    protected abstract String getSessionType();

    protected abstract String getRobotId();

    protected abstract String getChannelId();

    /**
     * IM登陆回调
     */
    protected LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onSuccess() {
            Logger.debug("IM_CHAT", "IM登陆成功.");
            hideLoading();

            loadData();
            fetchQuestionList(false);
        }

        @Override
        public void onFailure(int errorCode, String info) {
            Logger.debug("IM_CHAT", "IM登陆失败. errorCode:" + errorCode + ", reason:" + info);
            hideLoading();

            // Code 2 gets the expired-login hint, code 101 shows the server's text with forceLogin
            // set, and any other code goes to showError with the code and reason.
            if (errorCode == 2) {
                showMessage("登陆过期，请重新登陆" + LoginHintHelper.getLoginHint(getActivity()));
            } else if (errorCode == 101) {
                showMessage(info, true);
            } else {
                showError("IM登陆失败. errorCode:" + errorCode + ", reason:" + info);
            }
        }
    };

    @Override
    public void onCustomerAssigned(UserInfo info, String message, boolean isQuestion) {
        hideLoading();
        // The agent's id becomes the target and its nickname the title. The session id is no
        // partner id (senders are matched by their id before "#", the shop), so it is not handed on.
        onQuestionResult(info.getUserId(), null, info.getNickName());
        // Runs after onQuestionResult, so a subclass has already received the agent id and
        // nickname when it reacts.
        onConnected();
    }

    @Override
    public void onCustomerAssignFailed(int errcode, String errmsg) {
        hideLoading();
        // Same handling of code 2 as a login failure; any other failure is logged and handed to
        // onLoadFailed.
        if (errcode == 2) {
            showMessage("登陆过期，请重新登陆" + LoginHintHelper.getLoginHint(getActivity()));
        } else {
            Logger.error("IM_CHAT", "获取分配客服id失败:" + errmsg);
            onLoadFailed();
        }
    }

    /**
     * The message may be null, which is how the question-list paths start a session without a
     * chosen question.
     */
    public void sendMessage(String message) {
        if (firstLoad) {
            showLoading();
            firstLoad = false;
        }

        // A null channel id ends the request after only hiding the indicator that this call may
        // have shown.
        if (getChannelId() == null) {
            hideLoading();
            return;
        }
        ImChatManager.getInstance().dispatchCustomer(getRobotId(), getSessionType(), getChannelId(), message);
    }

    /**
     * 获取问题列表
     *
     * @param fromRobot 是否是机器人获取
     */
    public void fetchQuestionList(boolean fromRobot) {
        if (firstLoad) {
            showLoading();
            firstLoad = false;
        }

        if (getChannelId() == null) {
            hideLoading();
            return;
        }
        this.fromRobot = fromRobot;
        // The dialog is created once, on first use, with this presenter as its selection listener,
        // and is reused for later lists.
        if (questionDialog == null) {
            questionDialog = new QuestionListDialog(getActivity(), R.style.dialog);
            questionDialog.setListener(this);
        }

        Logger.debug("获取问题列表:isFromRobot-->" + this.fromRobot);
        // The robot id is sent only for a request that does not come from the robot; a
        // robot-originated request passes null.
        ImChatManager.getInstance().getQuestionList(this.fromRobot ? null : getRobotId(), getSessionType(), getChannelId());
    }

    @Override
    public void onQuestionListLoaded(QuestionListBean questionListBean) {
        hideLoading();
        // A missing body, a non-zero status or missing data ends here with only the loader hidden,
        // and no session is started.
        if (questionListBean == null || questionListBean.getStatus() != 0 || questionListBean.getData() == null) {
            return;
        }

        Logger.debug("获取问题列表成功");
        // 不是从机器人转咨询客服获取的问题列表，则判断是否要弹出问题列表
        if (!fromRobot) {
            //若存在IM会话、使用机器人客服或问题列表为空，则直接跳转客服
            if (questionListBean.getData().isIsExistSession() || questionListBean.getData().isIsUseRobot() || CollectionUtils.isEmpty(questionListBean.getData().getQuestionList()) ) {
                // A null message starts the customer-service dispatch without a question.
                sendMessage(null);
            } else {
                questionDialog.showQuestions(questionListBean.getData().getQuestionList());
                // The dialog is shown only while the activity is attached and not finishing;
                // otherwise the list is set but stays hidden.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    questionDialog.show();
                }
            }
        } else {
            //是从机器人获取的问题列表，若问题列表为空，则直接发起会话
            if (CollectionUtils.isEmpty(questionListBean.getData().getQuestionList())) {
                //模拟选中机器人，发起会话
                ImChatManager.getInstance().transferToAgent(getRobotId(), getSessionType(), getChannelId());
            } else {
                questionDialog.showQuestions(questionListBean.getData().getQuestionList());
                if (getActivity() != null && !getActivity().isFinishing()) {
                    questionDialog.show();
                }
            }
        }
    }

    @Override
    public void onQuestionListFailed(int code, String msg) {
        //获取列表失败，直接进入会话界面
        hideLoading();
        Logger.debug("获取问题列表失败：errorCode-->" + code + "reason-->" + msg);
        // Failure falls back the same way as an empty list: a transfer for the robot path, and a
        // direct dispatch otherwise.
        if (fromRobot) {
            //模拟选中机器人，发起会话
            ImChatManager.getInstance().transferToAgent(getRobotId(), getSessionType(), getChannelId());
        } else {
            sendMessage(null);
        }
    }

    @Override
    public void onQuestionSelected(String tag, String questionStr) {
        // In the robot path the chosen question text is not sent; the choice only triggers
        // transferToAgent, while the other path sends the text as the first message.
        if (questionDialog.isShowing()) {
            questionDialog.dismiss();
        }

        if (fromRobot) {
            //模拟选中机器人，发起会话
            ImChatManager.getInstance().transferToAgent(getRobotId(), getSessionType(), getChannelId());

        } else {
            sendMessage(questionStr);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches both the EventBus subscription and the login callback registered by
        // ensureLoggedIn.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        ImChatManager.getInstance().removeLoginCallback(loginCallback);
    }

}
