/*
 * Carries a promotion's picture between Android components. The constructor that takes a Parcel
 * reads back exactly the single string that writeToParcel writes.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A promotion shown in a popup on the main screen: its picture. */
public class ActiveModel implements Parcelable {
    public String img;

    public ActiveModel() {
    }

    protected ActiveModel(Parcel in) {
        img = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild the object from a Parcel, so it must
     * keep this exact name and signature.
     */
    public static final Creator<ActiveModel> CREATOR = new Creator<ActiveModel>() {
        @Override
        public ActiveModel createFromParcel(Parcel in) {
            return new ActiveModel(in);
        }

        @Override
        public ActiveModel[] newArray(int size) {
            return new ActiveModel[size];
        }
    };
}
