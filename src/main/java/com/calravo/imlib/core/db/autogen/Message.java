/*
 * Holds one chat message as a greenDAO entity and lets it travel between Android components as a
 * Parcelable. DbHelper saves and updates it, finds it by package_id, groups it into a shop's
 * history by from_uid and to_uid, and flips read_status between ReadStatus values. The parcel
 * constructor must read fields in exactly the order writeToParcel writes them, since a Parcel
 * keeps only positions.
 */
package com.calravo.imlib.core.db.autogen;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A stored chat message (greenDAO entity); content is the JSONContent JSON of the message body.
 */
public class Message implements Parcelable {

    /**
     * Null until stored; DbHelper.saveMessage also turns 0 or negative values into null so the
     * database assigns a key.
     */
    private Long id;
    /**
     * Packet id searched by DbHelper.findMessageByPacket; nothing here makes it unique, and that
     * lookup returns only one matching row.
     */
    private long package_id;
    /**
     * Sender id; loadHistory, markRead and unreadCount match it against a shop id or shop#agent
     * ids.
     */
    private String from_uid;
    /**
     * Recipient id; loadHistory matches it the same way as the sender, so outgoing messages join
     * the shop's history too.
     */
    private String to_uid;
    private int receive_status;
    private int send_status;
    private long create_time;
    /**
     * Boxed, so it can be null; it goes through writeValue and readValue to keep that null across
     * a parcel.
     */
    private Boolean message_direction;
    /**
     * Holds a ReadStatus value as an int; markRead and unreadCount compare it with
     * ReadStatus.UNREAD.
     */
    private int read_status;
    private String content;

    public Message() {
    }

    public Message(Long id, long package_id, String from_uid, String to_uid, int receive_status, int send_status, long create_time, Boolean message_direction, int read_status, String content) {
        this.id = id;
        this.package_id = package_id;
        this.from_uid = from_uid;
        this.to_uid = to_uid;
        this.receive_status = receive_status;
        this.send_status = send_status;
        this.create_time = create_time;
        this.message_direction = message_direction;
        this.read_status = read_status;
        this.content = content;
    }

    /**
     * Boxed fields use readValue, which restores null; primitives are read with their typed calls.
     */
    protected Message(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        package_id = in.readLong();
        from_uid = in.readString();
        to_uid = in.readString();
        receive_status = in.readInt();
        send_status = in.readInt();
        create_time = in.readLong();
        message_direction = (Boolean) in.readValue(Boolean.class.getClassLoader());
        read_status = in.readInt();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeLong(package_id);
        dest.writeString(from_uid);
        dest.writeString(to_uid);
        dest.writeInt(receive_status);
        dest.writeInt(send_status);
        dest.writeLong(create_time);
        dest.writeValue(message_direction);
        dest.writeInt(read_status);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Required by the Parcelable contract to rebuild messages and arrays of them.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getPackage_id() {
        return package_id;
    }

    public void setPackage_id(long package_id) {
        this.package_id = package_id;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public int getReceive_status() {
        return receive_status;
    }

    public void setReceive_status(int receive_status) {
        this.receive_status = receive_status;
    }

    public int getSend_status() {
        return send_status;
    }

    public void setSend_status(int send_status) {
        this.send_status = send_status;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public Boolean getMessage_direction() {
        return message_direction;
    }

    public void setMessage_direction(Boolean message_direction) {
        this.message_direction = message_direction;
    }

    public int getRead_status() {
        return read_status;
    }

    public void setRead_status(int read_status) {
        this.read_status = read_status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
