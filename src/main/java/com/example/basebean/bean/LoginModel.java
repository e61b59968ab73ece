package com.example.basebean.bean;

/**
 * The signed-in user as the server returns it on sign-in: id, token and profile.
 */
public class LoginModel {
    private int uid;
    private String token;
    private String username;
    private String avatar;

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
}
