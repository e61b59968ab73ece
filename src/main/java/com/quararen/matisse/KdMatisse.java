/*
 * Reads matching file paths from MediaStore and shows them in a multi-choice dialog. choose sets
 * the MIME kinds and maxSelectable sets the cap. forResult runs query, labels each row with the
 * text after the path's last slash, and records ticked paths in a list. The positive button or a
 * cancel ends the dialog.
 */
package com.quararen.matisse;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import com.hapi.mediapicker.PickCallback;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Picks media from the device's gallery: lists the newest files of the chosen kinds and lets the
 * user tick up to maxSelectable of them. The paths picked go to the callback; backing out cancels,
 * and an empty gallery is an error.
 */
public class KdMatisse {
    private final Activity activity;
    private EnumSet<MimeType> types = EnumSet.noneOf(MimeType.class);
    private int maxSelectable = 1;

    public KdMatisse(Activity activity) {
        this.activity = activity;
    }

    /**
     * The set is stored as given, not copied, and it decides both the table that is queried and
     * the MIME filter.
     */
    public KdMatisse choose(EnumSet<MimeType> types, boolean mediaTypeExclusive) {
        this.types = types;
        return this;
    }

    public KdMatisse theme(int themeId) {
        return this;
    }

    public KdMatisse thumbnailScale(float scale) {
        return this;
    }

    public KdMatisse countable(boolean countable) {
        return this;
    }

    public KdMatisse maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public void forResult(PickCallback callback) {
        // The query runs on the calling thread before the dialog appears.
        List<String> paths = query();
        if (paths.isEmpty()) {
            callback.onError("没有可选择的文件");
            return;
        }
        // Rows show only file names, so "/sdcard/DCIM/a.jpg" becomes "a.jpg". A path with no slash
        // is shown whole, because lastIndexOf returns -1 and substring(0) keeps everything.
        String[] names = new String[paths.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = paths.get(i).substring(paths.get(i).lastIndexOf('/') + 1);
        }
        boolean[] checked = new boolean[names.length];
        List<String> picked = new ArrayList<>();
        new AlertDialog.Builder(activity)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> {
                    // Once picked holds maxSelectable paths, a new tick is undone in the list view
                    // and not recorded. With maxSelectable 1, ticking a second row leaves only the
                    // first one picked.
                    if (isChecked && picked.size() >= maxSelectable) {
                        ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                        return;
                    }
                    if (isChecked) {
                        picked.add(paths.get(which));
                    } else {
                        // remove drops the matching path, so picked keeps the order in which the
                        // rows were ticked.
                        picked.remove(paths.get(which));
                    }
                })
                .setPositiveButton("确定", (dialog, which) -> {
                    // Confirming with nothing ticked counts as a cancel, so onPicked never
                    // receives an empty list.
                    if (picked.isEmpty()) {
                        callback.onCancel();
                    } else {
                        callback.onPicked(picked);
                    }
                })
                .setOnCancelListener(dialog -> callback.onCancel())
                .show();
    }

    private List<String> query() {
        // MP4 anywhere in the set switches the query to the video table; otherwise the image table
        // is used.
        boolean video = types.contains(MimeType.MP4);
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        List<String> mimes = new ArrayList<>();
        // Builds one "mime_type=?" clause per kind, joined by OR, with the MIME strings as bound
        // arguments in the same order. For example, {JPEG, PNG} gives "mime_type=? OR mime_type=?"
        // bound to image/jpeg and image/png.
        StringBuilder where = new StringBuilder();
        for (MimeType type : types) {
            where.append(where.length() == 0 ? "" : " OR ").append(MediaStore.MediaColumns.MIME_TYPE).append("=?");
            mimes.add(type.mimeType);
        }
        List<String> paths = new ArrayList<>();
        // Reads only the DATA column, the file path, newest first by DATE_ADDED;
        // try-with-resources closes the cursor.
        try (Cursor c = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                where.toString(), mimes.toArray(new String[0]), MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            // The resolver may return a null cursor, and the null check then leaves the list
            // empty.
            while (c != null && c.moveToNext()) {
                paths.add(c.getString(0));
            }
        } catch (RuntimeException e) {
            // A provider failure returns the paths read so far, which may be none, and forResult
            // reports an empty list as an error.
            return paths;
        }
        return paths;
    }
}
