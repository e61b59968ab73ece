package com.im.libim;

/** What the IM module is handed by the app: its settings and who the user is. */
public class IMManagerUser {
    private static SdkConfig sdkConfig;
    private static UserinfoProvider userinfoProvider = UserinfoProvider.DEFAULT;

    public static void setSdkConfig(SdkConfig config) {
        sdkConfig = config;
    }

    public static void setUserinfoProvider(UserinfoProvider provider) {
        userinfoProvider = provider;
    }
}
