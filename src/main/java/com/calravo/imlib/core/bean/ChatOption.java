/*
 * New-message alert settings that cross processes as a Parcel of four values in a fixed order:
 * notification, sound, ring uri and vibration.
 */
package com.calravo.imlib.core.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the IM service tells of a new message: notification, sound (ring uri) and vibration.
 */
public class ChatOption implements Parcelable {

    private boolean notificationEnable;
    private boolean noticedBySound;
    private Uri ringUri;
    private boolean noticedByVibrate;

    /**
     * All three switches start false and ringUri starts null.
     */
    public ChatOption() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering either method alone would shift
     * every later value.
     */
    protected ChatOption(Parcel in) {
        // The booleans travel as ints, and any nonzero value reads back as true.
        notificationEnable = in.readInt() != 0;
        noticedBySound = in.readInt() != 0;
        // Uri's class loader lets readParcelable rebuild the Uri; a null written by
        // writeParcelable reads back as null.
        ringUri = in.readParcelable(Uri.class.getClassLoader());
        noticedByVibrate = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(notificationEnable ? 1 : 0);
        dest.writeInt(noticedBySound ? 1 : 0);
        // writeParcelable writes the class name before the contents, which is what readParcelable
        // expects on the other side.
        dest.writeParcelable(ringUri, flags);
        dest.writeInt(noticedByVibrate ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatOption> CREATOR = new Creator<ChatOption>() {
        @Override
        public ChatOption createFromParcel(Parcel in) {
            return new ChatOption(in);
        }

        @Override
        public ChatOption[] newArray(int size) {
            return new ChatOption[size];
        }
    };

    public boolean isNotificationEnable() {
        return notificationEnable;
    }

    public void setNotificationEnable(boolean notificationEnable) {
        this.notificationEnable = notificationEnable;
    }

    public boolean isNoticedBySound() {
        return noticedBySound;
    }

    public void setNoticedBySound(boolean noticedBySound) {
        this.noticedBySound = noticedBySound;
    }

    public Uri getRingUri() {
        return ringUri;
    }

    public void setRingUri(Uri ringUri) {
        this.ringUri = ringUri;
    }

    public boolean isNoticedByVibrate() {
        return noticedByVibrate;
    }

    public void setNoticedByVibrate(boolean noticedByVibrate) {
        this.noticedByVibrate = noticedByVibrate;
    }
}
