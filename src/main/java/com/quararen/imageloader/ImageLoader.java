package com.quararen.imageloader;

import android.content.Context;

import com.quararen.imageloader.config.GlobalConfig;

/**
 * The app's image loader over Glide, set up once at start.
 */
public class ImageLoader {
    /** Name of the Glide loader. */
    public static final String a = "glide";
    private static Context context;
    private static GlobalConfig config;

    /** Sets up the loader with the settings of the builder. */
    public static void a(Context appContext, GlobalConfig.Builder builder) {
        context = appContext.getApplicationContext();
        config = builder.build();
    }
}
