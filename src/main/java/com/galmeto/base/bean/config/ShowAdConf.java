/*
 * Holds one ad position's settings and can travel between screens in a Parcel, written and read as
 * three ints.
 */
package com.galmeto.base.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The server's settings of one ad position: whether it shows (1) and the percent chance that a
 * skip shows the ad.
 */
public class ShowAdConf implements Parcelable {
    private int isshow_adv;
    private int rate;
    private int position;

    public ShowAdConf(int isshow_adv, int rate, int position) {
        this.isshow_adv = isshow_adv;
        this.rate = rate;
        this.position = position;
    }

    protected ShowAdConf(Parcel in) {
        // Reads in the same order that writeToParcel writes; changing one order without the other
        // swaps the fields.
        this(in.readInt(), in.readInt(), in.readInt());
    }

    public int getIsshow_adv() {
        return isshow_adv;
    }

    public int getRate() {
        // rate is a percent, so 30 means about three skips in ten show the ad.
        return rate;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isshow_adv);
        dest.writeInt(rate);
        dest.writeInt(position);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    public static final Creator<ShowAdConf> CREATOR = new Creator<ShowAdConf>() {
        @Override
        public ShowAdConf createFromParcel(Parcel in) {
            return new ShowAdConf(in);
        }

        @Override
        public ShowAdConf[] newArray(int size) {
            return new ShowAdConf[size];
        }
    };
}
