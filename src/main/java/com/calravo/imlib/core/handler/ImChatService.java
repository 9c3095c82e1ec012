/*
 * Wraps the chat backend's HTTP endpoints: it fetches the socket connector address, loads the
 * question list, routes the user to an agent, uploads files in two steps, submits scores, and
 * syncs or deletes recent conversations. Each public request method sends one asynchronous request
 * through ImManager's HTTP client and returns nothing. Results and errors reach the single
 * ChatCallback set by setCallback. The only state held here is the connector: requestConnector
 * sets it, resetConnector and clearConnector drop it, and getHost, getPort and hasValidConnector
 * read it. Agent routing also writes the session id and shop id into ImManager, and automatic
 * routing reads that session id back on later calls.
 */
package com.calravo.imlib.core.handler;

import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.priletor.android.monitor.MonitorManager;
import com.priletor.android.monitor.domain.network.DNSDetail;
import com.priletor.android.monitor.domain.network.NSLookUp;
import com.priletor.android.monitor.domain.network.NetworkDiagnose;
import com.priletor.core.json.JsonUtils;
import com.calravo.core.exception.NetWorkError;
import com.calravo.core.utils.log.Logger;
import com.calravo.imlib.IOperationCallback;
import com.calravo.imlib.core.ImManager;
import com.calravo.imlib.core.bean.BaseResponse;
import com.calravo.imlib.core.bean.BasicUserInfo;
import com.calravo.imlib.core.bean.ConnectorInfoResponse;
import com.calravo.imlib.core.bean.ConversationListResponse;
import com.calravo.imlib.core.bean.FileUploadParamResponse;
import com.calravo.imlib.core.bean.FileUploadResponse;
import com.calravo.imlib.core.bean.QuestionListBean;
import com.calravo.imlib.core.bean.TransferInfoResponse;
import com.calravo.imlib.core.db.DbHelper;
import com.calravo.imlib.core.db.autogen.User;
import com.calravo.imlib.core.util.ContentConverter;
import com.calravo.imlib.core.util.ErrorHelper;
import com.calravo.imlib.core.http.HttpCallback;
import com.calravo.imlib.core.http.ImApiParams;
import com.calravo.imlib.core.message.JSONContent;
import com.calravo.imlib.core.protocol.Body;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImChatService {

    /**
     * Null until requestConnector gets a response that is both successful and data-legal, and null
     * again after resetConnector or clearConnector. It is assigned before the host is checked, so
     * a connector with an empty host can be stored.
     */
    private ConnectorInfoResponse.ConnectorInfoData.Connector connector;

    private ChatCallback callback;

    public ImChatService() {

    }

    /**
     * Yields an empty string rather than null when no connector is held.
     */
    public String getHost() {
        return connector != null ? connector.getHost() : "";
    }

    /**
     * Yields 0 when no connector is held.
     */
    public int getPort() {
        return connector != null ? connector.getPort() : 0;
    }

    /**
     * True only when a connector is held, its host is non-empty and its port is positive. For
     * example, host "" with port 8080 gives false. A NullPointerException thrown inside the
     * getters is turned into false instead of propagating.
     */
    public boolean hasValidConnector() {
        try {
            return connector != null && !TextUtils.isEmpty(connector.getHost()) && connector.getPort() > 0;
        } catch (NullPointerException exception) {
            return false;
        }
    }

    /**
     * The response handlers read this field when a response arrives, so a callback set while
     * requests are in flight receives their results.
     */
    public void setCallback(ChatCallback callback) {
        this.callback = callback;
    }

    public void requestConnector() {

        // Requests connector/get with the uid query. The success path stores the connector and
        // then either announces it or reports an error.
        ImManager.getInstance().getHttpClient().request(ImApiParams.buildUrl("connector/get"), ImApiParams.buildUidQuery(), ConnectorInfoResponse.class, new HttpCallback<ConnectorInfoResponse>() {

            @Override
            public void onSuccess(ConnectorInfoResponse response) {
                // A null response ends handling silently, so neither onConnectorReady nor
                // onConnectorError fires.
                if (response == null) {
                    return;
                }
                Logger.info("IM_CHAT", "IM connector response:" + response.toString());
                if (response.isSuccess() && response.isDataLegal()) {
                    // The previous connector is replaced here even if the new host turns out
                    // empty, after which hasValidConnector reports false.
                    connector = response.getData().getConnector();
                    if (TextUtils.isEmpty(connector.getHost())) {
                        Logger.debug("IM_CHAT", "im server host is null.");
                        if (callback != null) {
                            // An empty host is reported with code 8007 and no diagnosis is sent.
                            callback.onConnectorError(8007, "im server host is null.");
                        }
                    } else {
                        if (callback != null) {
                            // Readiness is announced before the diagnosis report, so the callback
                            // runs even if reporting is slow.
                            callback.onConnectorReady();
                        }
                        // The diagnosis is built with empty strings, empty lists and zero values,
                        // and only the hostname and timestamp are filled in afterwards.
                        NetworkDiagnose networkDiagnose = new NetworkDiagnose("", "", "", Collections.EMPTY_LIST, new NSLookUp(new DNSDetail(Collections.EMPTY_LIST, 0L, Collections.EMPTY_LIST), Collections.EMPTY_LIST, Collections.EMPTY_LIST), 0L);
                        networkDiagnose.setHostname(connector.getHost());
                        networkDiagnose.setTimestamp(System.currentTimeMillis());
                        // 上报connector主机的网络诊断信息
                        MonitorManager.INSTANCE.reportDiagnose(networkDiagnose);
                    }
                } else {
                    if (callback != null) {
                        // Failure statuses are mapped as follows: 2 gives code 2 with fixed text,
                        // 101 passes through with the server info, and any other status gives 8007
                        // with the info appended.
                        if (response.getStatus() == 2) {
                            callback.onConnectorError(2, "shop token expired");
                        } else if (response.getStatus() == 101) {
                            callback.onConnectorError(101, response.getInfo());
                        } else {
                            callback.onConnectorError(8007, "get im connector failed:" + response.getInfo());
                        }
                    }
                }
            }

            @Override
            public void onFailure(NetWorkError error) {
                // On a network failure the code and message are taken from ErrorHelper and passed
                // through unchanged.
                Logger.error("IM_CHAT", "get im connector failed:" + ErrorHelper.getMessage(error));
                if (callback != null) {
                    callback.onConnectorError(ErrorHelper.getCode(error), ErrorHelper.getMessage(error));
                }
            }
        });

    }


    public void requestQuestionList(String targetId, String sourceType, String businessType) {
        Logger.debug("IM_CHAT", "获取问题列表， shopId:" + targetId + "sourceType" + sourceType + "businessType" + businessType);
        // An empty targetId fails at once with code 8003 and sends no request.
        if (TextUtils.isEmpty(targetId)) {
            callback.onQuestionListError(8003, "获取问题列表失败, targetId == null");
            return;
        }
        // The shop params carry targetId, the stored user id preference (defaulting to "0" when
        // unset), sourceType and businessType.
        ImManager.getInstance().getHttpClient().request(ImApiParams.buildUrl("question/list"), ImApiParams.buildShopParams(targetId, ImManager.getInstance().getPreference(ImManager.getInstance().getAppKeyInfo().getUserIdKey(), "0"), sourceType, businessType), QuestionListBean.class, new HttpCallback<QuestionListBean>() {

            @Override
            public void onSuccess(QuestionListBean response) {
                // A null response, or no callback set, drops the result.
                if (response == null || callback == null) {
                    return;
                }

                if (response.getStatus() == 0) {
                    callback.onQuestionListLoaded(response);
                    Logger.debug("IM_CHAT", "从server获取问题列表成功...");
                } else {
                    Logger.debug("IM_CHAT", "从server获取问题列表失败-->" + response.getInfo() + response.getStatus());
                    // Status 4 is reported as code 2. Every other non-zero status becomes 8003.
                    if (response.getStatus() == 4) {
                        callback.onQuestionListError(2, "shop token expired");
                    } else {
                        callback.onQuestionListError(8003, "从server获取问题列表失败...");
                    }

                }
            }

            @Override
            public void onFailure(NetWorkError error) {
                Logger.error("IM_CHAT", "获取问题列表异常." + ErrorHelper.getMessage(error));
                if (callback != null) {
                    callback.onQuestionListError(8003, "获取问题列表异常, " + ErrorHelper.getMessage(error));
                }
            }

        });
    }

    public void transferToAgent(String targetId, String sourceType, String businessType, String questionId, final boolean manual) {
        Logger.info("IM_CHAT", (manual ? "分配客服" : "转人工客服") + ", shopId:" + targetId);
        // An empty targetId fails with 8003 before any lookup or request.
        if (TextUtils.isEmpty(targetId)) {
            callback.onTransferError(8003, "分配客服失败, targetId == null");
            return;
        }

        // An id containing '#' skips the network entirely. The user comes from the local database,
        // the shop id argument is null, isAuto is the opposite of manual, and the session id in
        // ImManager is left unchanged.
        if(targetId.contains("#")){
            User shopUser = DbHelper.getInstance().findUser(targetId);
            if(manual){
                callback.onTransferred(shopUser, null, false);
            }else{
                callback.onTransferred(shopUser, null, true);
            }
            return;
        }

        String url;
        // Manual routing always uses user/route. Automatic routing uses user/manRoute only when
        // ImManager already holds a session id. For example, manual=false with an empty session id
        // still goes to user/route.
        if (manual) {
            url = "user/route";
        } else {
            if (TextUtils.isEmpty(ImManager.getInstance().getSessionId())) {
                url = "user/route";
            } else {
                url = "user/manRoute";
            }
        }

        // Manual requests send an empty session id. Automatic ones send the current session id, so
        // an existing session can be continued.
        ImManager.getInstance().getHttpClient().request(ImApiParams.buildUrl(url), ImApiParams.buildConsultParams(targetId, ImManager.getInstance()
                .getPreference(ImManager.getInstance().getAppKeyInfo().getUserIdKey(), "0"), manual ? "" : ImManager.getInstance().getSessionId(), sourceType, businessType, questionId), TransferInfoResponse.class,
                new HttpCallback<TransferInfoResponse>() {

                    @Override
                    public void onSuccess(TransferInfoResponse response) {
                        if (response == null) {
                            return;
                        }

                        // Both isSuccess and isDataLegal must hold before the response data is
                        // read.
                        if (response.isSuccess() && response.isDataLegal()) {
                            handleTransferInfo(response);
                        } else {
                            Logger.info("IM_CHAT", "从server获取分配客服号成功失败-->" + response.toString());
                            if (callback != null) {
                                // Status 4 is reported as code 2. Other failures become 8003.
                                if (response.getStatus() == 4) {
                                    callback.onTransferError(2, "shop token expired");
                                } else {
                                    callback.onTransferError(8003, "从server获取分配客服号失败...");
                                }
                            }
                        }
                    }

                    // Stores the assigned session in ImManager, then notifies onSessionAssigned
                    // before onTransferred, so the receiver learns the session before it learns
                    // the agent.
                    private void handleTransferInfo(TransferInfoResponse response) {
                        TransferInfoResponse.TransferInfoData data = response.getData();
                        // The agent is the waiter's recent-session user info, and its uid becomes
                        // the user id of the shop user built below.
                        BasicUserInfo agent = data.getWaiter().getSessionRecent();

                        Logger.debug("IM_CHAT", "从server获取分配客服号成功. customer id:" + agent.toString());
                        // Session and shop id are written to ImManager even when no callback is
                        // set.
                        ImManager.getInstance().setSessionId(data.getWaiter().getSessionId());
                        // The shop id is only overwritten when the response carries a non-empty
                        // one, so an empty value keeps the previous shop id.
                        if (!TextUtils.isEmpty(data.getShopId())) {
                            ImManager.getInstance().setShopId(data.getShopId());
                        }

                        if (callback != null) {
                            callback.onSessionAssigned(data.getWaiter().getSessionId());

                            TransferInfoResponse.TransferInfoData.ShopModel shopModel = data.getShopModel();
                            User user = null;
                            // Without a shop model no user is built, and onTransferred receives
                            // null.
                            if (shopModel != null) {
                                user = callback.createShopUser(targetId, shopModel.getCnName(), shopModel.getShopHeaderImageUrl());
                                // The shop user created by the callback keeps targetId's name and
                                // avatar but takes the agent's uid as its user id.
                                user.setUser_id(agent.getUid());
                            }

                            // isAuto is true exactly when the transfer was not manual.
                            if (manual) {
                                callback.onTransferred(user, data.getShopId(), false);
                            } else {
                                callback.onTransferred(user, data.getShopId(), true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(NetWorkError error) {
                        Logger.error("IM_CHAT", "获取客服转接数据网络异常." + ErrorHelper.getMessage(error));
                        if (callback != null) {
                            callback.onTransferError(8003, "分配客服失败, " + ErrorHelper.getMessage(error));
                        }
                    }

                });
    }

    public void uploadFile(final File file, final Body.Message message, final IOperationCallback uploadCallback) {
        // First step of the upload: it fetches the upload parameters from file/getToken, and only
        // on success does uploadFileToServer send the file.
        ImManager.getInstance().getHttpClient().request(ImApiParams.buildUrl("file/getToken"), ImApiParams.buildEmptyParams(), FileUploadParamResponse.class, new HttpCallback<FileUploadParamResponse>() {

            @Override
            public void onSuccess(FileUploadParamResponse response) {
                if (response == null) {
                    return;
                }

                // The upload model map returned here supplies both the target URL and the form
                // fields for the second request.
                if (response.isSuccess() && response.isDataLegal()) {
                    Logger.info("IM_CHAT", "获取图片上传参数成功.");
                    uploadFileToServer(response.getData().getUploadModel(), file, message, uploadCallback);
                } else {
                    Logger.error("IM_CHAT", "获取图片上传参数失败. reason:" + response.getInfo());
                    if (callback != null) {
                        // A rejected token request passes the server status through as the error
                        // code.
                        callback.onUploadFailed(message.getPacketId(), uploadCallback, response.getStatus(), "获取图片上传参数失败,服务器返回数据异常.");
                    }
                }
            }

            @Override
            public void onFailure(NetWorkError error) {
                Logger.error("IM_CHAT", "获取图片上传参数失败,网络异常");

                if (callback != null) {
                    callback.onUploadFailed(message.getPacketId(), uploadCallback, ErrorHelper.getCode(error), "获取图片上传参数失败,网络异常.");
                }
            }
        });
    }

    private void uploadFileToServer(final Map<String, String> uploadParams, final File file, final Body.Message message, final IOperationCallback uploadCallback) {
        // The request goes to whatever URL the "imgUploadUrl" entry holds, with form params built
        // from the whole map plus the file.
        ImManager.getInstance().getHttpClient().request(uploadParams.get("imgUploadUrl"), ImApiParams.buildUploadParams(uploadParams, file), FileUploadResponse.class, new HttpCallback<FileUploadResponse>() {

            @Override
            public void onSuccess(FileUploadResponse response) {
                if (response == null) {
                    return;
                }

                // Success here is judged only by isDataLegal. isSuccess is not consulted.
                if (response.isDataLegal()) {
                    String url = response.getInfo().getUrl();
                    Logger.debug("IM_CHAT", "上传图片成功, url:" + url + ", width:" + response.getInfo().getWidth() + ", height:" + response.getInfo().getHeight());

                    try {
                        // The uploaded url is pushed to the caller's IOperationCallback first. A
                        // RemoteException from that call is only printed and does not stop the
                        // message rebuild.
                        uploadCallback.onUpdate(1, 0, false, 0, 0D, url);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    // The builders produce new objects, so the url and size property are set on
                    // copies and the passed-in message is left as it was.
                    Body.ChatMsg.Builder chatMsgBuilder = message.getChatMsg().toBuilder();
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("width", response.getInfo().getWidth());
                    properties.put("height", response.getInfo().getHeight());
                    // The property field is replaced by a JSON object holding only the width and
                    // height, e.g. {"width":640,"height":480}.
                    Body.ChatMsg chatMsg = chatMsgBuilder.setUrl(url).setProperty(JsonUtils.toJson(properties)).build();
                    Body.Message.Builder messageBuilder = message.toBuilder();
                    messageBuilder.setChatMsg(chatMsg);
                    Body.Message imMessage = messageBuilder.build();

                    if (callback != null) {
                        callback.onUploadSuccess(imMessage.getPacketId(), imMessage, uploadCallback);
                    }

                } else {
                    Logger.error("IM_CHAT", "上传图片失败, reason:" + response.getInfo());
                    if (callback != null) {
                        // Status 4 is reported as code 2. Other statuses pass through as the error
                        // code.
                        if (response.getStatus() == 4) {
                            callback.onUploadFailed(message.getPacketId(), uploadCallback, 2, "shop token expired");
                        } else {
                            callback.onUploadFailed(message.getPacketId(), uploadCallback, response.getStatus(), "图片上传失败,服务器返回数据异常.");
                        }
                    }
                }

            }

            @Override
            public void onFailure(NetWorkError error) {
                Logger.debug("IM_CHAT", "上传图片失败, 网络异常. error:" + error.getMessage());
                if (callback != null) {
                    callback.onUploadFailed(message.getPacketId(), uploadCallback, ErrorHelper.getCode(error), "图片上传失败,网络异常.");
                }
            }
        });
    }


    public void setUserScore(String targetId, int score, final IOperationCallback setScoreCallback) {
        // Submits the score for targetId to user/setScore and reports through onOperationSuccess
        // or onOperationFailed with the caller's callback.
        ImManager.getInstance().getHttpClient().request(ImApiParams.buildUrl("user/setScore"), ImApiParams.buildScoreParams(targetId, score), BaseResponse.class, new HttpCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {

                // A missing callback or null response drops the result silently.
                if (callback == null || response == null) {
                    return;
                }

                if (response.isSuccess()) {
                    callback.onOperationSuccess(setScoreCallback);
                } else {
                    // Status 4 gives code 2. Any other failure gives 8017. Both carry the server
                    // info.
                    if (response.getStatus() == 4) {
                        callback.onOperationFailed(setScoreCallback, 2, response.getInfo());
                    } else {
                        callback.onOperationFailed(setScoreCallback, 8017, response.getInfo());
                    }
                }

            }

            @Override
            public void onFailure(NetWorkError error) {
                // A network failure is reported as 8017 with the error message appended.
                callback.onOperationFailed(setScoreCallback, 8017, "网络异常, error:" + error.getMessage());
            }
        });
    }

    /**
     * 异步同步最近会话列表
     */
    public void syncRecentConversations() {

        // Fetches the recent conversation list for the current uid and replays each entry to the
        // callback.
        ImManager.getInstance().getHttpClient().request(ImApiParams.buildUrl("recent/list"), ImApiParams.buildUidParams(), ConversationListResponse.class, new HttpCallback<ConversationListResponse>() {

            @Override
            public void onSuccess(ConversationListResponse response) {
                if (response == null) {
                    return;
                }

                // Because the callback check is part of this condition, a success with no callback
                // falls into the failure branch below.
                if (response.isSuccess() && response.isDataLegal() && callback != null) {
                    handleConversationList(response);
                } else {
                    // Only status 4 is surfaced, as code 2. Every other failure is just logged.
                    if (response.getStatus() == 4) {
                        callback.onError(2, response.getInfo());
                    }
                    Logger.debug("IM_CHAT", "同步会话列表失败, info:" + response.getInfo());
                }
            }

            // Entries that are null or have an empty shop id are skipped. Each remaining entry
            // creates its shop user and then reports its conversation. When the loop ends,
            // onConversationListLoaded fires and then the unread sum, e.g. counts 3, 0 and 5 give
            // 8.
            private void handleConversationList(ConversationListResponse response) {
                long unreadTotal = 0;
                ConversationListResponse.ConversationListData data = response.getData();
                for (ConversationListResponse.ConversationListData.ConversationList conversation : data.getList()) {
                    if (conversation == null) {
                        continue;
                    }
                    String targetId = conversation.getShopId();
                    if (TextUtils.isEmpty(targetId)) {
                        continue;
                    }

                    int unread = conversation.getCount();
                    // Accumulated in a long so a large sum of int counts does not overflow.
                    unreadTotal += unread;

                    applyShopInfo(conversation, targetId);

                    notifyRecentConversation(conversation, targetId, unread);
                }
                callback.onConversationListLoaded();
                callback.onUnreadCountLoaded(unreadTotal);
            }

            private void applyShopInfo(ConversationListResponse.ConversationListData.ConversationList conversation, String targetId) {
                // 用会话中的店铺信息生成店铺实体用于显示
                String shopName = "";
                String shopHeader = "";
                // Without a shop model the user is created with an empty name and header. The User
                // returned by createShopUser is not used here.
                if (conversation.getShopModel() != null) {
                    shopName = conversation.getShopModel().getCnName();
                    shopHeader = conversation.getShopModel().getShopHeaderImageUrl();
                }
                callback.createShopUser(targetId, shopName, shopHeader);

            }

            // Turns the conversation's msg JSON into a preview text and timestamp, and always ends
            // in exactly one onRecentConversation call with status 2.
            private void notifyRecentConversation(ConversationListResponse.ConversationListData.ConversationList conversation, String targetId, int unread) {
                String content = "";
                long time = 0;

                // If the msg does not parse, the conversation is still reported, with empty
                // content and time 0.
                JSONObject msgObj = JsonUtils.parseObject(conversation.getMsg());
                if (msgObj != null) {
                    // A missing "time" key reads as 0.
                    time = msgObj.getLongValue("time");

                    JSONObject localMessage = msgObj.getJSONObject("chat_msg");
                    // Without a chat_msg object, the parsed time is kept but the content stays
                    // empty.
                    if (localMessage == null) {
                        callback.onRecentConversation(targetId, content, conversation.getCount(), time, 2);
                        return;
                    }
                    JSONContent json = new JSONContent();
                    json.setType(localMessage.getIntValue("msg_format"));
                    json.setContent(localMessage.getString("content"));
                    json.setExtra(localMessage.getString("property"));
                    json.setSessionId(localMessage.getString("session_id"));
                    json.setRemoteUrl(localMessage.getString("url"));
                    // The same url fills both the remote and the thumbnail url.
                    json.setThumUrl(localMessage.getString("url"));
                    // A conversation with no unread messages gets an empty preview even when a
                    // message exists. Only unread ones are converted to text.
                    if (unread == 0) {
                        content = "";
                    } else {
                        content = ContentConverter.convert(json).toString();
                    }
                }
                callback.onRecentConversation(targetId, content, conversation.getCount(), time, 2);
            }

            @Override
            public void onFailure(NetWorkError error) {
                Logger.debug("IM_CHAT", "同步会话列表失败, error:" + error.getMessage());
            }
        });

    }

    /**
     * 通知connector数据无效，下次发起连接需重新请求
     */
    public void resetConnector() {
        // Dropping the connector makes getHost, getPort and hasValidConnector fall back until
        // requestConnector succeeds again.
        Logger.debug("IM_CHAT", "reset connector data to null...");
        connector = null;
    }

    /**
     * 删除最近联系店铺
     */
    public void deleteRecentConversation(final String targetId, final IOperationCallback operationCallback) {
        // The id is stripped of its hash suffix before use, so both the server and onRecentDeleted
        // see the stripped form rather than targetId as given.
        final String shopId = ImManager.stripHashSuffix(targetId);
        ImManager.getInstance().getHttpClient().request(ImApiParams.buildUrl("recent/delete"), ImApiParams.buildShopUidParams(shopId), BaseResponse.class, new HttpCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {
                if (response == null || callback == null) {
                    return;
                }

                // The local deletion notice is sent before the caller's operation callback.
                if (response.isSuccess()) {
                    callback.onRecentDeleted(shopId);
                    callback.onOperationSuccess(operationCallback);
                } else {
                    // Status 2 passes through as code 2. Other failures become 8003 with the
                    // server info.
                    if (response.getStatus() == 2) {
                        callback.onOperationFailed(operationCallback, 2, response.getInfo());
                    } else {
                        callback.onOperationFailed(operationCallback, 8003, response.getInfo());
                    }
                }

            }

            @Override
            public void onFailure(NetWorkError error) {
                if (callback == null) {
                    return;
                }
                // A network failure is reported as 8003 with ErrorHelper's message.
                callback.onOperationFailed(operationCallback, 8003, ErrorHelper.getMessage(error));

            }
        });

    }

    public void clearConnector() {
        // Has the same effect on the connector as resetConnector but writes no log entry.
        connector = null;
    }

    /**
     * The single receiver of every outcome above. Error codes reaching it include 2, 8003, 8007,
     * 8017, 101 and raw server statuses. createShopUser is the only method that returns a value,
     * and it is used both for transfers and for conversation sync.
     */
    public interface ChatCallback {

        void onConnectorReady();

        void onConnectorError(int i, String message);

        void onQuestionListLoaded(QuestionListBean response);

        void onQuestionListError(int i, String message);

        /**
         * The second argument gets the shop id from the transfer response, or null on the '#'
         * path. isAuto is true for automatic routing.
         */
        void onTransferred(User user, String sessionId, boolean isAuto);

        void onSessionAssigned(String sessionId);

        void onTransferError(int i, String message);

        void onUploadSuccess(long packetId, Body.Message message, IOperationCallback uploadCallback);

        void onUploadFailed(long packetId, IOperationCallback uploadCallback, int errorCode, String info);

        void onOperationSuccess(IOperationCallback callback);

        void onOperationFailed(IOperationCallback operationCallback, int code, String message);

        void onConversationListLoaded();

        void onUnreadCountLoaded(long unreadTotal);

        /**
         * unread receives the conversation's count, and status is always 2 when called from this
         * class.
         */
        void onRecentConversation(String senderId, String message, long unread, long time, int status);

        void onRecentDeleted(String targetId);

        void onError(int code, String message);

        User createShopUser(String userId, String cnName, String shopHeader);
    }

}
