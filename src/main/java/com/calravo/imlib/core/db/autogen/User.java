/*
 * Holds one user's ids, display name, portrait URL and six free text columns, and carries them
 * between processes as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them. Android uses CREATOR to rebuild a User, or an array of them, on the
 * receiving side.
 */
package com.calravo.imlib.core.db.autogen;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user whose name and portrait the chat shows (greenDAO entity); the IM service hands it to the app over AIDL.
 */
public class User implements Parcelable {

    /**
     * Boxed so it can be null; writeValue and readValue below keep that null across a parcel,
     * which a primitive write could not.
     */
    private Long id;
    private String user_id;
    private String nick_name;
    private String portrait_url;
    private String extra_column1;
    private String extra_column2;
    private String extra_column3;
    private String extra_column4;
    private String extra_column5;
    private String extra_column6;

    public User() {
    }

    /**
     * Arguments come in field order: id, user_id, nick_name, portrait_url, then extra_column1
     * through extra_column6.
     */
    public User(Long id, String user_id, String nick_name, String portrait_url, String extra_column1, String extra_column2, String extra_column3, String extra_column4, String extra_column5, String extra_column6) {
        this.id = id;
        this.user_id = user_id;
        this.nick_name = nick_name;
        this.portrait_url = portrait_url;
        this.extra_column1 = extra_column1;
        this.extra_column2 = extra_column2;
        this.extra_column3 = extra_column3;
        this.extra_column4 = extra_column4;
        this.extra_column5 = extra_column5;
        this.extra_column6 = extra_column6;
    }

    /**
     * Reads must mirror writeToParcel field for field. Adding, removing or reordering a field on
     * one side only shifts every later value into the wrong field. The class loader lets readValue
     * resolve the Long that was written.
     */
    protected User(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        user_id = in.readString();
        nick_name = in.readString();
        portrait_url = in.readString();
        extra_column1 = in.readString();
        extra_column2 = in.readString();
        extra_column3 = in.readString();
        extra_column4 = in.readString();
        extra_column5 = in.readString();
        extra_column6 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null id comes back as null; writeString
        // also accepts null strings.
        dest.writeValue(id);
        dest.writeString(user_id);
        dest.writeString(nick_name);
        dest.writeString(portrait_url);
        dest.writeString(extra_column1);
        dest.writeString(extra_column2);
        dest.writeString(extra_column3);
        dest.writeString(extra_column4);
        dest.writeString(extra_column5);
        dest.writeString(extra_column6);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR; newArray only allocates the array and does
     * not fill it.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getPortrait_url() {
        return portrait_url;
    }

    public void setPortrait_url(String portrait_url) {
        this.portrait_url = portrait_url;
    }

    public String getExtra_column1() {
        return extra_column1;
    }

    public void setExtra_column1(String extra_column1) {
        this.extra_column1 = extra_column1;
    }

    public String getExtra_column2() {
        return extra_column2;
    }

    public void setExtra_column2(String extra_column2) {
        this.extra_column2 = extra_column2;
    }

    public String getExtra_column3() {
        return extra_column3;
    }

    public void setExtra_column3(String extra_column3) {
        this.extra_column3 = extra_column3;
    }

    public String getExtra_column4() {
        return extra_column4;
    }

    public void setExtra_column4(String extra_column4) {
        this.extra_column4 = extra_column4;
    }

    public String getExtra_column5() {
        return extra_column5;
    }

    public void setExtra_column5(String extra_column5) {
        this.extra_column5 = extra_column5;
    }

    public String getExtra_column6() {
        return extra_column6;
    }

    public void setExtra_column6(String extra_column6) {
        this.extra_column6 = extra_column6;
    }
}
