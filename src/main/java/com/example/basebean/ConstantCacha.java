package com.example.basebean;

/**
 * Switch values fetched at start-up and kept for the running process.
 */
public class ConstantCacha {
    /** Whether the anchor's "open live" screen is switched on. */
    public static boolean X;
    /** Splash ads switched on. */
    public static boolean ad;
    public static boolean smallSaftySwitch;
    public static boolean smallLiveRoomSwitch;
    public static boolean reviewAnchorSwitch;
    public static boolean firstRechargeGuideSwitch;
    public static boolean privacyPolicySwitch;
}
