package com.example.basebean;

import com.example.basebean.bean.LiveModel;

import java.util.ArrayList;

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
    /** Main screen: the switch, recharge and entrance states. */
    public static boolean isSwitchOpen;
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
    public static boolean hasCharged;
    public static boolean firstTabFlag;
    public static boolean tranceChargeOpen;
    public static boolean needTranceCharge;
    public static boolean firstChargeOpen;
    public static boolean hasFirstCharged;
    public static boolean inFromFirstCharge;
    /** Whether a room is entered from a first-charge offer. */
    public static boolean Y;
    public static boolean firstChargeEnabled;
    public static boolean firstCharged;
    public static ArrayList<LiveModel> configRoomList = new ArrayList<>();
    /** Moment list: the charge prompt on later pages, and whether the user has ever charged. */
    public static boolean momentDialogEnabled;
    public static boolean hasRecharged;
}
