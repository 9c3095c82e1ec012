/*
 * Decodes incoming Body.Message packets by msgType and turns them into ParserListener callbacks,
 * building db Message records with JSON-serialized JSONContent for chat and system traffic.
 * dispatch is the single entry point. It drops everything until setListener has been called, then
 * routes types 102, 15, 16, 17, 18 and 20 to one private handler each. Chat handling sets the
 * shared ImManager session id when a conversation starts, and a session-end system command clears
 * it. Storing records and remembering seen packet ids are left to the listener through
 * onMessageStored and containsPacket.
 */
package com.calravo.imlib.core.handler;

import android.text.TextUtils;

import com.priletor.core.json.JsonUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.imlib.core.ImManager;
import com.calravo.imlib.core.callback.SysCommandType;
import com.calravo.imlib.core.db.DbHelper;
import com.calravo.imlib.core.db.autogen.Message;
import com.calravo.imlib.core.db.autogen.User;
import com.calravo.imlib.core.message.Direction;
import com.calravo.imlib.core.message.JSONContent;
import com.calravo.imlib.core.message.ReadStatus;
import com.calravo.imlib.core.message.Status;
import com.calravo.imlib.core.message.Type;
import com.calravo.imlib.core.protocol.Body;

public class MessageHandler {

    /**
     * The listener is the only output of this class. Every handler reports through it, and
     * containsPacket makes the listener the owner of duplicate detection.
     */
    public interface ParserListener {

        /**
         * 登录成功的回调.
         *
         * @param privateKey 服务端返回的私钥
         */
        void onLoginSuccess(String privateKey);

        /**
         * 发生错误的处理逻辑.
         *
         * @param code    错误码
         * @param message 错误异常描述
         */
        void onError(int code, String message);

        //////////////////////////////消息处理回调//////////////////////////////

        /**
         * 收到消息回执
         *
         * @param packetId 收到的消息包id
         * @param time     消息时间
         */
        void onReceipt(long packetId, long time);


        /**
         * 收到聊天消息或需显示的系统提示消息的回调.
         *
         * @param message 消息体
         */
        void onMessageReceived(Message message);

        /**
         * 收到聊天消息后的回调
         *
         * @param dbMessage 存db的消息对象
         */
        void onMessageStored(Message dbMessage);

        /**
         * 会话开始时对方用户信息的回调.
         *
         * @param user                  userInfo
         * @param broadcastPushId       广播id
         * @param isNeedUpdateBroadCast 是否需要更新广播
         */
        void onUserInfo(User user, String broadcastPushId, boolean isNeedUpdateBroadCast);

        /**
         * 消息通知回执
         *
         * @param msgAck
         */
        void onMsgAck(Body.MsgAck msgAck);

        /**
         * 正在输入回调.
         *
         * @param msgTyping 正在输入消息
         */
        void onTyping(Body.MsgTyping msgTyping);

        /**
         * 被其他设备挤下线的回调
         *
         * @param isInternal 收到服务端系统命令时为true
         */
        void onTickOffline(boolean isInternal);

        /**
         * 系统消息回调
         *
         * @param message
         */
        void onSystemMessage(Message message);

        /**
         * 用户在线状态回调
         *
         * @param userStatus
         */
        void onPresence(Body.Presence userStatus);

        /**
         * 是否收到重复消息的判定.
         *
         * @param packetId 包id
         * @return true：已经收到过该消息；false，未收到过该消息
         */
        boolean containsPacket(long packetId);
    }

    /**
     * This must be set before dispatch. While it is null, every incoming packet is logged and
     * dropped.
     */
    private ParserListener listener;

    public void setListener(ParserListener listener) {
        this.listener = listener;
    }

    /**
     * IMMessage消息类型分发
     *
     * @param message
     */
    public void dispatch(Body.Message message) {

        if (listener == null) {
            Logger.debug("IM_CHAT", "请设置IPb2DbMsgParserListener,否则无法正常处理消息.");
            return;
        }

        Logger.info("IM_CHAT", "receive message.message type-->" + message.getMsgType()
                + "message packetId-->" + message.getPacketId()
                + "message fromUid--> " + message.getFromUid());
        // Any other msgType ends here with no callback beyond the info log above.
        switch (message.getMsgType()) {

            //登录返回
            case 102:
                handleLogin(message);
                break;

            //聊天消息
            case 15:
                handleChat(message);
                break;

            //消息确认
            case 16:
                handleAck(message);
                break;

            //正在输入
            case 17:
                handleTyping(message);
                break;

            //用户在线状态通知消息
            case 18:
                handlePresence(message);
                break;

            //系统事件通知消息
            case 20:
                handleSysCommand(message);
                break;
        }
    }

    /**
     * 处理登录回调（收到服务器发回的验证后的秘钥）.
     *
     * @param message
     */
    private void handleLogin(Body.Message message) {

        Body.LoginResponse loginRsp = message.getLoginResponse();
        if (loginRsp == null) {
            Logger.debug("IM_CHAT", "login response is null. please check...");
            listener.onError(8008, "服务端返回数据错误.");
            return;
        }

        int status = loginRsp.getCode();
        String info = loginRsp.getInfo();
        String privateKey = loginRsp.getPrivateKey();
        Logger.debug("IM_CHAT", "login im result：code-->" + status + ", info-->" + info
                + ", expose-->" + loginRsp.getExpose());
        // Code 0 with a non-empty private key is success. Code 0 with an empty key, and any code
        // other than 0 or 2, become error 8008. Code 2 is passed through as error 2 with the
        // server info. For example, code 5 with info "x" gives onError(8008, "x").
        if (status == 0) {//登录成功
            if (TextUtils.isEmpty(privateKey)) {
                Logger.debug("IM_CHAT", "login im failed.");
                listener.onError(8008, "私钥为空");
            } else {
                Logger.debug("IM_CHAT", "login im success.");
                listener.onLoginSuccess(privateKey);
            }

        } else if (status == 2) {
            listener.onError(2, info);

        } else {//登录失败
            Logger.debug("IM_CHAT", "login im failed.");
            listener.onError(8008, info);
        }
    }

    private void handleChat(Body.Message message) {
        // The receipt is reported before the duplicate check, so a repeated packet is still
        // acknowledged but is not built, shown or stored again.
        listener.onReceipt(message.getPacketId(), message.getTime());
        if (listener.containsPacket(message.getPacketId())) {
            return;
        }
        Message msg = new Message();
        msg.setPackage_id(message.getPacketId());
        msg.setFrom_uid(TextUtils.isEmpty(message.getFromUid()) ? "" : message.getFromUid());
        msg.setTo_uid(TextUtils.isEmpty(message.getToUid()) ? "" : message.getToUid());
        // Incoming records are marked as sent and received successfully with RECEIVE direction.
        // Only the read flag depends on the format.
        msg.setReceive_status(Status.SUCCESS.getValue());
        msg.setCreate_time(message.getTime());

        msg.setSend_status(Status.SUCCESS.getValue());
        msg.setMessage_direction(Direction.RECEIVE.getValue());
        // A conversation-end message is stored as read, and every other format as unread.
        if (Type.setValue(message.getChatMsg().getMsgFormat()) == Type.CONVERSATION_END) {//会话结束，设置为已读状态
            msg.setRead_status(ReadStatus.READ.getValue());
        } else {//会话未结束
            msg.setRead_status(ReadStatus.UNREAD.getValue());
        }

        JSONContent jsonContent = new JSONContent();
        jsonContent.setType(message.getChatMsg().getMsgFormat());
        jsonContent.setContent(message.getChatMsg().getContent());
        jsonContent.setSessionId(message.getChatMsg().getSessionId());
        // A local shop id of 0 accepts any conversation start. Otherwise the ids must match: local
        // 12 accepts 12 but drops 7. A dropped start returns after the receipt with no message
        // callback and the session id unchanged.
        if (Type.setValue(message.getChatMsg().getMsgFormat()) == Type.CONVERSATION_START) {//会话开始
            //本地设备shopId不同时，不给处理
            if (ImManager.getInstance().getShopIdAsInt() == 0 ||
                    message.getChatMsg().getShopId() == ImManager.getInstance().getShopIdAsInt()) {
                // The session id stored here is the one ChatMessageBuilder attaches to every
                // outgoing chat message.
                ImManager.getInstance().setSessionId(message.getChatMsg().getSessionId());
                Body.User user = message.getFromUser();
                if (user != null) {
                    // The entity starts from the sender uid only, and takes its nick name and
                    // portrait from the local user table when a row exists. The same entity is
                    // serialized into extra and passed to onUserInfo with no broadcast id and the
                    // update flag set.
                    User entity = new User();
                    entity.setUser_id(user.getUid());
                    User userDb = DbHelper.getInstance().findUser(user.getUid());
                    if (userDb != null) {
                        entity.setNick_name(userDb.getNick_name());
                        entity.setPortrait_url(userDb.getPortrait_url());
                    }
                    jsonContent.setExtra(JsonUtils.toJson(entity));
                    listener.onUserInfo(entity, null, true);
                }
            } else {
                return;
            }
        } else {//会话中
            // In-session messages carry the sender's property string unchanged as extra.
            jsonContent.setExtra(message.getChatMsg().getProperty());
        }
        // The single url is used as both the remote url and the thumbnail url.
        jsonContent.setRemoteUrl(message.getChatMsg().getUrl());
        jsonContent.setThumUrl(message.getChatMsg().getUrl());

        msg.setContent(JsonUtils.toJson(jsonContent));
        // onMessageReceived is called before onMessageStored, and both receive the same record.
        listener.onMessageReceived(msg);
        listener.onMessageStored(msg);
    }

    private void handleAck(Body.Message message) {

        Logger.info("IM_CHAT", "receive message ack.");
        Body.MsgAck msgAck = message.getMsgAck();

        if (msgAck == null) {
            return;
        }
        // Only acks whose fromType is 1 are forwarded. Others are logged and dropped.
        if (msgAck.getFromType() != 1) {
            Logger.debug("IM_CHAT", "receive message ack type error. type:" + msgAck.getFromType());
            return;
        }
        listener.onMsgAck(msgAck);
    }

    private void handleTyping(Body.Message message) {

        Body.MsgTyping msgTyping = message.getMsgTyping();
        // The typing payload is forwarded without a null check or a db record.
        listener.onTyping(msgTyping);
    }

    private void handlePresence(Body.Message message) {

        Body.Presence userStatus = message.getPresence();
        if (userStatus == null) {
            return;
        }
        listener.onPresence(userStatus);
    }

    private void handleSysCommand(Body.Message message) {
        if (message != null && message.getSysCommand() != null) {
            // Session end only clears the shared session id. No record is built and no callback
            // fires.
            if (message.getSysCommand().getSysCommandType() == SysCommandType.SESSION_END.getValue()) {//会话结束，不必显示通知消息
                ImManager.getInstance().setSessionId("");
                return;
            }

            // Unlike handleChat, from and to uids are copied without empty-string substitution,
            // and the read status is set only for system tips.
            Message msg = new Message();
            msg.setPackage_id(message.getPacketId());
            msg.setFrom_uid(message.getFromUid());
            msg.setTo_uid(message.getToUid());
            msg.setSend_status(Status.SUCCESS.getValue());
            msg.setReceive_status(Status.SUCCESS.getValue());
            msg.setCreate_time(message.getTime());
            msg.setMessage_direction(Direction.RECEIVE.getValue());
            JSONContent jsonContent = new JSONContent();
            jsonContent.setType(Type.SYS_CMD.getValue());
            jsonContent.setSys_command_type(message.getSysCommand().getSysCommandType());
            jsonContent.setInfo(message.getSysCommand().getInfo());
            // The text content is taken from the message's ChatMsg, not from the system command.
            jsonContent.setContent(message.getChatMsg().getContent());

            msg.setContent(JsonUtils.toJson(jsonContent));
            // Being kicked by another device fires onTickOffline(true) and then still reaches
            // onSystemMessage below.
            if (message.getSysCommand().getSysCommandType() == SysCommandType.TICK_OFFLINE_BY_OTHER_DEVICE.getValue()) {//被其他设备挤掉线
                listener.onTickOffline(true);
            }
            // A system tip with empty info is not shown in the chat list, but it still reaches
            // onSystemMessage.
            if (message.getSysCommand().getSysCommandType() == SysCommandType.SYSTEM_TIP.getValue() && !StringUtils.isEmpty(message.getSysCommand().getInfo())) {//有内容的系统提示，作为已读消息显示在聊天列表上
                msg.setRead_status(ReadStatus.READ.getValue());
                listener.onMessageReceived(msg);
            }
            listener.onSystemMessage(msg);
        } else {
            Logger.debug("IM_CHAT", "system command message is null.");
        }
    }
}
