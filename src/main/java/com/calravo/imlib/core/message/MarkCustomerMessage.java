/*
 * Round-trips its score and session through the shared JSON content. createContent writes the
 * text, the sessionId and the score, as a decimal string in extra. parseContent reads them back
 * into the fields.
 */
package com.calravo.imlib.core.message;

import android.os.Parcel;

import com.priletor.core.json.JsonUtils;

/**
 * The request to rate the agent of a session: its text, the session and the score given (0 while
 * not rated).
 */
public class MarkCustomerMessage extends TextMessage {

    public static final Creator<MarkCustomerMessage> CREATOR = new Creator<MarkCustomerMessage>() {
        @Override
        public MarkCustomerMessage createFromParcel(Parcel source) {
            return new MarkCustomerMessage(source);
        }

        @Override
        public MarkCustomerMessage[] newArray(int size) {
            return new MarkCustomerMessage[size];
        }
    };

    public MarkCustomerMessage() {
    }

    protected MarkCustomerMessage(Parcel parcel) {
        super(parcel);
    }

    private int score;
    private String sessionId;

    @Override
    public Type type() {
        return Type.MARK_CUSTOMER;
    }

    @Override
    public String createContent() {
        JSONContent content = new JSONContent();
        content.setType(type().getValue());
        content.setContent(getText());
        content.setSessionId(sessionId);
        // Stored as text because extra is a String, so a score of 4 becomes "4".
        content.setExtra(String.valueOf(score));
        return JsonUtils.toJson(content);
    }

    @Override
    public JSONContent parseContent() {
        // If the parent's parse yields null, sessionId and score keep their previous values.
        JSONContent content = super.parseContent();
        if (content != null) {
            sessionId = content.getSessionId();
            try {
                // Integer.parseInt throws NumberFormatException for a null or non-numeric extra,
                // and the catch turns that into 0. For example, "5" gives 5, while "" or "good"
                // gives 0.
                score = Integer.parseInt(content.getExtra());
            } catch (NumberFormatException e) {
                score = 0;
            }
        }
        return content;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
