package com.galmeto.customerservicemodule;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quararen.prouter.PRouter;

/** Opens the customer-service chat for the signed-in user, with the device and app lines. */
public class CustomerserviceManager {
    private static final CustomerserviceManager INSTANCE = new CustomerserviceManager();

    public static CustomerserviceManager getInstance() {
        return INSTANCE;
    }

    public void startChat(Context context, String uid, String nickname, String avatar, String groupId,
                          String title, String device, String appLine) {
        PRouter.navigate(context, ARouter.getInstance().build("/customer/chat")
                .withString("uid", uid).withString("nickname", nickname).withString("avatar", avatar)
                .withString("groupId", groupId).withString("title", title)
                .withString("device", device).withString("appLine", appLine));
    }
}
