/*
 * Supplies the current user's id, profile fields and token. DEFAULT is a ready-made implementation
 * that returns empty strings from every String getter and 1 from getGender.
 */
package com.im.libim;

/**
 * 用户数据提供者
 * 必要时可以注入实现类以获取用户数据并透传给业务
 */
public interface UserinfoProvider {
    UserinfoProvider DEFAULT = new UserinfoProvider() {
        @Override
        public String getUserId() {
            return "";
        }

        @Override
        public String getNickname() {
            return "";
        }

        @Override
        public String getAvatarUrl() {
            return "";
        }

        @Override
        public String getSign() {
            return "";
        }

        @Override
        public int getGender() {
            return 1;
        }

        @Override
        public String getToken() {
            return "";
        }
    };

    String getUserId();

    String getNickname();

    String getAvatarUrl();

    String getSign();

    /**
     * 获取性别
     */
    int getGender();

    String getToken();
}
