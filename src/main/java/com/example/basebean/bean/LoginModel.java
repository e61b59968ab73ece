/*
 * Holds the signed-in user after sign-in. Only uid and online_status have setters, so every other
 * value stays exactly as it was loaded. medals is created when the object is built, while vip and
 * jyInviteInfo start null. UserInfoBean reads this model to return its uid.
 */
package com.example.basebean.bean;

/**
 * The signed-in user as the server returns it on sign-in: id, token and profile.
 */
public class LoginModel {
    /**
     * This field is a primitive int, so a model that was never filled reports uid 0 and not -1.
     * UserInfoBean returns -1 only when the whole model is null.
     */
    private int uid;
    private String token;
    private String username;
    private String avatar;
    private String room_show_newshell;
    private boolean isluckydraw;
    private boolean openAdolescent;
    private boolean newX;
    private boolean newAnchorTJ;
    private boolean isManager;
    private JyInviteInfo jyInviteInfo;
    private boolean isMember;
    /**
     * vip has no initializer, so getVip can return null. Check it before calling getLevel.
     */
    private Vip vip;
    private boolean isGetHonorCoin;
    private String concern;
    private String fans;
    /**
     * medals starts as an empty Medals, so getMedals is non-null unless deserialization replaces
     * it. getImg can still return null.
     */
    private Medals medals = new Medals();
    private String online_status;

    public int getUid() {
        return uid;
    }

    /**
     * One of only two setters, next to setOnline_status, so these are the only fields callers can
     * change after sign-in.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    /** The nickname is the user's name. */
    public String getNickname() {
        return username;
    }

    public boolean isMember() {
        return isMember;
    }

    public Vip getVip() {
        return vip;
    }

    public boolean isGetHonorCoin() {
        return isGetHonorCoin;
    }

    public String getConcern() {
        return concern;
    }

    public String getFans() {
        return fans;
    }

    public Medals getMedals() {
        return medals;
    }

    public String getOnline_status() {
        return online_status;
    }

    public void setOnline_status(String online_status) {
        this.online_status = online_status;
    }

    public static class Vip {
        private String level;

        public String getLevel() {
            return level;
        }
    }

    public static class Medals {
        private String img;

        public String getImg() {
            return img;
        }
    }

    public String getRoom_show_newshell() {
        return room_show_newshell;
    }

    public boolean isIsluckydraw() {
        return isluckydraw;
    }

    public boolean isOpenAdolescent() {
        return openAdolescent;
    }

    public boolean isNewX() {
        return newX;
    }

    public boolean isNewAnchorTJ() {
        return newAnchorTJ;
    }

    public boolean isManager() {
        return isManager;
    }

    public JyInviteInfo getJyInviteInfo() {
        return jyInviteInfo;
    }

    /** The host who invited this user to a live room, and whether that host is live (1). */
    public static class JyInviteInfo {
        /**
         * is_jylive defaults to 0, and auid, avatar and nickname default to null.
         */
        public String auid;
        public int is_jylive;
        public String avatar;
        public String nickname;
    }
}
