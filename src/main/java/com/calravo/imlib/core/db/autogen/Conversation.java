/*
 * Carries one conversation row between the database and the rest of the app: ConversationDao
 * builds it from cursor columns and binds its fields back, and the Parcelable part lets it pass
 * through Android Bundles and Intents. The parcel constructor and writeToParcel must list fields
 * in the same order, since a Parcel holds values only by position.
 */
package com.calravo.imlib.core.db.autogen;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One conversation of the list (greenDAO entity), keyed by the other side's id.
 */
public class Conversation implements Parcelable {

    /**
     * Null until the row is inserted; the DAO then writes the row id back.
     */
    private Long id;
    private String to_uid;
    /**
     * Stored NOT NULL; DbHelper creates rows with 0, which ConversationType maps to PRIVATE.
     */
    private int type;
    private String name;
    /**
     * Boxed because the column allows NULL; a null count stays null through the DAO and the
     * parcel.
     */
    private Integer unread_count;
    private String latest_message;
    private Long latest_message_time;
    private boolean is_top;

    public Conversation() {
    }

    public Conversation(Long id, String to_uid, int type, String name, Integer unread_count, String latest_message, Long latest_message_time, boolean is_top) {
        this.id = id;
        this.to_uid = to_uid;
        this.type = type;
        this.name = name;
        this.unread_count = unread_count;
        this.latest_message = latest_message;
        this.latest_message_time = latest_message_time;
        this.is_top = is_top;
    }

    /**
     * readValue restores the boxed fields, including null, because writeValue records a type tag
     * before each value; readString also keeps a null string.
     */
    protected Conversation(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        to_uid = in.readString();
        type = in.readInt();
        name = in.readString();
        unread_count = (Integer) in.readValue(Integer.class.getClassLoader());
        latest_message = in.readString();
        latest_message_time = (Long) in.readValue(Long.class.getClassLoader());
        // The flag is written as 1 or 0, and any non-zero int reads back as true.
        is_top = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(to_uid);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeValue(unread_count);
        dest.writeString(latest_message);
        dest.writeValue(latest_message_time);
        dest.writeInt(is_top ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android's Parcelable contract requires this static CREATOR field to rebuild instances and
     * arrays from a parcel.
     */
    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(Integer unread_count) {
        this.unread_count = unread_count;
    }

    public String getLatest_message() {
        return latest_message;
    }

    public void setLatest_message(String latest_message) {
        this.latest_message = latest_message;
    }

    public Long getLatest_message_time() {
        return latest_message_time;
    }

    public void setLatest_message_time(Long latest_message_time) {
        this.latest_message_time = latest_message_time;
    }

    public boolean getIs_top() {
        return is_top;
    }

    public void setIs_top(boolean is_top) {
        this.is_top = is_top;
    }
}
