/*
 * A plain mutable holder whose two fields are set and read without checks; a new instance has a
 * null name and imgId 0.
 */
package com.dordevio.android.lib.mine.adapter.entity;

/**
 * One VIP privilege: its name and its icon.
 */
public class VipFuncItem {
    private String name;
    private int imgId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }
}
