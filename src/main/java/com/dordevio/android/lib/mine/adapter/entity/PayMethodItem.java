package com.dordevio.android.lib.mine.adapter.entity;

/**
 * One pay method row: its name, its icon and the channel sent with the pre-order (1 WeChat, 2 Alipay).
 */
public class PayMethodItem {
    private String name;
    private int payChannel;
    private int imgId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }
}
