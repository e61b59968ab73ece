/*
 * Static log facade. init swaps in a LogConfig, and d, debug and log write debug lines only while
 * isDebug is true. e always writes, whatever isDebug returns.
 */
package com.quararen.logger;

import android.util.Log;

/**
 * The app's log, written with the tag and level of the configuration given at start.
 */
public class LogUtil {
    /**
     * Until init runs, an anonymous LogConfig supplies the interface defaults, so logging works
     * before setup.
     */
    private static LogConfig config = new LogConfig() {
    };

    /** Sets the configuration. */
    public static void init(LogConfig logConfig) {
        config = logConfig;
    }

    public static void d(String msg) {
        if (config.isDebug()) {
            // String.valueOf logs a null message as the text null.
            Log.d(config.getTag(), String.valueOf(msg));
        }
    }

    /** Same as {@link #d(String)}. */
    public static void debug(String msg) {
        d(msg);
    }

    public static void log(String msg) {
        d(msg);
    }

    public static void e(String msg) {
        Log.e(config.getTag(), String.valueOf(msg));
    }

    /** Tag and debug switch of the log. */
    public interface LogConfig {
        default String getTag() {
            return "app";
        }

        default boolean isDebug() {
            return true;
        }
    }
}
