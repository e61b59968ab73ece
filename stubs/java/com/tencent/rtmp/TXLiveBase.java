/*
 * Stand-in for Tencent LiteAV's set-up (a native player SDK): it keeps the licence it is given.
 */
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();
    private String licenceUrl;

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
        // This stub keeps the url only and makes no licence check, whereas the SDK verifies the
        // licence.
        licenceUrl = url;
    }
}
