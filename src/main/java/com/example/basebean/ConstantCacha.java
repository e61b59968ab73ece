/*
 * Static fields that any screen reads and writes directly. Nothing here loads them, so each
 * boolean starts false and wsSocketType starts at 0 until some caller sets it. They are plain
 * static fields with no locking, so a value set on one thread is simply read on another.
 * ConfigBean carries seven flags with the same names as fields here, but the code shown does not
 * copy between them.
 */
package com.example.basebean;

import com.example.basebean.bean.LiveModel;

import java.util.ArrayList;

/**
 * Switch values fetched at start-up and kept for the running process.
 */
public class ConstantCacha {
    /** Whether the anchor's "open live" screen is switched on. */
    public static boolean openLiveSwitch;
    /** Splash ads switched on. */
    public static boolean ad;
    public static boolean smallSaftySwitch;
    public static boolean smallLiveRoomSwitch;
    public static boolean reviewAnchorSwitch;
    /** The first-charge offers are on (the hot top grid's gate, the promo cards, the moment pages). */
    public static boolean firstRechargeGuideSwitch;
    public static boolean privacyPolicySwitch;
    /** Main screen: the switch, recharge and entrance states. */
    public static boolean isSwitchOpen;
    /** The user has charged (the server's recharge state, or a credited purchase). */
    public static boolean isRecharge;
    public static int wsSocketType;
    public static boolean isShow91Video;
    public static boolean isHomeFirst;
    public static boolean isShowChargeDialog;
    /** Home tabs and the first-charge offers. */
    public static boolean multiTab;
    public static boolean openSecondTab;
    public static boolean chargeLockTabs;
    public static boolean chargeLockSearch;
    public static boolean firstTabFlag;
    public static boolean tranceChargeOpen;
    public static boolean needTranceCharge;
    /** Whether a room is entered from a first-charge offer. */
    public static boolean inFromFirstCharge;
    /**
     * This list starts empty and is shared and mutable, so every reader sees any change made to it
     * anywhere.
     */
    public static ArrayList<LiveModel> configRoomList = new ArrayList<>();
    /** Moment list: the charge prompt on later pages. */
    public static boolean momentDialogEnabled;
    /** Video feed: the charge prompt on its pages, and where a feed ad goes. */
    public static boolean videoDialogEnabled;
    public static boolean videoDialogShown;
    public static boolean fixedAdPosition;
    public static boolean randomAdEnabled;
    /** The reasons offered when reporting a moment or a video. */
    public static ArrayList<String> momentRepost = new ArrayList<>(java.util.Arrays.asList("色情低俗", "政治敏感", "广告骚扰", "其他"));
    /**
     * This list holds the same four reasons as momentRepost but is its own copy, so editing one
     * leaves the other unchanged. Wrapping Arrays.asList in a new ArrayList is what lets either
     * list grow or shrink, because the list returned by Arrays.asList has a fixed size.
     */
    public static ArrayList<String> chatRepost = new ArrayList<>(java.util.Arrays.asList("色情低俗", "政治敏感", "广告骚扰", "其他"));
}
