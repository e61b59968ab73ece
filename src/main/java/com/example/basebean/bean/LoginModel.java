package com.example.basebean.bean;

/**
 * The signed-in user as the server returns it on sign-in: id, token and profile.
 */
public class LoginModel {
    private int uid;
    private String token;
    private String username;
    private String avatar;
    private boolean isManager;
    private JyInviteInfo jyInviteInfo;

    public int getUid() {
        return uid;
    }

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

    public String getNickname() {
        return username;
    }

    public boolean isManager() {
        return isManager;
    }

    public JyInviteInfo getJyInviteInfo() {
        return jyInviteInfo;
    }

    /** Who invited this user to a friend room, and whether that room was joined (1). */
    public static class JyInviteInfo {
        public String auid;
        public int is_jylive;
    }
}
