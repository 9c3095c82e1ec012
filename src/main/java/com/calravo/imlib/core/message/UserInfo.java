/*
 * Holds a user's id, nick name and portrait Uri, and moves them between components as a
 * Parcelable.
 */
package com.calravo.imlib.core.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user shown with a message: id, nick name and portrait.
 */
public class UserInfo implements Parcelable {

    private String userId;
    private String nickName;
    private Uri portraitUri;

    public UserInfo() {
    }

    /**
     * Reads in the same order writeToParcel writes: userId, nickName, then portraitUri. Changing
     * one order without the other shifts every field.
     */
    protected UserInfo(Parcel in) {
        userId = in.readString();
        nickName = in.readString();
        // Uri's class loader is passed so the parcelled Uri can be recreated.
        portraitUri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickName);
        // writeParcelable records a null Uri too, so a missing portrait reads back as null.
        dest.writeParcelable(portraitUri, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(Uri portraitUri) {
        this.portraitUri = portraitUri;
    }

    @Override
    public String toString() {
        // Null fields print as null.
        return "UserInfo{userId='" + userId + "', nickName='" + nickName + "', portraitUri=" + portraitUri + '}';
    }
}
