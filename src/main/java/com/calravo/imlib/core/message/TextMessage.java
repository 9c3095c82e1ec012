/*
 * Base text message whose text and extra travel inside a JSON content string. createContent
 * serializes the type value, text and extra into a JSONContent. parseContent reads getContent()
 * back into the same fields. Subclasses override both methods to add or read their own data around
 * these calls.
 */
package com.calravo.imlib.core.message;

import android.os.Parcel;

import com.priletor.core.json.JsonUtils;

/**
 * A text message: the text, and an extra JSON string the server or the sender attaches.
 */
public class TextMessage extends MessageContent {

    public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel source) {
            return new TextMessage(source);
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };

    private String text;
    private String extra;

    public TextMessage() {
    }

    protected TextMessage(Parcel parcel) {
        super(parcel);
    }

    /**
     * Direction SEND marks a locally composed message; extra stays null.
     */
    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.setText(text);
        message.setDirection(Direction.SEND);
        return message;
    }

    @Override
    public Type type() {
        return Type.TXT;
    }

    @Override
    public String createContent() {
        JSONContent content = new JSONContent();
        // type() is virtual, so subclasses that reuse this method still record their own type
        // value.
        content.setType(type().getValue());
        content.setContent(text);
        content.setExtra(extra);
        return JsonUtils.toJson(content);
    }

    @Override
    public JSONContent parseContent() {
        // When getContent() gives no parsable JSON, content is null and text and extra keep their
        // values; subclasses check the returned null before reading further.
        JSONContent content = JsonUtils.fromJson(getContent(), JSONContent.class);
        if (content != null) {
            text = content.getContent();
            extra = content.getExtra();
        }
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
