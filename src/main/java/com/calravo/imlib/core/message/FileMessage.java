package com.calravo.imlib.core.message;

import android.os.Parcel;

import com.priletor.core.json.JsonUtils;

/**
 * A file message; the base of ImageMessage. Its own fields come after MessageContent's in a parcel.
 */
public class FileMessage extends MessageContent {

    public FileMessage() {
    }

    protected FileMessage(Parcel parcel) {
        super(parcel);
    }

    /** Reads the fields this class adds to the parcel (none; subclasses add theirs). */
    public void readFromParcel(Parcel parcel) {
    }

    @Override
    public Type type() {
        return Type.FILE;
    }

    @Override
    public String createContent() {
        JSONContent content = new JSONContent();
        content.setType(type().getValue());
        return JsonUtils.toJson(content);
    }

    @Override
    public JSONContent parseContent() {
        return JsonUtils.fromJson(getContent(), JSONContent.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
