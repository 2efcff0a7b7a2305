package com.landera.learnjapanese.data;

/**
 * One entry of the home lists: an image, a title, a date or a count, and a link (an article url,
 * or a video's vid for the premium videos).
 */
public class DataInfo {
    private int imgId;
    private String title;
    private String date;
    private String url;
    private String count;

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
