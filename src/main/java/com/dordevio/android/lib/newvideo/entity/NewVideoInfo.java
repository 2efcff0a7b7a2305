package com.dordevio.android.lib.newvideo.entity;

/**
 * One video of a list: its id (for the play url) and its title.
 */
public class NewVideoInfo {
    private String vid;
    private String title;

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }
}
