/*
 * Holds the unsent text for one conversation as a greenDAO entity that DraftDao reads and writes,
 * and lets it be passed between Android components as a Parcelable. The parcel constructor must
 * read fields in the order writeToParcel writes them.
 */
package com.calravo.imlib.core.db.autogen;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The unsent text of one conversation (greenDAO entity), keyed by the other side's id.
 */
public class Draft implements Parcelable {

    /**
     * Null until inserted; DraftDao sets it from the new row id.
     */
    private Long id;
    private String to_uid;
    private String content;
    /**
     * Primitive and stored NOT NULL; DbHelper.saveDraft sets it to the current time in
     * milliseconds on every save.
     */
    private long create_time;

    public Draft() {
    }

    public Draft(Long id, String to_uid, String content, long create_time) {
        this.id = id;
        this.to_uid = to_uid;
        this.content = content;
        this.create_time = create_time;
    }

    /**
     * id is read with readValue so a null key survives; the other fields follow writeToParcel's
     * order.
     */
    protected Draft(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        to_uid = in.readString();
        content = in.readString();
        create_time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(to_uid);
        dest.writeString(content);
        dest.writeLong(create_time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Draft> CREATOR = new Creator<Draft>() {
        @Override
        public Draft createFromParcel(Parcel in) {
            return new Draft(in);
        }

        @Override
        public Draft[] newArray(int size) {
            return new Draft[size];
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
