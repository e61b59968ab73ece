package com.example.basebean.bean;

/** The home screen's config: whether the daily draw entry shows. */
public class ConfigBean {
    private boolean isShowDailyDraw;

    public boolean isShowDailyDraw() {
        return isShowDailyDraw;
    }
}
