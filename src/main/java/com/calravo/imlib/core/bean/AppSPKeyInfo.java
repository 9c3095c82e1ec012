package com.calravo.imlib.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The names of the app's preference keys under which the IM library finds the user's data; the
 * service asks the app for their values (ImManager.getPreference). The user id, token and push token
 * are kept under the keys the app itself writes them to ("uid", "token", "push_token"); the app
 * names no key for the others, and a missing key reads as the caller's default.
 */
public class AppSPKeyInfo implements Parcelable {

    private String userIdKey = "uid";
    private String authTokenKey = "token";
    private String pushTokenKey = "push_token";
    private String channelKey;
    private String ageScopeKey;
    private String sessionIdKey;
    private String nickNameKey;
    private String portraitUrlKey;

    public AppSPKeyInfo() {
    }

    protected AppSPKeyInfo(Parcel in) {
        userIdKey = in.readString();
        authTokenKey = in.readString();
        pushTokenKey = in.readString();
        channelKey = in.readString();
        ageScopeKey = in.readString();
        sessionIdKey = in.readString();
        nickNameKey = in.readString();
        portraitUrlKey = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userIdKey);
        dest.writeString(authTokenKey);
        dest.writeString(pushTokenKey);
        dest.writeString(channelKey);
        dest.writeString(ageScopeKey);
        dest.writeString(sessionIdKey);
        dest.writeString(nickNameKey);
        dest.writeString(portraitUrlKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppSPKeyInfo> CREATOR = new Creator<AppSPKeyInfo>() {
        @Override
        public AppSPKeyInfo createFromParcel(Parcel in) {
            return new AppSPKeyInfo(in);
        }

        @Override
        public AppSPKeyInfo[] newArray(int size) {
            return new AppSPKeyInfo[size];
        }
    };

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
