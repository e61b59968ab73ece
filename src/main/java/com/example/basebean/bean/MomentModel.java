/*
 * One moment as passed between the list and detail screens. Most string fields start as "" so
 * getters rarely return null, and getPic_path and getVideo_path also turn a null left by
 * deserialization into an empty value. Only the follow and like flags and the four integer counts
 * have setters, so a screen can update a row after a tap without reloading it. Parceling writes
 * and reads every field one by one in a single fixed order.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One moment (post) as the server lists it: author, text, media (mine_type 0 text, 1 images,
 * 2 video), counts, review status and time (init_time in seconds).
 */
public class MomentModel implements Parcelable {
    /**
     * These "" defaults apply only to objects built here. A field that arrives as null from a
     * parser or a Parcel stays null.
     */
    private String id = "";
    private String uid = "";
    private String authid = "";
    private String avatar = "";
    private String nickname = "";
    private String content = "";
    private boolean isfollow;
    private boolean is_like;
    private String official_like = "";
    private String heat_num = "";
    private String view_num = "";
    private int status;
    private String init_time = "";
    private String address = "";
    private int like_num;
    private int share_num;
    private int gift_num;
    private int comment_num;
    /**
     * The default "0" means a row that lacks the key is treated as text only.
     */
    private String mine_type = "0";
    private List<String> pic_path = new ArrayList<>();
    private String video_path = "";
    private String topic_name = "";
    private String topic_id = "";

    public MomentModel() {
    }

    /**
     * The fields are read in exactly the order writeToParcel writes them. A field added to one
     * method must go in the same place in the other, or every field after it reads the wrong bytes
     * or throws.
     */
    protected MomentModel(Parcel in) {
        id = in.readString();
        uid = in.readString();
        authid = in.readString();
        avatar = in.readString();
        nickname = in.readString();
        content = in.readString();
        // Booleans travel as one byte each, 1 or 0, and any non-zero byte reads back as true.
        isfollow = in.readByte() != 0;
        is_like = in.readByte() != 0;
        official_like = in.readString();
        heat_num = in.readString();
        view_num = in.readString();
        status = in.readInt();
        init_time = in.readString();
        address = in.readString();
        like_num = in.readInt();
        share_num = in.readInt();
        gift_num = in.readInt();
        comment_num = in.readInt();
        mine_type = in.readString();
        // createStringArrayList returns a new list, or null if null was written, and getPic_path
        // covers the null case.
        pic_path = in.createStringArrayList();
        video_path = in.readString();
        topic_name = in.readString();
        topic_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(authid);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeString(content);
        dest.writeByte((byte) (isfollow ? 1 : 0));
        dest.writeByte((byte) (is_like ? 1 : 0));
        dest.writeString(official_like);
        dest.writeString(heat_num);
        dest.writeString(view_num);
        // status, an int, is written with writeInt between the view_num and init_time strings, and
        // the constructor reads it with readInt at the same point.
        dest.writeInt(status);
        dest.writeString(init_time);
        dest.writeString(address);
        dest.writeInt(like_num);
        dest.writeInt(share_num);
        dest.writeInt(gift_num);
        dest.writeInt(comment_num);
        dest.writeString(mine_type);
        // writeStringList writes the count and then each string, which is the form
        // createStringArrayList reads back.
        dest.writeStringList(pic_path);
        dest.writeString(video_path);
        dest.writeString(topic_name);
        dest.writeString(topic_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MomentModel> CREATOR = new Creator<MomentModel>() {
        @Override
        public MomentModel createFromParcel(Parcel in) {
            return new MomentModel(in);
        }

        @Override
        public MomentModel[] newArray(int size) {
            return new MomentModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getAuthid() {
        return authid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public boolean isIsfollow() {
        return isfollow;
    }

    /**
     * Setters exist only for follow, like and the four integer counts, so a row can be updated in
     * place. heat_num and view_num are read-only strings.
     */
    public void setIsfollow(boolean isfollow) {
        this.isfollow = isfollow;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public String getOfficial_like() {
        return official_like;
    }

    public String getHeat_num() {
        return heat_num;
    }

    public String getView_num() {
        return view_num;
    }

    public int getStatus() {
        return status;
    }

    public String getInit_time() {
        return init_time;
    }

    public String getAddress() {
        return address;
    }

    public int getLike_num() {
        return like_num;
    }

    /**
     * The counts are plain ints that can be set directly, so a like that takes like_num from 10 to
     * 11 needs only setLike_num(11).
     */
    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getShare_num() {
        return share_num;
    }

    public void setShare_num(int share_num) {
        this.share_num = share_num;
    }

    public int getGift_num() {
        return gift_num;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public String getMine_type() {
        return mine_type;
    }

    public List<String> getPic_path() {
        // A null list gives a new empty list, so a text-only row with no pictures returns size 0
        // and never throws.
        return pic_path == null ? new ArrayList<>() : pic_path;
    }

    public String getVideo_path() {
        // A null path comes back as "", so callers test isEmpty() and not null.
        return video_path == null ? "" : video_path;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public String getTopic_id() {
        return topic_id;
    }
}
