/*
 * Abstract base of every message type, holding common metadata, the raw content string and the
 * Parcelable plumbing. Subclasses supply type, createContent and parseContent. The parcel
 * constructor reads the common fields in the order writeToParcel writes them, then calls
 * createContent and parseContent on the subclass. readStatus is kept only in memory and is neither
 * written to nor read from a parcel.
 */
package com.calravo.imlib.core.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.calravo.imlib.core.utils.ParcelHelper;

/**
 * 描述：消息实体内容
 */

public abstract class MessageContent implements Parcelable {

    private long id;
    private UserInfo userInfo;
    private String senderId;
    private String targetId;
    private long time;
    private Status receiveStatus;
    private Status sendStatus;
    /**
     * Raw serialized payload; subclasses produce such a string in createContent and decode it in
     * parseContent.
     */
    private String content;
    private Direction direction;
    private ReadStatus readStatus;

    public MessageContent() {
    }

    /**
     * Identifies the kind of message; isLegalMessage calls it to exempt system types from the
     * targetId check.
     */
    public abstract Type type();

    public abstract String createContent();

    /**
     * Called by the parcel constructor after the common fields are read, so it can rely on
     * getContent() returning the parcelled content.
     */
    public abstract JSONContent parseContent();

    /**
     * createContent and parseContent here dispatch to the subclass overrides before any subclass
     * constructor body or field initializer has run, so those overrides see subclass fields at
     * their default values. The value returned by createContent is discarded.
     */
    protected MessageContent(Parcel parcel) {
        this.id = ParcelHelper.readLong(parcel);
        this.setUserInfo(ParcelHelper.readParcelable(parcel, UserInfo.class));
        this.senderId = ParcelHelper.readString(parcel);
        this.targetId = ParcelHelper.readString(parcel);
        this.time = ParcelHelper.readLong(parcel);
        // Statuses travel as ints and direction as a boolean; each is mapped back through its
        // enum's setValue.
        this.receiveStatus = Status.setValue(ParcelHelper.readInt(parcel));
        this.sendStatus = Status.setValue(ParcelHelper.readInt(parcel));
        this.content = ParcelHelper.readString(parcel);
        this.direction = Direction.setValue(ParcelHelper.readBoolean(parcel));
        this.createContent();
        this.parseContent();
    }

    /**
     * Receive status, send status and direction are dereferenced for their values, so all three
     * must be non-null before a message is parcelled.
     */
    public void writeToParcel(Parcel dest, int flags) {
        // 消息id
        ParcelHelper.write(dest, id);
        //发送者个人信息
        ParcelHelper.write(dest, userInfo);
        //发送方id
        ParcelHelper.write(dest, this.getSenderId());
        //接收方id
        ParcelHelper.write(dest, this.getTargetId());
        //发送消息的时间
        ParcelHelper.write(dest, this.getTime());
        //消息接收状态
        ParcelHelper.write(dest, this.getReceiveStatus().getValue());
        //消息发送状态
        ParcelHelper.write(dest, this.getSendStatus().getValue());
        //消息内容
        ParcelHelper.write(dest, this.getContent());
        //消息是上行还是下行
        ParcelHelper.write(dest, this.getDirection().getValue());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Status getReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveStatus(Status receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public Status getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(Status sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ReadStatus getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(ReadStatus readStatus) {
        this.readStatus = readStatus;
    }

    /**
     * 判断是否合法的消息：
     * 几类系统消息直接视为合法，其余消息要求targetId含有"#"
     */
    public boolean isLegalMessage() {
        if (type() == Type.SYS_CMD || type() == Type.CONVERSATION_START || type() == Type.CONVERSATION_END
                || type() == Type.MARK_CUSTOMER || type() == Type.RECEIVE_ROBOT_MENU) {
            // 这几类消息直接判定为合法消息
            return true;
        }
        // Any other type needs a non-null targetId: "a#b" is legal, "ab" is not, and a null
        // targetId throws NullPointerException.
        return getTargetId().contains("#");
    }

    @Override
    public String toString() {
        return "MessageContent{" +
                "id=" + id +
                ", userInfo=" + userInfo +
                ", targetId='" + targetId + '\'' +
                ", senderId='" + senderId + '\'' +
                ", time=" + time +
                ", receiveStatus=" + receiveStatus +
                ", sendStatus=" + sendStatus +
                ", content='" + content + '\'' +
                ", direction=" + direction +
                ", readStatus=" + readStatus +
                '}';
    }
}
