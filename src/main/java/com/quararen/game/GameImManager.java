/*
 * Connects the user session to the IM client. login reads the current user's id and token from
 * UserInfoManager at call time, so it must run after they are set.
 */
package com.quararen.game;

import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.im.IMManager;

/** Signs the current user in and out of the IM, with the user's token as the signature. */
public class GameImManager {
    public static void login() {
        IMManager.getInstance().login(String.valueOf(UserInfoManager.INSTANCE.getUserId()),
                UserInfoManager.INSTANCE.getUserToken());
    }

    public static void logout() {
        IMManager.getInstance().logout();
    }
}
