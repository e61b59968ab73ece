/*
 * One video item of the feed. It implements PlayAble, so the player asks it for Uris, which are
 * parsed from the string fields every time they are requested.
 */
package com.example.basebean.bean;

import android.net.Uri;

/** One video of the video feed: the moment's author, text, counts and the video to play. */
public class MomentVideo implements PlayAble {
    public String id = "";
    public String uid = "";
    public String avatar = "";
    public String nickname = "";
    public String content = "";
    public boolean is_follow;
    public boolean is_star;
    public int like_num;
    public int share_num;
    public int gift_num;
    /**
     * comment_num is a String defaulting to "0", unlike the int like_num, share_num and gift_num.
     */
    public String comment_num = "0";
    public String video_path = "";
    public String cover = "";

    @Override
    public Uri getPlayUrl() {
        // video_path defaults to "", so Uri.parse is given a string and an unset path gives an
        // empty Uri rather than null.
        return Uri.parse(video_path);
    }

    @Override
    public Uri getVideoCover() {
        return Uri.parse(cover);
    }
}
