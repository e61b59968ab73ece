/*
 * Travels in Parcels as its own JSON text instead of field by field. writeToParcel turns the whole
 * object into one Gson string, and CREATOR parses that string back. For this reason, the nested
 * Host and Lbs types only need to be Serializable, which also keeps the whole model usable with
 * Java serialization.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * A live room as the server lists it: its host, stream and the marks shown on its card.
 * It travels in intents as its JSON text.
 */
public class LiveModel implements Parcelable, Serializable {
    /**
     * host and lbs start null, so a card that reads host.uid or lbs.address has to check them
     * first.
     */
    public Host host;
    public boolean isSecret;
    public String steamurl;
    public List<String> smallSteamurl;
    public String avRoomId;
    public String createTime;
    public String cover;
    public String coverFrame;
    public int is_push;
    public int red_package_num;
    public int is_on_pk;
    public int is_activity;
    public String online_live;
    public int starLevel;
    public Lbs lbs;
    public int room_type;
    public String watchCount;

    public static class Host implements Serializable {
        public String uid;
        public String username;
        public String avatar;
    }

    public static class Lbs implements Serializable {
        public String address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new Gson serializes every field, including the nested host and lbs, into one string,
        // so any field added to the class travels with no other change here.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<LiveModel> CREATOR = new Creator<LiveModel>() {
        @Override
        public LiveModel createFromParcel(Parcel source) {
            // This reads back exactly the single string written above, so both sides must stay one
            // string each.
            return new Gson().fromJson(source.readString(), LiveModel.class);
        }

        @Override
        public LiveModel[] newArray(int size) {
            return new LiveModel[size];
        }
    };
}
