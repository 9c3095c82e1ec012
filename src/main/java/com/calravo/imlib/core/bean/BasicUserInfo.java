package com.calravo.imlib.core.bean;

/**
 * A chat user as the chat HTTP API names one (the agent a session is routed to).
 */
public class BasicUserInfo {

    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
