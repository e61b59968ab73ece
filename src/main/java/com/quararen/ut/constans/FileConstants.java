/*
 * init creates the image, log and download folders inside the app's internal files folder and
 * stores their absolute paths in the static fields, which stay null until init runs.
 */
package com.quararen.ut.constans;

import android.content.Context;

import java.io.File;

/**
 * The app's folders for images, logs and downloads, under its files folder.
 */
public class FileConstants {
    public static String IMAGE_DIR;
    public static String LOG_DIR;
    public static String DOWNLOAD_DIR;

    /** Sets up the folders. */
    public static void init(Context context) {
        File base = context.getFilesDir();
        IMAGE_DIR = dir(base, "image");
        LOG_DIR = dir(base, "log");
        DOWNLOAD_DIR = dir(base, "download");
    }

    private static String dir(File base, String name) {
        File dir = new File(base, name);
        // mkdirs does nothing for a folder that already exists, so init may run more than once.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
