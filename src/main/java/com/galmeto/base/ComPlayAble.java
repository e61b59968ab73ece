/*
 * A parcelable media item holding a play path and a cover path as strings and exposing both as
 * Uris for the PlayAble interface.
 */
package com.galmeto.base;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.example.basebean.bean.PlayAble;

public class ComPlayAble implements Parcelable, PlayAble {
    public String path;
    public String cover;

    public static final Creator<ComPlayAble> CREATOR = new Creator<ComPlayAble>() {
        @Override
        public ComPlayAble createFromParcel(Parcel in) {
            return new ComPlayAble(in);
        }

        @Override
        public ComPlayAble[] newArray(int size) {
            return new ComPlayAble[size];
        }
    };

    public ComPlayAble() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor, which reads path first and cover second.
        dest.writeString(this.path);
        dest.writeString(this.cover);
    }

    @Override
    public Uri getPlayUrl() {
        // path must be set before this call, since Uri.parse does not accept null.
        return Uri.parse(path);
    }

    @Override
    public Uri getVideoCover() {
        return Uri.parse(cover);
    }

    protected ComPlayAble(Parcel in) {
        this.path = in.readString();
        this.cover = in.readString();
    }
}
