package com.calravo.imlib.core.bean;

/**
 * The names of the app's preference keys under which the IM library finds the user's data; the
 * service asks the app for their values (ImManager.callReceiver). The user id, token and push token
 * are kept under the keys the app itself writes them to ("uid", "token", "push_token"); the app
 * names no key for the others, and a missing key reads as the caller's default.
 */
public class AppSPKeyInfo {

    private String userIdKey = "uid";
    private String authTokenKey = "token";
    private String pushTokenKey = "push_token";
    private String channelKey;
    private String ageScopeKey;
    private String sessionIdKey;
    private String nickNameKey;
    private String portraitUrlKey;

    public String getUserIdKey() {
        return userIdKey;
    }

    public String getAuthTokenKey() {
        return authTokenKey;
    }

    public String getPushTokenKey() {
        return pushTokenKey;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public String getAgeScopeKey() {
        return ageScopeKey;
    }

    public String getSessionIdKey() {
        return sessionIdKey;
    }

    public String getNickNameKey() {
        return nickNameKey;
    }

    public String getPortraitUrlKey() {
        return portraitUrlKey;
    }
}
