/*
 * Sets up what must exist before any screen: the shared context, the app id and channel, the toast
 * factory, the activity tracker and the RxJava error handler.
 */
package com.galmeto.base;

import android.app.Application;

import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastFactory;
import com.quararen.ut.AppCache;
import com.galmeto.base.utils.ChannelUtil;
import com.quararen.ut.helper.ActivityManager;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * The application: keeps its context for the shared helpers and installs the app's toast look.
 * The rest of the set-up waits for the user's privacy consent on the splash screen.
 */
public class BaseApplication extends Application {
    /** getAppId() and getChanic() as read at start, for the callers that read them as fields. */
    public static String appId;
    public static String chanic;

    /** The app's id on the maker's platform: its package name. */
    public static String getAppId() {
        // Reads the package name live from the cached context, so it needs the context that
        // onCreate sets.
        return AppCache.getContext().getPackageName();
    }

    /** The channel the app was installed from. */
    public static String getChanic() {
        return ChannelUtil.INSTANCE.getChannel(AppCache.getContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppCache.setContext(this);
        // These reads come after setContext because both helpers read the cached context.
        appId = getAppId();
        chanic = getChanic();
        ToastFactory.setCreator(new MyToastImpl());
        // From here on, ActivityManager hears every activity's lifecycle.
        registerActivityLifecycleCallbacks(ActivityManager.getInstance());
        // Fire-and-forget requests have no error consumer: their failures are only logged.
        RxJavaPlugins.setErrorHandler(e -> LogUtil.e(String.valueOf(e.getMessage())));
    }
}
