package com.galmeto.customerservicemodule;

import android.content.Context;

import com.quararen.logger.LogUtil;

/**
 * The app's customer-service module: opens the service chat for the signed-in user. The chat
 * itself is an outside service that is not in this build, so the request is logged.
 */
public class CustomerserviceManager {
    private static final CustomerserviceManager INSTANCE = new CustomerserviceManager();

    public static CustomerserviceManager getInstance() {
        return INSTANCE;
    }

    /** Opens the service chat titled title, sending the user and the phone/platform remarks along. */
    public void openChat(Context context, Integer uid, String nickname, String avatar, String phone,
                         String title, String device, String remark) {
        LogUtil.log("customer service " + title + ": uid " + uid + " (" + nickname + "), " + device + ", " + remark);
    }
}
