/*
 * Gives signed-in user data to code that only knows this package by asking UserInfoManager each
 * time, so it never caches anything.
 */
package com.example.basebean;

import com.example.basebean.bean.LoginModel;
import com.galmeto.base.helper.UserInfoManager;

/** The signed-in user for modules that only know the bean package; uid -1 when nobody is signed in. */
public class UserInfoBean {
    public static int getUid() {
        LoginModel model = getLoginModel();
        // uid is a primitive int that cannot be null, so -1 is the value that stands for "no
        // model".
        return model == null ? -1 : model.getUid();
    }

    public static LoginModel getLoginModel() {
        return UserInfoManager.INSTANCE.getLoginModel();
    }
}
