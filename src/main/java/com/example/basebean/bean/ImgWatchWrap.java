/*
 * Carries a picture to the viewer through a Parcel. thumbnail starts as "" so a fresh instance
 * never holds a null address, but a Parcel in which null was written still brings back null.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A picture handed to the picture viewer: its address and whether the viewer shows its buttons. */
public class ImgWatchWrap implements Parcelable {
    public String thumbnail = "";
    public boolean needShowButton;

    public ImgWatchWrap() {
    }

    protected ImgWatchWrap(Parcel in) {
        thumbnail = in.readString();
        // The flag travels as one byte, 1 or 0, and any non-zero byte reads back as true.
        needShowButton = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbnail);
        dest.writeByte((byte) (needShowButton ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImgWatchWrap> CREATOR = new Creator<ImgWatchWrap>() {
        @Override
        public ImgWatchWrap createFromParcel(Parcel in) {
            return new ImgWatchWrap(in);
        }

        @Override
        public ImgWatchWrap[] newArray(int size) {
            return new ImgWatchWrap[size];
        }
    };
}
