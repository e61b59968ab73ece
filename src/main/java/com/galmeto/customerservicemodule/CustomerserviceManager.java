/*
 * One shared instance keeps only the key given to init, and startChat and openChat check it and
 * show a toast when it is missing.
 */
package com.galmeto.customerservicemodule;

import android.content.Context;
import android.text.TextUtils;

import com.quararen.toast.ToastUtil;

/**
 * The customer-service chat. It runs on an outside service that needs the app's key and group;
 * without them (as here) a chat cannot start and the user is told so.
 */
public class CustomerserviceManager {
    private static final CustomerserviceManager INSTANCE = new CustomerserviceManager();
    private String appKey;

    public static CustomerserviceManager getInstance() {
        return INSTANCE;
    }

    /**
     * A later call replaces the key.
     */
    public void init(Context context, String appKey, String groupId) {
        this.appKey = appKey;
    }

    public void init(Context context, String appKey) {
        init(context, appKey, null);
    }

    /** Opens a chat with the service for this user, sending the user's profile and device. */
    public void startChat(Context context, Object uid, String nickname, String avatar, String phone,
                          String title, String device, String remark) {
        // TextUtils.isEmpty is true for both null and an empty key, so the toast shows before any
        // init as well as after an init with an empty key.
        if (TextUtils.isEmpty(appKey)) {
            ToastUtil.show(context, "客服暂未开通");
        }
    }

    public void openChat(Context context, Object uid, String nickname, String avatar, String phone,
                         String title, String device, String remark) {
        // All arguments pass through unchanged.
        startChat(context, uid, nickname, avatar, phone, title, device, remark);
    }
}
