/*
 * Static settings and a single instance whose message operator is created eagerly as a
 * V2MessageTool. getMessageOperator therefore always returns the same non-null object.
 */
package com.im.libim;

import com.example.libv2im.V2MessageTool;

/** What the IM module is handed by the app: its settings, who the user is, and the IM service. */
public class IMManagerUser {
    public static final IMManagerUser instance = new IMManagerUser();
    private static SdkConfig sdkConfig;
    /**
     * Holds UserinfoProvider.DEFAULT until the host sets another provider.
     */
    private static UserinfoProvider userinfoProvider = UserinfoProvider.DEFAULT;
    private final IMMessageOperator imService = new V2MessageTool();

    public static void setSdkConfig(SdkConfig config) {
        sdkConfig = config;
    }

    public static void setUserinfoProvider(UserinfoProvider provider) {
        userinfoProvider = provider;
    }

    public IMMessageOperator getImService() {
        return imService;
    }

    public static IMMessageOperator getMessageOperator() {
        return instance.getImService();
    }
}
