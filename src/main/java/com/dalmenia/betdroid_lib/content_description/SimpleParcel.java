/*
 * Adapts an Android Parcel to AbstractParcel by forwarding each call to the matching Parcel
 * method. As a result, values must be read back in exactly the order they were written.
 */
package com.dalmenia.betdroid_lib.content_description;

import android.os.Parcel;

public class SimpleParcel extends AbstractParcel {
    private Parcel parcel;

    public SimpleParcel(Parcel parcel) {
        this.parcel = parcel;
    }

    @Override
    public void writeLongObj(Long value) {
        if (value != null) {
            // Boxed longs travel as decimal strings so that null can be written as a null string;
            // readLongObj then maps a null string back to null and parses anything else with
            // Long.valueOf.
            parcel.writeString(Long.toString(value.longValue()));
        } else {
            parcel.writeString(null);
        }
    }

    @Override
    public Long readLongObj() {
        String value = parcel.readString();
        if (value != null) {
            return Long.valueOf(value);
        }
        return null;
    }

    @Override
    public void writeString(String value) {
        parcel.writeString(value);
    }

    @Override
    public String readString() {
        return parcel.readString();
    }

    @Override
    public void writeInt(int value) {
        parcel.writeInt(value);
    }

    @Override
    public int readInt() {
        return parcel.readInt();
    }

    @Override
    public void writeLong(long value) {
        parcel.writeLong(value);
    }

    @Override
    public long readLong() {
        return parcel.readLong();
    }

    @Override
    public void writeIntArray(int[] values) {
        parcel.writeIntArray(values);
    }

    @Override
    public void readIntArray(int[] values) {
        // Parcel.readIntArray fills the given array, so the caller must supply one with the length
        // that was written.
        parcel.readIntArray(values);
    }
}
