/*
 * Carries a draw's prize list between components through a Parcel. The outer bean writes its list
 * with writeTypedList, and each OtherPr writes its own two strings. readTypedList rebuilds every
 * element through OtherPr.CREATOR. The list starts as an empty ArrayList, so a freshly built
 * result shows no prizes and not null.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** The result of a Lucky Ping'an draw in the live room: the other prizes won, each a picture and its name. */
public class PinganResultBean implements Parcelable {
    /**
     * Field initializers run before any constructor body, so this list already exists when the
     * constructor that takes a Parcel fills it.
     */
    public List<OtherPr> otherPrArr = new ArrayList<>();

    public PinganResultBean() {
    }

    protected PinganResultBean(Parcel in) {
        // readTypedList fills the existing list in place, using OtherPr.CREATOR for each element,
        // so the element type's CREATOR has to match what writeTypedList wrote.
        in.readTypedList(otherPrArr, OtherPr.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count and then calls each element's writeToParcel,
        // which is the form readTypedList expects.
        dest.writeTypedList(otherPrArr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PinganResultBean> CREATOR = new Creator<PinganResultBean>() {
        @Override
        public PinganResultBean createFromParcel(Parcel in) {
            return new PinganResultBean(in);
        }

        @Override
        public PinganResultBean[] newArray(int size) {
            return new PinganResultBean[size];
        }
    };

    /** One prize: its picture and its name. */
    public static class OtherPr implements Parcelable {
        public String img;
        public String prop;

        public OtherPr() {
        }

        /**
         * img is read first and prop second, the same order writeToParcel writes them.
         */
        protected OtherPr(Parcel in) {
            img = in.readString();
            prop = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(img);
            dest.writeString(prop);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * readTypedList in the outer constructor passes this CREATOR, so this field has to keep
         * its name and type.
         */
        public static final Creator<OtherPr> CREATOR = new Creator<OtherPr>() {
            @Override
            public OtherPr createFromParcel(Parcel in) {
                return new OtherPr(in);
            }

            @Override
            public OtherPr[] newArray(int size) {
                return new OtherPr[size];
            }
        };
    }
}
