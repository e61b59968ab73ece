/*
 * Pairs each pickable kind with its MIME string, which KdMatisse binds into its MediaStore filter.
 */
package com.quararen.matisse;

/** The kinds of media the picker offers. */
public enum MimeType {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), BMP("image/x-ms-bmp"), MP4("video/mp4");

    public final String mimeType;

    MimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Among these constants, true only for MP4.
     */
    public boolean isVideo() {
        return mimeType.startsWith("video/");
    }
}
