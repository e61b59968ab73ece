/*
 * Private flags exposed through getters only, with no setters, so nothing shown changes a flag
 * after the object is built. Every flag reads false until it is filled. Seven of these flags share
 * their names with static switches in ConstantCacha, which hold the process-wide copies.
 */
package com.example.basebean.bean;

/**
 * The home screen's config: whether the daily draw entry shows, the home tabs and their charge
 * locks, and where the video feed's ad goes.
 */
public class ConfigBean {
    /**
     * The field and its getter share the name isShowDailyDraw, which is legal in Java because
     * fields and methods live in separate namespaces.
     */
    private boolean isShowDailyDraw;
    private boolean multiTab;
    private boolean openSecondTab;
    private boolean chargeLockTabs;
    private boolean chargeLockSearch;
    private boolean firstTabFlag;
    private boolean fixedAdPosition;
    private boolean randomAdEnabled;

    public boolean isShowDailyDraw() {
        return isShowDailyDraw;
    }

    public boolean isMultiTab() {
        return multiTab;
    }

    public boolean isOpenSecondTab() {
        return openSecondTab;
    }

    public boolean isChargeLockTabs() {
        return chargeLockTabs;
    }

    public boolean isChargeLockSearch() {
        return chargeLockSearch;
    }

    public boolean isFirstTabFlag() {
        return firstTabFlag;
    }

    public boolean isFixedAdPosition() {
        return fixedAdPosition;
    }

    public boolean isRandomAdEnabled() {
        return randomAdEnabled;
    }
}
