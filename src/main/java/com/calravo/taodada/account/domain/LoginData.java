package com.calravo.taodada.account.domain;

import java.io.Serializable;

/**
 * The signed-in user the passport server answers with (LoginResponse's payload).
 */
public class LoginData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uid;
    private String token;
    private String nick_name;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public String toString() {
        return "LoginData{uid='" + uid + "', nick_name='" + nick_name + "'}";
    }
}
