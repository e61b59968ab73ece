/*
 * Turns route paths into activity launches: navigate looks the path up in the static ROUTES table,
 * loads the class by name, and starts it with the postcard's extras and flags. Every other public
 * method is an alias that ends in one of the two navigate forms taking a Postcard, and the forms
 * taking a path build that postcard with ARouter first. The caller learns the outcome from the
 * boolean result and, when a callback is given, through PRouterCallBack.
 */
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
    /**
     * Maps each path to a fully qualified activity class name; it is filled once in the static
     * block and only read afterwards.
     */
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        ROUTES.put("/main/main", "com.talbevia.live.activity.main.MainActivity");
        ROUTES.put("/main/SplashActivity", "com.talbevia.live.activity.splash.SplashActivity");
        ROUTES.put("/login/login", "stub.login.GuestLoginActivity");
        ROUTES.put("/Moment/MomentPublicActivity", "com.quararen.moment.dynamic.publish.MomentPublicActivity");
    }

    /** Opens the screen of the postcard's path with its extras and flags; false when lost. */
    public static boolean navigate(Context context, Postcard postcard) {
        return navigate(context, postcard, null);
    }

    /** As navigate, telling the callback whether the screen opened. */
    public static boolean navigate(Context context, Postcard postcard, PRouterCallBack callBack) {
        String className = ROUTES.get(postcard.getPath());
        Class<?> target = null;
        // A name the class loader can't find is treated like a path missing from the table: target
        // stays null.
        try {
            target = className == null ? null : Class.forName(className);
        } catch (ClassNotFoundException ignored) {
        }
        // A null context also counts as lost. The callback hears onError with TYPE.LOST and then
        // onFinish, and false is returned.
        if (context == null || target == null) {
            LogUtil.e("PRouter lost: " + postcard.getPath());
            if (callBack != null) {
                callBack.onError(PRouterCallBack.TYPE.LOST, "PRouter lost: " + postcard.getPath());
                callBack.onFinish();
            }
            return false;
        }
        Intent intent = new Intent(context, target);
        intent.putExtras(postcard.getExtras());
        intent.addFlags(postcard.getFlags());
        // Android refuses to start an activity from a non-activity context without
        // FLAG_ACTIVITY_NEW_TASK, so application or service contexts get that flag added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The callbacks run after startActivity returns, onSuccess then onFinish; they mean the
        // launch was requested, not that the screen is showing yet.
        if (callBack != null) {
            callBack.onSuccess();
            callBack.onFinish();
        }
        return true;
    }

    /**
     * Example: navigate(context, "/main/main") builds a postcard for that path and opens the class
     * listed for it, if that class loads.
     */
    public static boolean navigate(Context context, String path) {
        return navigate(context, ARouter.getInstance().build(path));
    }

    public static boolean navigation(Context context, Postcard postcard) {
        return navigate(context, postcard);
    }

    public static boolean navigation(Context context, Postcard postcard, PRouterCallBack callBack) {
        return navigate(context, postcard, callBack);
    }

    public static boolean navigateWithCallback(Context context, Postcard postcard, PRouterCallBack callBack) {
        return navigate(context, postcard, callBack);
    }

    public static boolean route(Context context, Postcard postcard) {
        return navigate(context, postcard);
    }

    public static boolean route(Context context, Postcard postcard, PRouterCallBack callBack) {
        return navigate(context, postcard, callBack);
    }

    public static boolean open(Context context, Postcard postcard) {
        return navigate(context, postcard);
    }

    public static boolean openPage(Context context, Postcard postcard) {
        return navigate(context, postcard);
    }

    public static boolean openPostcard(Context context, Postcard postcard) {
        return navigate(context, postcard);
    }

    public static boolean openPostcard(Context context, Postcard postcard, PRouterCallBack callBack) {
        return navigate(context, postcard, callBack);
    }

    public static boolean openPath(Context context, String path) {
        return navigate(context, path);
    }

    public static boolean openUrl(Context context, String path) {
        return navigate(context, path);
    }

    public static boolean startActivity(Context context, Postcard postcard) {
        return navigate(context, postcard);
    }

    public static boolean startActivity(Context context, String path) {
        return navigate(context, path);
    }

    /** The module service registered under a path; null (reported lost) when none is in this build. */
    public static Object getProvider(String path) {
        LogUtil.e("PRouter lost provider: " + path);
        return null;
    }
}
