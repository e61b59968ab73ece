/*
 * One static flag for the whole process. Each setFans call overwrites the previous value.
 */
package com.example.basebean.bean;

/** Whether the signed-in user is in a fan group, as last learned by a screen. */
public class FanData {
    private static boolean fans;

    public static void setFans(boolean isFans) {
        fans = isFans;
    }
}
