/*
 * picPath defaults to "", and isVideo being false means the file is a picture.
 */
package com.example.basebean.bean;

/** One picked file of a moment being written: its path and whether it is a video. */
public class PublishPicBean {
    public String picPath = "";
    public boolean isVideo;
}
