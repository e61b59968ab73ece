package com.quararen.prouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quararen.logger.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's router: a table from route path to screen class. A path with no screen in this build
 * is reported lost and nothing opens.
 */
public class PRouter {
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        ROUTES.put("/main/main", "com.talbevia.live.activity.main.MainActivity");
        ROUTES.put("/main/SplashActivity", "com.talbevia.live.activity.splash.SplashActivity");
        ROUTES.put("/login/login", "stub.login.GuestLoginActivity");
    }

    /** Opens the screen of the postcard's path with its extras and flags; false when lost. */
    public static boolean navigate(Context context, Postcard postcard) {
        String className = ROUTES.get(postcard.getPath());
        Class<?> target = null;
        try {
            target = className == null ? null : Class.forName(className);
        } catch (ClassNotFoundException ignored) {
        }
        if (context == null || target == null) {
            LogUtil.e("PRouter lost: " + postcard.getPath());
            return false;
        }
        Intent intent = new Intent(context, target);
        intent.putExtras(postcard.getExtras());
        intent.addFlags(postcard.getFlags());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** Opens the screen of a path. */
    public static boolean a(Activity activity, String path) {
        return navigate(activity, ARouter.getInstance().build(path));
    }
}
