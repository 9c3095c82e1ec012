/*
 * Static pass-through helpers that a Parcelable message uses to write its fields into a Parcel and
 * read them back. A Parcel keeps values by position, with no names, so reads must come in the same
 * order and with the same types as the writes; one mismatched read shifts every value after it.
 */
package com.calravo.imlib.core.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads and writes message fields in a parcel, in the order the caller keeps.
 */
public final class ParcelHelper {

    private ParcelHelper() {
    }

    public static long readLong(Parcel parcel) {
        return parcel.readLong();
    }

    public static int readInt(Parcel parcel) {
        return parcel.readInt();
    }

    public static float readFloat(Parcel parcel) {
        return parcel.readFloat();
    }

    /**
     * A boolean travels as an int, matching write(Parcel, boolean): true goes out as 1 and false
     * as 0, and any non-zero int reads back as true.
     */
    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    public static String readString(Parcel parcel) {
        return parcel.readString();
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, Class<T> clazz) {
        return parcel.readParcelable(clazz.getClassLoader());
    }

    public static void write(Parcel parcel, long value) {
        parcel.writeLong(value);
    }

    public static void write(Parcel parcel, int value) {
        parcel.writeInt(value);
    }

    public static void write(Parcel parcel, float value) {
        parcel.writeFloat(value);
    }

    public static void write(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public static void write(Parcel parcel, String value) {
        parcel.writeString(value);
    }

    public static void write(Parcel parcel, Parcelable value) {
        parcel.writeParcelable(value, 0);
    }
}
